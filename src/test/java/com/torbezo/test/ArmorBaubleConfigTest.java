package com.torbezo.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import baubles.api.BaubleType;
import baubles.api.BaublesApi;
import baubles.api.cap.BaublesCapabilities;
import baubles.common.container.ContainerPlayerExpanded;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torbezo.compat.ArmorBaubleConfig;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.minecraft.client.main.Main;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemBow;
import net.minecraft.item.ItemStack;
import org.junit.Test;
import org.junit.runner.RunWith;

/** J19 armor_baubles.json: defaults written on first start and read, also by a second load; a wildcard whitelist with a type; the armor-tick switch. J20 the capability. */
@RunWith(LaunchRunner.class)
public class ArmorBaubleConfigTest {

    @Test
    public void defaultConfigCreatedThenWhitelistReadAndChestplateFitsBodySlotOnly() throws Exception {
        EntityPlayerMP player = TestGame.start();
        File file = new File("config/torbezo/armor_baubles.json");
        JsonObject root = new JsonParser().parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        assertFalse(root.get("all_armor").getAsBoolean());
        assertFalse(root.get("all_weapons").getAsBoolean());
        assertTrue(root.getAsJsonObject("armor_baubles").has("minecraft:diamond_chestplate"));
        assertEquals("TRINKET", root.getAsJsonObject("weapon_baubles").getAsJsonObject("minecraft:diamond_sword").get("bauble_type").getAsString());
        // The defaults are in effect: only the listed chestplate (AUTO type -> TRINKET) becomes a bauble.
        assertEquals(BaubleType.TRINKET, type(TestGame.stack("minecraft:diamond_chestplate")));
        assertFalse(TestGame.stack("minecraft:golden_chestplate").hasCapability(BaublesCapabilities.CAPABILITY_ITEM_BAUBLE, null));
        // A second load reads the written file back: "all_weapons": false holds, only the listed sword is a bauble.
        ArmorBaubleConfig.load();
        assertEquals(BaubleType.TRINKET, type(TestGame.stack("minecraft:diamond_sword")));
        assertFalse(TestGame.stack("minecraft:iron_sword").hasCapability(BaublesCapabilities.CAPABILITY_ITEM_BAUBLE, null));

        Files.write(file.toPath(), ("{\"all_armor\": false, \"armor_baubles\": {\"minecraft:*_chestplate\": "
                + "{\"target_slot\": \"AUTO\", \"bauble_type\": \"BODY\"}}}").getBytes(StandardCharsets.UTF_8));
        ArmorBaubleConfig.load();
        ItemStack chest = TestGame.stack("minecraft:iron_chestplate");
        assertEquals(BaubleType.BODY, type(chest));
        assertFalse(TestGame.stack("minecraft:iron_helmet").hasCapability(BaublesCapabilities.CAPABILITY_ITEM_BAUBLE, null));

        ContainerPlayerExpanded container = new ContainerPlayerExpanded(player.field_71071_by, false, player);
        assertTrue(container.func_75139_a(9 + 5).func_75214_a(chest));   // base BODY slot
        assertFalse(container.func_75139_a(9 + 1).func_75214_a(chest));  // base RING slot

        // "enable_armor_tick": false stops the armor ticks only: vanilla armor counts and a released bow bauble shoots and ends.
        Files.write(file.toPath(), "{\"enable_armor_tick\": false, \"weapon_baubles\": {\"minecraft:bow\": {}}}".getBytes(StandardCharsets.UTF_8));
        ArmorBaubleConfig.load();
        player.func_184201_a(EntityEquipmentSlot.CHEST, TestGame.stack("minecraft:diamond_chestplate"));
        BaublesApi.getBaublesHandler(player).setStackInSlot(0, TestGame.stack("minecraft:bow"));
        KeyBinding key = KeyBinding.ALL.stream().filter(k -> "key.torbezo.bauble_use".equals(k.func_151464_g())).findFirst().get();
        key.setPressed(true);
        Main.tick(5);
        key.setPressed(false);
        Main.tick(10);
        assertEquals(8, player.func_70658_aO());
        assertFalse(player.func_184587_cr());
        assertEquals(1, ItemBow.shots.size());
    }

    private static BaubleType type(ItemStack stack) {
        assertTrue(stack + " has no bauble capability", stack.hasCapability(BaublesCapabilities.CAPABILITY_ITEM_BAUBLE, null));
        return stack.getCapability(BaublesCapabilities.CAPABILITY_ITEM_BAUBLE, null).getBaubleType(stack);
    }
}
