/*
 * Starts a game whose armor bauble config turns on all_armor and gives every chestplate the BODY
 * type, then checks bauble armor on freshly logged-in players. Armor in bauble slots counts as
 * worn and applies its attribute modifiers once per piece, hits wear every piece and remove a
 * spent one, and armor ticks see the ticking stack and replay to the owning mod only. The two
 * nested item classes supply a shared-UUID speed modifier and a record of armor ticks.
 */
package com.torbezo.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import baubles.api.BaublesApi;
import baubles.api.cap.IBaublesItemHandler;
import baubles.common.container.ContainerPlayerExpanded;
import com.example.othermod.OtherMod;
import com.example.thirdmod.ThirdMod;
import com.google.common.collect.Iterables;
import com.google.common.collect.Multimap;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.main.Main;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.IAttributeInstance;
import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.Item;
import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemStack;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Loader;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

/** J21 armor baubles count as worn armor, J22 they take durability damage, J23 they tick and replay ticks. */
@RunWith(LaunchRunner.class)
public class ArmorBaubleWearTest {

    @BeforeClass
    public static void start() throws Exception {
        File file = new File("config/torbezo/armor_baubles.json");
        file.getParentFile().mkdirs();
        // Written before TestGame.start, which reads it. all_armor makes vanilla pieces such as
        // the diamond helmet bauble-capable, and the wildcard types the chestplates BODY.
        Files.write(file.toPath(), ("{\"all_armor\": true, \"armor_baubles\": {\"minecraft:*_chestplate\": "
                + "{\"bauble_type\": \"BODY\"}}}").getBytes(StandardCharsets.UTF_8));
        TestGame.start();
    }

    @Test
    public void armorBaubleIsWornArmorWithOneManagedModifierAndEquipModifiers() {
        EntityPlayerMP player = Main.login("Wearer");
        Main.tick();
        ContainerPlayerExpanded container = new ContainerPlayerExpanded(player.field_71071_by, false, player);
        // Base movement speed is 0.1, and each SwiftPlate worn adds 0.05 through its CHEST
        // modifier.
        IAttributeInstance speed = player.func_110148_a(SharedMonsterAttributes.field_111263_d);
        Item swift = register("test:swift_chestplate", new SwiftPlate());
        // The same bonus in base slot 6 and in the typed extra slot 7 (container indices 15 and 16).
        for (int index : new int[]{15, 16}) {
            // Setting a container slot applies the modifier at once, with no tick: 0.1 + 0.05 =
            // 0.15, and clearing the slot returns to 0.1.
            container.func_75139_a(index).func_75215_d(new ItemStack(swift));
            assertEquals(0.15, speed.func_111126_e(), 1e-9);
            container.func_75139_a(index).func_75215_d(ItemStack.field_190927_a);
            assertEquals(0.1, speed.func_111126_e(), 1e-9);
        }
        // Both at once: the second is re-keyed, and taking it off leaves the first one's bonus.
        container.func_75139_a(15).func_75215_d(new ItemStack(swift));
        container.func_75139_a(16).func_75215_d(new ItemStack(swift));
        // 0.1 + 2 × 0.05 = 0.2 shows both copies apply although their modifiers share one UUID.
        assertEquals(0.2, speed.func_111126_e(), 1e-9);
        container.func_75139_a(16).func_75215_d(ItemStack.field_190927_a);
        // Only the slot-16 copy's modifier is removed: 0.2 − 0.05 = 0.15.
        assertEquals(0.15, speed.func_111126_e(), 1e-9);
        container.func_75139_a(15).func_75215_d(ItemStack.field_190927_a);
        assertEquals(0.1, speed.func_111126_e(), 1e-9);

        ItemStack chest = TestGame.stack("minecraft:diamond_chestplate");
        // Container index 9 + 5 is base BODY slot 5. The very stack placed there, not a copy, is
        // reported as the CHEST item and listed among the worn equipment.
        container.func_75139_a(9 + 5).func_75215_d(chest);
        assertSame(chest, player.func_184582_a(EntityEquipmentSlot.CHEST));
        assertTrue(Iterables.contains(player.func_184193_aE(), chest));
        Main.tick();
        IAttributeInstance armor = player.func_110148_a(SharedMonsterAttributes.field_188791_g);
        // A diamond chestplate gives 8 armor points, and the armor attribute holds a single
        // modifier for it.
        assertEquals(8, player.func_70658_aO());
        assertEquals(1, armor.func_111122_c().size());

        // With a second diamond chestplate in the vanilla chest slot, armor doubles to 16, the
        // modifier count stays at 1, and toughness reads 4.0 = 2 × 2.0 for the two pieces.
        player.func_184201_a(EntityEquipmentSlot.CHEST, TestGame.stack("minecraft:diamond_chestplate"));
        Main.tick();
        assertEquals(16, player.func_70658_aO());
        assertEquals(1, armor.func_111122_c().size());
        assertEquals(4.0, player.func_110148_a(SharedMonsterAttributes.field_189429_h).func_111126_e(), 1e-9);
    }

