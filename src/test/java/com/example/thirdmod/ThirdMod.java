package com.example.thirdmod;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

/** A third mod's player tick listener counting END ticks of one player. */
public class ThirdMod {
    public static EntityPlayer watched;
    public static int ticks;

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase == TickEvent.Phase.END && event.player == watched) ticks++;
    }
}
