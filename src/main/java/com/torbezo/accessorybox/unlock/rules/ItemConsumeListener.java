package com.torbezo.accessorybox.unlock.rules;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/**
 * item_consume: a player finished using (eating, drinking) an item. "minecraft:golden_apple"
 * matches any meta, "minecraft:golden_apple:1" only meta 1.
 */
public class ItemConsumeListener {

    @SubscribeEvent
    public static void onItemUseFinish(LivingEntityUseItemEvent.Finish event) {
        if (!(event.getEntityLiving() instanceof EntityPlayer)) return;
        ItemStack consumed = event.getItem();
        RuleChecker.onEvent((EntityPlayer) event.getEntityLiving(), "item_consume",
            rule -> RuleChecker.matchesItem(rule.param(0), consumed), 1);
    }
}