    @Test
    public void hurtDamagesEveryArmorBaubleAndASpentOneLeavesItsSlot() {
        EntityPlayerMP player = Main.login("Tank");
        IBaublesItemHandler baubles = BaublesApi.getBaublesHandler(player);
        ItemStack chest = TestGame.stack("minecraft:diamond_chestplate");
        ItemStack helmet = TestGame.stack("minecraft:diamond_helmet");
        ItemStack swift = new ItemStack(register("test:swift_chestplate", new SwiftPlate()));
        // Damage set to the maximum leaves the plate with no durability left, so the next hit
        // spends it.
        swift.func_77964_b(swift.func_77958_k());
        baubles.setStackInSlot(5, chest);
        baubles.setStackInSlot(4, helmet);
        // Index 15 is base bauble slot 6. Setting it through the container applies the plate's
        // speed modifier, which the last assertion shows is removed again.
        new ContainerPlayerExpanded(player.field_71071_by, false, player).func_75139_a(15).func_75215_d(swift);
        // A 10-point hit wears armor by 10 / 4 = 2.5, applied as 2 per piece. Both diamond pieces
        // reach damage 2, and the spent plate leaves slot 6.
        assertTrue(player.func_70097_a(DamageSource.func_76358_a(new EntityZombie(player.field_70170_p)), 10.0F));
        assertEquals(2, chest.func_77952_i());
        assertEquals(2, helmet.func_77952_i());
        assertTrue(baubles.getStackInSlot(6).func_190926_b());
        // The spent piece was unequipped: its +0.05 speed is gone.
        assertEquals(0.1, player.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111126_e(), 1e-9);
    }

    @Test
    public void armorTickSeesItsStackAndSecondPieceReplaysTickToItsModOnly() {
        EntityPlayerMP player = Main.login("Ticker");
        // The ticking plate's registry namespace is othermod, the id registered here for OtherMod.
        // ThirdMod has no item and counts every END tick of the player.
        Loader.instance().addMod("othermod", "Other Mod", new OtherMod());
        MinecraftForge.EVENT_BUS.register(OtherMod.class);
        MinecraftForge.EVENT_BUS.register(ThirdMod.class);
        OtherMod.watched = ThirdMod.watched = player;
        TickingPlate plate = (TickingPlate) register("othermod:ticking_plate", new TickingPlate());
        ItemStack first = TestGame.stack("minecraft:diamond_chestplate");
        ItemStack second = new ItemStack(plate);
        BaublesApi.getBaublesHandler(player).setStackInSlot(5, first);
        BaublesApi.getBaublesHandler(player).setStackInSlot(6, second);
        Main.tick();
        // One armor tick ran, and during it the chest slot showed the plate itself, though the
        // plate sits in bauble slot 6.
        assertEquals(Arrays.asList(true), plate.sawItselfInChest);
        // The normal post sees the first piece; the replay for the second piece reaches othermod's listener only.
        assertEquals(2, OtherMod.chestSeen.size());
        // One tick gives OtherMod two entries: the normal post, with the first piece as the chest
        // item, and the replay, with the second.
        assertTrue(OtherMod.chestSeen.contains(first) && OtherMod.chestSeen.contains(second));
        // ThirdMod received only the normal post.
        assertEquals(1, ThirdMod.ticks);
    }

    private static Item register(String id, Item item) {
        item.setRegistryName(id);
        // Puts the item straight into the item registry map under its id, so TestGame.stack and
        // new ItemStacks resolve it.
        Item.field_150901_e.put(item.getRegistryName(), item);
        return item;
    }

    /** A chestplate whose worn modifiers also give movement speed. */
    public static class SwiftPlate extends ItemArmor {
        SwiftPlate() {
            super(EntityEquipmentSlot.CHEST, 3, 0.0F, 5);
        }

        @Override
        public Multimap<String, AttributeModifier> func_111205_h(EntityEquipmentSlot slot) {
            // Starts from the inherited modifiers so the armor still applies. For CHEST only, it
            // adds 0.05 speed with operation 0, which adds to the base value, under a fixed UUID
            // that every copy shares.
            Multimap<String, AttributeModifier> map = super.func_111205_h(slot);
            if (slot == EntityEquipmentSlot.CHEST) {
                map.put(SharedMonsterAttributes.field_111263_d.func_111108_a(),
                        new AttributeModifier(UUID.fromString("0000000a-0000-0000-0000-000000000001"), "Swift", 0.05, 0));
            }
            return map;
        }
    }

    /** A chestplate recording, on each armor tick, whether the player's chest slot shows the ticking stack. */
    public static class TickingPlate extends ItemArmor {
        /**
         * One entry per armor tick, in call order.
         */
        final List<Boolean> sawItselfInChest = new ArrayList<>();

        TickingPlate() {
            super(EntityEquipmentSlot.CHEST, 6, 0.0F, 15);
        }

        @Override
        public void onArmorTick(World world, EntityPlayer player, ItemStack stack) {
            // Reference comparison: true only when the chest slot holds this very stack during the
            // tick.
            sawItselfInChest.add(player.func_184582_a(EntityEquipmentSlot.CHEST) == stack);
        }
    }
}
