package com.example.othermod;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

/** Another mod's main class (its package is the mod's) with a player tick listener recording the worn chest piece. */
public class OtherMod {
    public static EntityPlayer watched;
    public static final List<ItemStack> chestSeen = new ArrayList<>();

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase == TickEvent.Phase.END && event.player == watched) {
            chestSeen.add(event.player.func_184582_a(EntityEquipmentSlot.CHEST));
        }
    }
}
