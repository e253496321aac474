package com.torbezo.test;

import baubles.api.BaubleType;
import baubles.api.IBauble;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.client.event.ConfigChangedEvent;

/** Test helpers: start the game as the start does, write the mod's cfg, make item stacks and plain baubles. */
public final class TestGame {

    public static final String MOD = "com.torbezo.accessorybox.TorbeZoMod";

    /** Loads the mod (config, preInit, init), starts the server and logs "Player" in on both sides. */
    public static EntityPlayerMP start() {
        Main.loadMods(MOD);
        Main.startServer();
        return Main.login("Player");
    }

    /** Writes config/torbezo/extra_baubles.cfg with the given Forge cfg lines (e.g. {@code I:"Extra Rings"=4}). */
    public static void writeConfig(String... lines) throws IOException {
        File file = new File("config/torbezo/extra_baubles.cfg");
        file.getParentFile().mkdirs();
        StringBuilder text = new StringBuilder("general {\n");
        for (String line : lines) text.append("    ").append(line).append('\n');
        Files.write(file.toPath(), text.append("}\n").toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Rewrites the cfg as the config screen does and posts Forge's config-changed event for torbezo. */
    public static void changeConfig(String... lines) throws IOException {
        writeConfig(lines);
        MinecraftForge.EVENT_BUS.post(new ConfigChangedEvent.OnConfigChangedEvent("torbezo", null, true, false));
    }

    public static ItemStack stack(String id) {
        return stack(id, 1, 0);
    }

    public static ItemStack stack(String id, int count, int meta) {
        return new ItemStack(Item.func_111206_d(id), count, meta);
    }

    /** A stack of a plain bauble item of that type, registered as "test:<type>". */
    public static ItemStack bauble(BaubleType type) {
        String id = "test:" + type.name().toLowerCase();
        if (Item.func_111206_d(id) == null) {
            Item item = new TestBauble(type).setRegistryName(id);
            Item.field_150901_e.put(item.getRegistryName(), item);
        }
        return stack(id);
    }

    /** A bauble item that records its equip callbacks. */
    public static class TestBauble extends Item implements IBauble {
        private final BaubleType type;
        public final List<String> calls = new ArrayList<>();

        TestBauble(BaubleType type) {
            this.type = type;
            func_77625_d(1);
        }

        @Override
        public BaubleType getBaubleType(ItemStack stack) {
            return type;
        }

        @Override
        public void onEquipped(ItemStack stack, EntityLivingBase player) {
            calls.add("equip");
        }

        @Override
        public void onUnequipped(ItemStack stack, EntityLivingBase player) {
            calls.add("unequip");
        }
    }
}
