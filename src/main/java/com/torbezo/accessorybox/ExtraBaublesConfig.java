/*
 * Holds the Forge-annotated settings for extra bauble slots and unlock rules, plus static helpers
 * that derive slot totals and lock state from them. Indices 0 to 6 are the seven base slots, and
 * extra slots follow from index 7 up to getTotalSlots. getStackInSlotExpanded scans that range for
 * a bauble of the type an empty base slot expects. earlyLoad reads the enable switch and slot
 * counts straight from the .cfg text, once per run, and EventHandler re-syncs every field after
 * this mod's config changes. All state lives in static fields shared by every caller.
 */
package com.torbezo.accessorybox;

import baubles.api.BaubleType;
import baubles.api.IBauble;
import baubles.api.cap.BaublesCapabilities;
import baubles.api.cap.IBaublesItemHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import net.minecraft.item.ItemStack;
import net.minecraftforge.common.config.Config;
import net.minecraftforge.common.config.ConfigManager;
import net.minecraftforge.fml.client.event.ConfigChangedEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/**
 * Extra Baubles Configuration
 * <p>
 * 原版 Baubles 固定 7 格：
 *   项链(Amulet) x1 | 戒指(Ring) x2 | 腰带(Belt) x1
 *   头部(Head) x1     | 身体(Body) x1 | 挂饰(Charm) x1
 * <p>
 * 本模块在此基础上额外添加指定数量的类型槽位 + 通用万能槽位。
 * 分两层：
 * 1. 总开关 — 启用/禁用整个扩展系统
 * 2. 解锁规则 — 指定哪些额外槽位需要玩家满足条件后才能使用
 * <p>
 * 格式: "TYPE:INDEX|CONDITION|PARAM1|PARAM2|..."
 * TYPE  = AMULET / RING / BELT / HEAD / BODY / CHARM / TRINKET
 * INDEX = 第几个该类型额外槽位 (从0开始)
 * <p>
 * 总槽位 = 7 + 所有类型额外槽位之和
 */
@Config(modid = "torbezo", name = "torbezo/extra_baubles")
public class ExtraBaublesConfig {

    // ========================================
    // === 第一层: 基础系统配置 ===
    // ========================================
    // Baubles 原版基础槽位 (不可改):
    //   项链(Amulet):   1  项链/挂坠
    //   戒指(Ring):     2  双戒指
    //   腰带(Belt):     1  腰部饰品
    //   头部(Head):     1  头盔/发饰
    //   身体(Body):     1  衣服/胸甲
    //   挂饰(Charm):    1  钥匙串/宠物/徽章
    // 以上共 7 个格位。
    // 下方配置的"额外格位"会在此基础上追加。

    // ========== 总开关 ==========

    @Config.Comment({
        "=== Step 1: Enable System / 第一步: 启用系统 ===", "",
        "[EN] Enable the extra bauble slot system.",
        "     false = No extra slots, only vanilla 7 slots.",
        "[CN] 启用额外饰品格系统。",
        "     false = 不添加任何额外格，只保留原版7格。"
    })
    @Config.Name("Enable System")
    @Config.RequiresMcRestart
    public static boolean enableExtraSlots = true;

    // ========================================
    // === 第一层: 额外格数 ===
    // ========================================
    // 格式: 原版基础数量 + 额外 N 个 = 总计
    // ⚠️ 总额外格数上限 100

    @Config.Comment({
        "=== Step 2: Extra Slot Counts / 第二步: 额外格数 ===", "",
        "[EN] Baubles provides 7 vanilla slots:",
        "     Amulet x1, Ring x2, Belt x1, Head x1, Body x1, Charm x1",
        "     Below you configure how many EXTRA slots to add per type.",
        "     Total = vanilla count + extra count.",
        "[CN] Baubles 原版自带 7 格:",
        "     项链×1  戒指×2  腰带×1  头部×1  身体×1  挂饰×1",
        "     下方配置在原版基础上额外添加的格数。",
        "     总数 = 原版数量 + 额外数量。", "",
        "[EN] Extra Amulet slots (vanilla 1 + extra N)",
        "[CN] 额外项链格数 (原版1 + 额外N)"
    })
    @Config.Name("Extra Amulets")
    @Config.RangeInt(min = 0, max = 100)
    @Config.RequiresMcRestart
    public static int extraAmulets = 2;

