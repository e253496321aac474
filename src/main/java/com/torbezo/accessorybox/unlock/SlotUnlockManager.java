package com.torbezo.accessorybox.unlock;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.torbezo.accessorybox.ExtraBaublesConfig;
import com.torbezo.accessorybox.SlotLayoutHelper;

import java.io.File;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.common.DimensionManager;

/**
 * Unlock state per player UUID. Slots are kept by their rule key "TYPE:INDEX", so a changed slot
 * layout does not move an unlock to another slot. With "Save Unlock Progress" on, each player's
 * state is a Gson file {@code <world>/torbezo_unlocks/<uuid>.json}, written whenever it changes.
 */
public class SlotUnlockManager {

    private static final SlotUnlockManager INSTANCE = new SlotUnlockManager();
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String SAVE_DIR = "torbezo_unlocks";

    /** What one player has reached. Only the first three fields are saved. */
    public static class PlayerUnlocks {
        /** Slot keys unlocked for good (by rules or /unlockslot). */
        public Set<String> unlocked = new LinkedHashSet<>();
        /** Rules (their config text) whose condition was met once. */
        public Set<String> metRules = new LinkedHashSet<>();
        /** Counters of counted rules, keyed by rule text (plus "@dim" when counted per dimension). */
        public Map<String, Integer> counters = new LinkedHashMap<>();
        /** Slot keys unlocked while a temporary rule holds. */
        public transient Set<String> tempUnlocked = new LinkedHashSet<>();
        /** Temporary rules that held at the last check. */
        public transient Set<String> tempHolding = new LinkedHashSet<>();
    }

    private final Map<UUID, PlayerUnlocks> players = new ConcurrentHashMap<>();

    public static SlotUnlockManager getInstance() {
        return INSTANCE;
    }

    /** The player's state, created empty when none is held yet. */
    public synchronized PlayerUnlocks get(UUID uuid) {
        return players.computeIfAbsent(uuid, k -> new PlayerUnlocks());
    }

    /** Logical slot ids the player may use: free slots plus unlocked and temporarily unlocked ones. */
    public synchronized Set<Integer> getAvailableSlots(UUID uuid) {
        Set<Integer> result = new HashSet<>();
        PlayerUnlocks data = uuid == null ? null : players.get(uuid);
        int total = ExtraBaublesConfig.getTotalSlots();
        for (int id = 0; id < total; id++) {
            if (isAvailable(data, id)) result.add(id);
        }
        return result;
    }

    public synchronized boolean isSlotUnlocked(EntityPlayer player, int slotId) {
        return isAvailable(player == null ? null : players.get(player.func_110124_au()), slotId);
    }

    private static boolean isAvailable(PlayerUnlocks data, int slotId) {
        if (!UnlockableSlotsConfig.isSlotDefaultLocked(slotId)) return true;
        if (data == null) return false;
        String key = slotKey(slotId);
        return key != null && (data.unlocked.contains(key) || data.tempUnlocked.contains(key));
    }

    /** "TYPE:INDEX" of an extra slot, or null when the id is not an extra slot. */
    public static String slotKey(int slotId) {
        UnlockableSlotsConfig.SlotInfo info = SlotLayoutHelper.getSlotInfo(slotId);
        return info == null ? null : info.type + ":" + info.extraIndex;
    }

    /** Unlocks a slot for good (the /unlockslot command). False when it was already available. */
    public synchronized boolean unlockSlot(EntityPlayer player, int slotId) {
        String key = slotKey(slotId);
        PlayerUnlocks data = get(player.func_110124_au());
        if (key == null || !UnlockableSlotsConfig.isSlotDefaultLocked(slotId) || data.unlocked.contains(key)) {
            return false;
        }
        data.tempUnlocked.remove(key);
        data.unlocked.add(key);
        System.out.println("[torbezo] Slot " + slotId + " (" + key + ") unlocked for " + player.func_70005_c_());
        save(player.func_110124_au());
        return true;
    }

    /** Forgets every unlock and all progress of a player ("Keep Progress On Death" false). */
    public synchronized void reset(UUID uuid) {
        players.put(uuid, new PlayerUnlocks());
        save(uuid);
    }

    /** At login: the saved state when saving is on, else a fresh one to be re-checked. */
    public synchronized void load(UUID uuid) {
        PlayerUnlocks data = null;
        File file = fileFor(uuid);
        if (ExtraBaublesConfig.saveProgress && file != null && file.isFile()) {
            try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                data = GSON.fromJson(reader, PlayerUnlocks.class);
            } catch (Exception e) {
                System.err.println("[torbezo] Could not read unlock progress " + file + ": " + e);
            }
        }
        if (data == null) data = new PlayerUnlocks();
        // Gson leaves fields missing from the file null and skips transient ones.
        if (data.unlocked == null) data.unlocked = new LinkedHashSet<>();
        if (data.metRules == null) data.metRules = new LinkedHashSet<>();
        if (data.counters == null) data.counters = new LinkedHashMap<>();
        data.tempUnlocked = new LinkedHashSet<>();
        data.tempHolding = new LinkedHashSet<>();
        players.put(uuid, data);
    }

    /** At logout: saves, then drops the player's state so the next login starts from the file. */
    public synchronized void unload(UUID uuid) {
        save(uuid);
        players.remove(uuid);
    }

    /** Writes the player's file when "Save Unlock Progress" is on and a world is running. */
    public synchronized void save(UUID uuid) {
        PlayerUnlocks data = players.get(uuid);
        File file = fileFor(uuid);
        if (!ExtraBaublesConfig.saveProgress || data == null || file == null) return;
        try {
            Files.createDirectories(file.getParentFile().toPath());
            try (Writer writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
                GSON.toJson(data, writer);
            }
        } catch (Exception e) {
            System.err.println("[torbezo] Could not save unlock progress " + file + ": " + e);
        }
    }

    private static File fileFor(UUID uuid) {
        File world = DimensionManager.getCurrentSaveRootDirectory();
        return world == null ? null : new File(new File(world, SAVE_DIR), uuid + ".json");
    }
}
