package com.torbezo.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import baubles.api.BaublesApi;
import baubles.api.cap.IBaublesItemHandler;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBow;
import net.minecraft.item.ItemStack;
import net.minecraft.item.ItemSword;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumHand;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

/** J24 weapon baubles hit too when the player hurts a mob; J25 the bauble-use key uses a weapon bauble. */
@RunWith(LaunchRunner.class)
public class WeaponBaubleTest {
    static EntityPlayerMP user;
    static final List<ItemStack> heldDuringUse = new ArrayList<>();

    @BeforeClass
    public static void start() throws Exception {
        File file = new File("config/torbezo/armor_baubles.json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), ("{\"weapon_baubles\": {\"minecraft:diamond_sword\": {\"bauble_type\": \"TRINKET\"}, "
                + "\"minecraft:bow\": {}, \"test:*\": {}}}").getBytes(StandardCharsets.UTF_8));
        Loader.instance().addMod("bettercombatmod", "RLCombat", null);
        TestGame.start();
    }

    @Test
    public void hurtingAZombieAddsEachWeaponBaublesHit() {
        EntityPlayerMP player = Main.login("Fighter");
        IBaublesItemHandler baubles = BaublesApi.getBaublesHandler(player);
        ItemStack sword = TestGame.stack("minecraft:diamond_sword");
        HitSword hitItem = new HitSword();
        hitItem.setRegistryName("test:hit_sword");
        Item.field_150901_e.put(hitItem.getRegistryName(), hitItem);
        baubles.setStackInSlot(0, sword);
        baubles.setStackInSlot(6, new ItemStack(hitItem));
        ItemStack stick = TestGame.stack("minecraft:stick");
        player.func_184611_a(EnumHand.MAIN_HAND, stick);

        EntityZombie zombie = new EntityZombie(player.field_70170_p);
        assertTrue(zombie.func_70097_a(DamageSource.func_76365_a(player), 1.0F));
        // The 1-point hit plus two 7-point sword hits, each 8% less through the zombie's 2 armor.
        assertEquals(20.0 - 0.92 - 2 * 6.44, zombie.func_110143_aJ(), 1e-3);
        assertEquals(1, sword.func_77952_i());
        assertEquals(Collections.singletonList(zombie), hitItem.hitEffects);
        assertSame(stick, player.func_184614_ca());
    }

    @Test
    public void holdingTheKeyUsesTheBowBaubleAndReleasingStopsIt() {
        EntityPlayerMP player = Main.login("Archer");
        ItemStack bow = TestGame.stack("minecraft:bow");
        BaublesApi.getBaublesHandler(player).setStackInSlot(0, bow);
        ItemStack stick = TestGame.stack("minecraft:stick");
        player.func_184611_a(EnumHand.MAIN_HAND, stick);
        user = player;
        MinecraftForge.EVENT_BUS.register(WeaponBaubleTest.class);
        KeyBinding key = KeyBinding.ALL.stream().filter(k -> "key.torbezo.bauble_use".equals(k.func_151464_g())).findFirst().get();

        key.setPressed(true);
        Main.tick(10);
        assertSame(bow, player.func_184607_cu());
        assertEquals(9, heldDuringUse.size());
        for (ItemStack held : heldDuringUse) assertSame(bow, held);
        assertSame(stick, player.func_184586_b(EnumHand.MAIN_HAND));

        key.setPressed(false);
        Main.tick(10);
        assertFalse(player.func_184587_cr());
        assertEquals(1, ItemBow.shots.size());
    }

    @Test
    public void loggingOutMidUseEndsTheUseSoTheNextLoginKeepsItsHotbar() {
        EntityPlayerMP player = Main.login("Quitter");
        BaublesApi.getBaublesHandler(player).setStackInSlot(0, TestGame.stack("minecraft:bow"));
        player.func_184611_a(EnumHand.MAIN_HAND, TestGame.stack("minecraft:stick"));
        KeyBinding key = KeyBinding.ALL.stream().filter(k -> "key.torbezo.bauble_use".equals(k.func_151464_g())).findFirst().get();
        key.setPressed(true);
        Main.tick(2);  // too short a draw for the logout's release to shoot
        key.setPressed(false);
        Main.logout();
        EntityPlayerMP again = Main.login("Quitter");
        ItemStack apple = TestGame.stack("minecraft:apple");
        again.func_184611_a(EnumHand.MAIN_HAND, apple);
        Main.tick(10);
        assertSame(apple, again.func_184614_ca());
    }

    @SubscribeEvent
    public static void onUseTick(LivingEntityUseItemEvent.Tick event) {
        if (event.getEntityLiving() == user) heldDuringUse.add(user.func_184586_b(EnumHand.MAIN_HAND));
    }

    /** A sword with RLCombat's doHitEffect hook. */
    public static class HitSword extends ItemSword {
        final List<EntityLivingBase> hitEffects = new ArrayList<>();

        HitSword() {
            super(3.0F, 1561);
        }

        public void doHitEffect(EntityLivingBase target, EntityLivingBase attacker) {
            hitEffects.add(target);
        }
    }
}