    /**
     * Ring is the only type with two base slots (indices 1 and 2 in getTypeForBaseSlot), so with
     * the default 2 extras a player has four ring slots.
     */
    @Config.Comment({"[EN] Extra Ring slots (vanilla 2 + extra N)", "[CN] 额外戒指格数 (原版2 + 额外N)"})
    @Config.Name("Extra Rings")
    @Config.RangeInt(min = 0, max = 100)
    @Config.RequiresMcRestart
    public static int extraRings = 2;

    @Config.Comment({"[EN] Extra Belt slots (vanilla 1 + extra N)", "[CN] 额外腰带格数 (原版1 + 额外N)"})
    @Config.Name("Extra Belts")
    @Config.RangeInt(min = 0, max = 100)
    @Config.RequiresMcRestart
    public static int extraBelts = 2;

    @Config.Comment({"[EN] Extra Head slots (vanilla 1 + extra N)", "[CN] 额外头部格数 (原版1 + 额外N)"})
    @Config.Name("Extra Heads")
    @Config.RangeInt(min = 0, max = 100)
    @Config.RequiresMcRestart
    public static int extraHeads = 2;

    @Config.Comment({"[EN] Extra Body slots (vanilla 1 + extra N)", "[CN] 额外身体格数 (原版1 + 额外N)"})
    @Config.Name("Extra Bodies")
    @Config.RangeInt(min = 0, max = 100)
    @Config.RequiresMcRestart
    public static int extraBodies = 2;

    @Config.Comment({"[EN] Extra Charm slots (vanilla 1 + extra N)", "[CN] 额外挂饰格数 (原版1 + 额外N)"})
    @Config.Name("Extra Charms")
    @Config.RangeInt(min = 0, max = 100)
    @Config.RequiresMcRestart
    public static int extraCharms = 2;

    /**
     * Trinket has no base slot: getTypeForBaseSlot maps no index to it, but it still adds to
     * getTotalExtraSlots like the typed counts.
     */
    @Config.Comment({"[EN] Extra Trinket slots — accepts any bauble type (vanilla 0 + extra N)",
                     "[CN] 额外万能格数 — 可放任何饰品 (原版0 + 额外N)"})
    @Config.Name("Extra Trinkets")
    @Config.RangeInt(min = 0, max = 100)
    @Config.RequiresMcRestart
    public static int extraTrinkets = 2;

    // ========================================
    // === 第二层 + 第三层: 解锁规则列表 ===
    // ========================================
    // ⚠️ enableUnlockRules = false 时, 整个解锁规则系统不生效, 额外槽位不受限制
    // ⚠️ 不在 unlockRules 中的额外槽位 = 默认可用, 无需解锁
    // 格式: "TYPE:INDEX|CONDITION|PARAM1|PARAM2|..."
    // TYPE = AMULET(项链) RING(戒指) BELT(腰带)
    //        HEAD(头部) BODY(身体) CHARM(挂饰) TRINKET(万能)
    // INDEX = 第几个该类型额外槽位 (从0开始)
    // ========================================

    @Config.Comment({
        "=== Step 3: Unlock Rules (Optional) / 第三步: 解锁规则 ===", "",
        "[EN] When enabled, slots listed in the rules below are LOCKED by default.",
        "     Players must meet conditions to unlock them.",
        "     Extra slots NOT in the list are available immediately.",
        "[CN] 启用后，出现在规则列表中的槽位默认锁定，需满足条件才能解锁。",
        "     不在列表中的额外槽位 = 默认可用，无需解锁。"
    })
    @Config.Name("Enable Unlock Rules")
    @Config.RequiresMcRestart
    public static boolean enableUnlockRules = true;

