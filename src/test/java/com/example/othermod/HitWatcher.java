package com.example.othermod;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/** Another mod's attack listener recording the main hand of one player each time an attack by that player reaches it. */
public class HitWatcher {
    public static EntityPlayer watched;
    public static final List<ItemStack> heldOnAttack = new ArrayList<>();

    @SubscribeEvent
    public static void onAttack(LivingAttackEvent event) {
        if (event.getSource().func_76346_g() == watched) heldOnAttack.add(watched.func_184614_ca());
    }
}
