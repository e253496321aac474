/*
 * Decides whether a slot starts locked by mapping its id to a type and extra index through
 * SlotLayoutHelper and asking ExtraBaublesConfig's unlock rules. It also prints a summary of those
 * rules to standard output, reading the config without changing it.
 */
package com.torbezo.accessorybox.unlock;

import com.torbezo.accessorybox.ExtraBaublesConfig;
import com.torbezo.accessorybox.SlotLayoutHelper;

/**
 * 可解锁槽位默认状态配置，基于规则的锁定/解锁配置
 */
public class UnlockableSlotsConfig {
    /**
     * 检查指定槽位是否默认锁定
     * 如果满足默认锁定条件则返回 true，否则返回 false
     */
    public static boolean isSlotDefaultLocked(int slotId) {
        // With rules disabled, every slot is unlocked and no layout lookup happens.
        if (!ExtraBaublesConfig.enableUnlockRules) {
            return false;
        }
        // Ids 0 to 6 skip the rule check entirely, so slot 6 stays unlocked even if a rule would
        // match it.
        if (slotId < 7) {
            return false; // 前7个槽位永远可用
        }
        // 将 slotId 转换为 type 和 extraIndex，然后检查配置
        SlotInfo info = getSlotInfo(slotId);
        // An id the layout helper cannot map counts as unlocked instead of failing.
        if (info == null) {
            return false;
        }

        return ExtraBaublesConfig.isSlotLockedByRule(info.type, info.extraIndex);
    }

    private static SlotInfo getSlotInfo(int slotId) {
        // 使用 SlotLayoutHelper 获取槽位信息
        return SlotLayoutHelper.getSlotInfo(slotId);
    }

    public static void printConfig() {
        System.out.println("========== 可解锁槽位状态 ==========");
        System.out.println("解锁规则: " + (ExtraBaublesConfig.enableUnlockRules ? "启用" : "禁用"));

        if (ExtraBaublesConfig.enableUnlockRules) {
            String[] rules = ExtraBaublesConfig.unlockRules;
            System.out.println("规则数量: " + rules.length);

            int lockedCount = 0;
            for (String rule : rules) {
                // Only non-blank entries count, so rules {"a", " ", null} print 3 rules but 1
                // locked.
                if (rule != null && !rule.trim().isEmpty()) {
                    lockedCount++;
                }
            }
            System.out.println("锁定槽位: " + lockedCount + " 个");
        }
        System.out.println("======================================");
    }

    /**
     * Immutable pairing of a slot id with the type and extra index that rules are keyed by.
     */
    public static class SlotInfo {
        public final String type;
        public final int extraIndex;
        public final int slotId;

        public SlotInfo(String type, int extraIndex, int slotId) {
            this.type = type;
            this.extraIndex = extraIndex;
            this.slotId = slotId;
        }
    }
}