    /**
     * isSlotLockedByRule only matches the leading TYPE:INDEX| part, so text after the first pipe,
     * including extra colons as in the last default entry, does not affect whether a slot counts
     * as locked. The defaults lock index 1 of each typed pool and both trinket indices, leaving
     * index 0 of the six typed pools open.
     */
    @Config.Comment({
        "=== Unlock Rule Definitions / 解锁规则列表 ===", "",
        "[EN] Format: \"TYPE:INDEX|CONDITION|PARAM1|PARAM2|...\"",
        "     TYPE  = AMULET, RING, BELT, HEAD, BODY, CHARM, TRINKET",
        "     INDEX = Which extra slot (0-based)",
        "[CN] 格式: \"类型:索引|条件|参数1|参数2|...\"",
        "     类型  = AMULET(项链) RING(戒指) BELT(腰带)",
        "             HEAD(头部) BODY(身体) CHARM(挂饰) TRINKET(万能)",
        "     索引  = 第几个额外槽位, 从0开始", "",
        "=== Condition Types / 条件类型 ===", "",
        "  item_consume    [EN] Consume item       [CN] 消耗物品",
        "                  e.g. \"RING:0|item_consume|minecraft:golden_apple\"",
        "  item_crafting   [EN] Craft item         [CN] 合成物品",
        "                  e.g. \"BELT:0|item_crafting|minecraft:diamond_sword\"",
        "  item_pickup     [EN] Pick up item       [CN] 拾取物品",
        "                  e.g. \"CHARM:0|item_pickup|minecraft:emerald|16\"",
        "  item_use        [EN] Use item           [CN] 使用物品",
        "                  e.g. \"BELT:0|item_use|minecraft:ender_pearl\"",
        "  kill_entity     [EN] Kill entity        [CN] 击杀生物",
        "                  e.g. \"TRINKET:0|kill_entity|minecraft:zombie|100\"",
        "  advancement     [EN] Earn advancement   [CN] 获得进度/成就",
        "                  e.g. \"AMULET:0|advancement|minecraft:story/mine_diamond\"",
        "  level           [EN] Reach XP level     [CN] 达到经验等级",
        "                  e.g. \"HEAD:0|level|15\"",
        "  dimension       [EN] Enter dimension    [CN] 进入维度",
        "                  e.g. \"BODY:0|dimension|-1\"",
        "  wear_bauble     [EN] Wear a bauble      [CN] 佩戴饰品 (支持 temporary 临时解锁)",
        "                  e.g. \"AMULET:0|wear_bauble|baubles:ring|temporary\"",
        "  inventory_item  [EN] Have item in inv   [CN] 背包中持有物品",
        "                  e.g. \"BELT:1|inventory_item|minecraft:diamond|16\"",
        "  equipped_item   [EN] Have item equipped  [CN] 装备物品",
        "                  e.g. \"HEAD:1|equipped_item|minecraft:diamond_helmet\"", "",
        "=== Default Layout Overview / 当前默认布局一览 ===", "",
        "  Amulet  x3 (1+2): extra#0 free, extra#1 needs advancement   项链: #0可用, #1需获钻石成就",
        "  Ring    x4 (2+2): extra#0 free, extra#1 needs golden apple   戒指: #0可用, #1需吃金苹果",
        "  Belt    x3 (1+2): extra#0 free, extra#1 needs crafting       腰带: #0可用, #1需合成铁胸甲",
        "  Head    x3 (1+2): extra#0 free, extra#1 needs level 15       头部: #0可用, #1需15级",
        "  Body    x3 (1+2): extra#0 free, extra#1 needs crafting       身体: #0可用, #1需合成钻石胸甲",
        "  Charm   x3 (1+2): extra#0 free, extra#1 needs kill wither    挂饰: #0可用, #1需击杀凋灵",
        "  Trinket x2 (0+2): extra#0 kill 100 zombies, extra#1 enchanted apple  万能: #0需杀100僵尸, #1需附魔金苹果"
    })
    @Config.Name("Unlock Rules")
    @Config.RequiresMcRestart
    public static String[] unlockRules = {
        "AMULET:1|advancement|minecraft:story/mine_diamond",
        "RING:1|item_consume|minecraft:golden_apple",
        "BELT:1|item_crafting|minecraft:iron_chestplate",
        "HEAD:1|level|15",
        "BODY:1|item_crafting|minecraft:diamond_chestplate",
        "CHARM:1|kill_entity|minecraft:wither",
        "TRINKET:0|kill_entity|minecraft:zombie|100",
        "TRINKET:1|item_consume|minecraft:golden_apple:1"
    };

    // ========================================
    // === 高级选项 ===
    // ========================================

    @Config.Comment({
        "=== Advanced Settings / 高级设置 ===", "",
        "[EN] Logic when multiple rules target the same slot.",
        "     true  = OR mode: any ONE rule met = unlock.",
        "     false = AND mode: ALL rules must be met.",
        "[CN] 多条规则指向同一槽位时的逻辑。",
        "     true  = OR模式: 满足任意一条即可解锁。",
        "     false = AND模式: 必须满足所有规则才能解锁。"
    })
    @Config.Name("Rule OR Mode")
    public static boolean ruleOrMode = true;

    @Config.Comment({
        "[EN] Save player unlock progress persistently.",
        "     true = permanent, false = re-check on every login.",
        "[CN] 保存玩家解锁进度。",
        "     true = 解锁后永久保存, false = 每次登录重新检查。"
    })
    @Config.Name("Save Unlock Progress")
    public static boolean saveProgress = true;

    @Config.Comment({"[EN] Keep unlock progress after death. false = reset all unlocked slots on death.",
                     "[CN] 死亡后是否保留解锁进度。false = 死亡时重置所有已解锁槽位。"})
    @Config.Name("Keep Progress On Death")
    public static boolean keepProgressOnDeath = true;

    /**
     * Measured in ticks; the 1..600 range spans 0.05 to 30 seconds, and the default 40 is 2
     * seconds.
     */
    @Config.Comment({
        "[EN] How often to re-check temporary unlock conditions (in ticks, 20 = 1 second).",
        "[CN] 临时解锁条件的检查间隔 (tick), 20 = 1秒。"
    })
    @Config.Name("Rule Check Interval")
    @Config.RangeInt(min = 1, max = 600)
    public static int checkInterval = 40;

    /**
     * Free text: unlike the int settings it carries no range annotation.
     */
    @Config.Comment({
        "[EN] What happens to items when a temporary unlock expires.",
        "     drop = drop on ground, inventory = move to player inventory, keep = stay in slot.",
        "[CN] 临时解锁失效时的物品处理方式。",
        "     drop = 掉落地上, inventory = 放入背包, keep = 保持在格中。"
    })
    @Config.Name("Temporary Slot Behavior")
    public static String temporarySlotBehavior = "inventory";

    @Config.Comment({"[EN] Auto-close the container GUI when a temporary unlock is lost.",
                     "[CN] 临时解锁失效时是否自动关闭容器GUI。"})
    @Config.Name("Close Container On Loss")
    public static boolean closeContainerOnTempLoss = false;

    @Config.Comment({"[EN] Whether kill counts accumulate across dimensions.",
                     "[CN] 击杀计数是否跨维度累计。"})
    @Config.Name("Cross Dimension Count")
    public static boolean crossDimensionCount = true;

    @Config.Comment({"[EN] Whether item pickup counting includes items already in inventory.",
                     "[CN] 物品拾取计数是否包含背包中已有的。"})
    @Config.Name("Count Existing Items")
    public static boolean countExistingItems = false;

    @Config.Comment({"[EN] Debug mode — print detailed rule-check logs to console.",
                     "[CN] 调试模式 — 在控制台输出详细的规则检查日志。"})
    @Config.Name("Debug Mode")
    public static boolean debugMode = false;

    // ========================================
    // === 面板显示 ===
    // ========================================

    @Config.Comment({"[EN] Panel position for extra slots: LEFT or TOP.",
                     "[CN] 额外格面板位置: LEFT(左侧) 或 TOP(顶部)。"})
    @Config.Name("Panel Position")
    public static String panelPosition = "LEFT";

    /**
     * Limited to 1..16; the default shows 8 slots before scrolling.
     */
    @Config.Comment({"[EN] Max visible slots before scrolling is needed.",
                     "[CN] 最大可见格数 (超出后滚动)。"})
    @Config.Name("Max Visible Slots")
    @Config.RangeInt(min = 1, max = 16)
    public static int maxVisibleSlots = 8;

    @Config.Comment({"[EN] Show slot type tooltip on hover.",
                     "[CN] 鼠标悬停时显示格类型提示。"})
    @Config.Name("Show Tooltips")
    public static boolean showSlotTooltips = true;

    @Config.Comment({"[EN] Use segmented background (Baubles style).",
                     "[CN] 使用分段背景 (Baubles 风格)。"})
    @Config.Name("Segmented Background")
    public static boolean useSegmentedBackground = true;

    @Config.Comment({
        "[EN] Icon theme for empty slot icons.",
        "     Available themes:",
        "       default    = Original individual PNG icons",
        "       style1     = Colorful pixel art (purple/gold)",
        "       golden_alt = Bright golden pixel art",
        "       pixel      = Gray low-res pixel",
        "[CN] 空槽位图标主题。",
        "     default=原版单独PNG, style1=彩色像素, golden_alt=亮金, pixel=灰像素"
    })
    @Config.Name("Icon Theme")
    public static String iconTheme = "golden_alt";

    // ========================================
    // === Helper Methods ===
    // ========================================

    /** 获取额外槽位总数 */
    public static int getTotalExtraSlots() {
        // Disabling the system zeroes the extra count regardless of the per-type fields, so
        // getTotalSlots falls back to 7.
        if (!enableExtraSlots) return 0;
        // With defaults this is 2 × 7 = 14 extra slots; each field may be up to 100, so the sum
        // can reach 700, which validateConfig rejects above 100.
        return extraAmulets + extraRings + extraBelts
             + extraHeads + extraBodies + extraCharms
             + extraTrinkets;
    }

    /** 获取总槽位数 (原版7 + 扩展) */
    public static int getTotalSlots() {
        // 7 is the base slot count, matching indices 0..6 in getTypeForBaseSlot; with defaults
        // this returns 21, so extra slots occupy indices 7..20.
        return 7 + getTotalExtraSlots();
    }

    // ========================================
    // === 饰品冲突解决（跨模组兼容） ===
    // ========================================

    /**
     * 通过 IBaublesItemHandler 读取原版槽位。
     * <p>
     *   原版槽位有物品 → 直接返回
     *   原版槽位为空 → 在扩展槽位中查找同类型饰品，
     *   优先返回物品类名与 callerHint 一致的，否则返回第一个匹配项；
     *   没有匹配时返回原版槽位内容，出错时返回空。
     */
    public static ItemStack getStackInSlotExpanded(Object handlerObj, int baseSlot, String callerHint) {
        ItemStack base;
        // Stays null until the scan finds a same-type bauble; it is read after the try block, so
        // it is declared outside it.
        ItemStack firstTypeMatch;
        try {
            // A failed cast here, like any other Throwable in the block, lands in the catch and
            // yields field_190927_a.
            IBaublesItemHandler handler = (IBaublesItemHandler) handlerObj;
            // This stack is returned as is when func_190926_b reports false, so the extra slots
            // are only searched when it reports true.
            base = handler.getStackInSlot(baseSlot);

            // 原版槽位本身有物品 → 直接返回，不干扰
            if (!base.func_190926_b()) return base;

            // 该原版槽位对应的饰品类型
            BaubleType expectedType = getTypeForBaseSlot(baseSlot);
            // Indices outside 0..6 have no base type, so the base stack is returned without
            // scanning.
            if (expectedType == null) return base;

            // 扩展槽位范围 7~total
            int total = getTotalSlots();

            // 按类型+hint 匹配返回
            firstTypeMatch = null;
            // Scans only the extra range; when the system is off, total is 7, the loop body never
            // runs and base is returned.
            for (int i = 7; i < total; i++) {
                ItemStack extra = handler.getStackInSlot(i);
                if (extra.func_190926_b()) continue;
                // Stacks without the bauble capability are skipped before the capability is
                // fetched and cast to IBauble.
                if (!extra.hasCapability(BaublesCapabilities.CAPABILITY_ITEM_BAUBLE, null)) continue;

                IBauble bauble = (IBauble) extra.getCapability(
                    BaublesCapabilities.CAPABILITY_ITEM_BAUBLE,
                    null);
                // Guards a null capability even after hasCapability passed.
                if (bauble == null) continue;

                // The type is asked with the stack itself, so it can differ per stack of the same
                // item.
                BaubleType extraType = bauble.getBaubleType(extra);
                if (extraType != expectedType) continue;

                // A null hint disables name matching and the method returns the first same-type
                // item; otherwise the hint is compared, exactly and case-sensitively, with the
                // simple class name of the object from func_77973_b.
                if (callerHint != null && extra.func_77973_b().getClass()
                        .getSimpleName().equals(callerHint)) {
                    // Returns at the first name match even if an earlier same-type item was
                    // recorded. Example: rings in slots 9 and 12, and only slot 12's class name
                    // equals the hint, so slot 12 is returned.
                    return extra;
                }
                // Keeps the lowest-index same-type item as the fallback.
                if (firstTypeMatch == null) {
                    firstTypeMatch = extra;
                }
            }
        } catch (Throwable e) {
            // Any failure, from the cast or any handler or capability call, returns field_190927_a
            // instead of base.
            return ItemStack.field_190927_a;
        }

        // With no hint match: the lowest-index same-type item if any, else the base stack already
        // fetched.
        return firstTypeMatch != null ? firstTypeMatch : base;
    }

    /**
     * 原版槽位索引 → 对应的 BaubleType。
     */
    private static BaubleType getTypeForBaseSlot(int slot) {
        // Any index outside 0..6, negative or from 7 up, yields null.
        switch (slot) {
            case 0: return BaubleType.AMULET;
            case 1: case 2: return BaubleType.RING;
            case 3: return BaubleType.BELT;
            case 4: return BaubleType.HEAD;
            case 5: return BaubleType.BODY;
            case 6: return BaubleType.CHARM;
            default: return null;
        }
    }

    /** 检查指定额外槽位是否被规则锁定 */
    public static boolean isSlotLockedByRule(String type, int extraIndex) {
        // With rules off no slot is locked, whatever unlockRules holds.
        if (!enableUnlockRules) return false;
        // The trailing pipe keeps index 1 from matching a rule for index 10, since "RING:1|" is
        // not a prefix of "RING:10|". The type must be given in the same case as in the rules.
        String prefix = type + ":" + extraIndex + "|";
        for (String rule : unlockRules) {
            // Only the presence of a rule is checked, not whether its condition is met nor whether
            // extraIndex is below that type's extra count; null entries are skipped.
            if (rule != null && rule.startsWith(prefix)) return true;
        }
        return false;
    }

    /** 获取当前生效的规则列表 */
    public static String[] getActiveRules() {
        // A fresh empty array when rules are off, so callers can loop without a null check.
        if (!enableUnlockRules) return new String[0];
        // Returns the config array itself, so a caller writing into it changes unlockRules.
        return unlockRules;
    }

    /** 验证配置有效性 */
    public static boolean validateConfig() {
        // Built on getTotalExtraSlots, so with the system disabled the total is 0 and validation
        // passes.
        int total = getTotalExtraSlots();

        // Each count is capped at 100 alone, but their sum can exceed 100; that case is reported
        // and false is returned.
        if (total > 100) {
            System.err.println("[ExtraBaubles] Config Error: Total extra slots "
                + total + " exceeds max 100!");
            return false;
        }

        // Totals 43..100 only print a warning and still return true.
        if (total > 42) {
            System.out.println("[ExtraBaubles] WARNING: Total extra slots = "
                + total + " (>42). May cause conflicts with some mods.");
        }

        return true;
    }

    /** 打印当前配置摘要 */
    public static void printConfig() {
        // Prints the base counts (1, 2, 1, 1, 1, 1, 0) beside each extra count; Total comes from
        // getTotalSlots, so with the system off it prints 7 even when the extra counts shown are
        // non-zero.
        System.out.println("[ExtraBaubles] ========================================");
        System.out.println("[ExtraBaubles]  Bauble Expansion Config");
        System.out.println("[ExtraBaubles]   Enabled: " + enableExtraSlots);
        System.out.println("[ExtraBaubles]   Amulet: 1+" + extraAmulets
            + "  Ring: 2+" + extraRings
            + "  Belt: 1+" + extraBelts);
        System.out.println("[ExtraBaubles]   Head: 1+" + extraHeads
            + "  Body: 1+" + extraBodies
            + "  Charm: 1+" + extraCharms);
        System.out.println("[ExtraBaubles]   Trinket: 0+" + extraTrinkets
            + "  Total: " + getTotalSlots());
        // The rule count is the raw array length, null entries included.
        System.out.println("[ExtraBaubles]   Unlock Rules: "
            + (enableUnlockRules ? "ON (" + unlockRules.length + " rules)" : "OFF"));
        System.out.println("[ExtraBaubles] ========================================");
    }

    // ========================================
    // === Early Config Loading ===
    // ========================================
    // 直接读取已有的 .cfg 文件中的槽位数量

    private static boolean earlyLoaded = false;

    /**
     * 提前读取配置文件。
     * 如果 config/torbezo/extra_baubles.cfg 不存在, 使用 @Config 默认值。
     */
    public static void earlyLoad() {
        // Both the success and failure paths set the flag, so every later call is a no-op.
        if (earlyLoaded) return;
        System.out.println("[ExtraBaubles] Early loading config file...");

        try {
            // The path is relative, so it resolves against the process working directory.
            File configFile = new File("config/torbezo/extra_baubles.cfg");
            if (configFile.exists()) {
                System.out.println("[ExtraBaubles] Found config: " + configFile.getPath());
                // Only the enable switch and the seven slot counts are overwritten; every other
                // field keeps its current value.
                readConfigFile(configFile);
            } else {
                System.out.println("[ExtraBaubles] Config file not found, using defaults.");
            }

            // Printed after the read so the summary shows the file's values.
            printConfig();
            earlyLoaded = true;
        } catch (Exception e) {
            System.err.println("[ExtraBaubles] Early config loading failed, using defaults.");
            e.printStackTrace();
            // Set on failure too, so a broken file is not retried; fields assigned before the
            // failure keep their new values.
            earlyLoaded = true;
        }
    }

    /** 解析配置文件中的关键字段 */
    private static void readConfigFile(File file) throws Exception {
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Trimming lets indented lines in the file still be checked against the skip
                // prefixes and key names.
                line = line.trim();
                // 跳过空行、注释、块开始/结束
                if (line.isEmpty() || line.startsWith("#") || line.startsWith("{") || line.startsWith("}"))
                    continue;

            // Keys are matched by substring in this order, so a line goes to the first name it
            // contains. Example: a line B:"Enable System"=false sets enableExtraSlots to false
            // through parseBoolean.
            if (line.contains("Enable System")) {
                enableExtraSlots = parseBoolean(line);
            } else if (line.contains("Extra Amulets")) {
                // Values are stored as parsed, without the 0..100 limit of @Config.RangeInt; only
                // the total is checked afterward.
                extraAmulets = parseInt(line);
            } else if (line.contains("Extra Rings")) {
                extraRings = parseInt(line);
            } else if (line.contains("Extra Belts")) {
                extraBelts = parseInt(line);
            } else if (line.contains("Extra Heads")) {
                extraHeads = parseInt(line);
            } else if (line.contains("Extra Bodies")) {
                extraBodies = parseInt(line);
            } else if (line.contains("Extra Charms")) {
                extraCharms = parseInt(line);
            } else if (line.contains("Extra Trinkets")) {
                extraTrinkets = parseInt(line);
            }
        }
        }
        // The result is ignored: an over-limit total is logged but the parsed values stay in
        // place.
        validateConfig();
    }

    private static boolean parseBoolean(String line) {
        // The text after the first '=' decides; a line with no '=' yields true, and any text other
        // than true, ignoring case, yields false per Boolean.parseBoolean.
        int eq = line.indexOf('=');
        if (eq == -1) return true;
        return Boolean.parseBoolean(line.substring(eq + 1).trim());
    }

    private static int parseInt(String line) {
        // A missing '=' or a non-integer value yields 0, turning that type's extra slots off.
        // Example: I:"Extra Rings"=3 gives 3; I:"Extra Rings"=abc gives 0.
        int eq = line.indexOf('=');
        if (eq == -1) return 0;
        try {
            return Integer.parseInt(line.substring(eq + 1).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ========================================
    // === Config Change Event Handler ===
    // ========================================

    @Mod.EventBusSubscriber(modid = "torbezo")
    public static class EventHandler {

        /**
         * Receives config change events for every mod; the mod id check limits the work to this
         * one.
         */
        @SubscribeEvent
        public static void onConfigChanged(ConfigChangedEvent.OnConfigChangedEvent event) {
            if (event.getModID().equals("torbezo")) {
                // Syncing first means validateConfig and clearCache act on the updated fields.
                ConfigManager.sync("torbezo", Config.Type.INSTANCE);
                validateConfig();
                // Called after every change to this mod's config, whether or not any slot count
                // changed.
                SlotLayoutHelper.clearCache();
            }
        }
    }
}
