/*
 * Acts as a container slot over one index of a Baubles item handler: it checks a stack's bauble
 * type against a fixed expected type and runs the bauble's equip and unequip callbacks as stacks
 * move in and out. The expected type is either passed in directly or, through the deprecated
 * constructors, derived from the slot index: a fixed table for indices below 7 and
 * SlotLayoutHelper's current allocation for the rest. Every check and callback goes through the
 * stack's CAPABILITY_ITEM_BAUBLE capability, and exceptions thrown by callbacks are swallowed so
 * the slot contents still change.
 */
package com.torbezo.accessorybox;

import baubles.api.BaubleType;
import baubles.api.IBauble;
import baubles.api.cap.BaublesCapabilities;
import baubles.api.cap.IBaublesItemHandler;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraftforge.items.SlotItemHandler;

/**
 * 镜像 Bauble 槽位，带类型验证和装备/卸下回调。
 */
public class SlotMirrorBauble extends SlotItemHandler {

    /**
     * Index into the Baubles handler that this slot mirrors, reported by getBaubleSlot.
     */
    private final int baubleSlot;
    /**
     * Player given to canEquip and to the callbacks fired by func_75215_d; func_190901_a and
     * func_82869_a use their own playerIn argument instead.
     */
    private final EntityPlayer player;
    private final IBaublesItemHandler baublesHandler;
    /** 该槽位期望的饰品类型，用于拖拽时的类型验证 */
    private final BaubleType expectedType;

    /**
     * 推荐构造函数：显式指定期望类型。
     *
     * @param baublesHandler Bauble 物品处理器
     * @param player         玩家实体
     * @param baubleSlot     槽位索引 (0-6 原版, 7+ 扩展)
     * @param x              槽位 X 坐标
     * @param y              槽位 Y 坐标
     * @param expectedType   该槽位期望的饰品类型
     */
    public SlotMirrorBauble(IBaublesItemHandler baublesHandler, EntityPlayer player,
                            int baubleSlot, int x, int y, BaubleType expectedType) {
        super(baublesHandler, baubleSlot, x, y);
        this.baubleSlot = baubleSlot;
        this.player = player;
        this.baublesHandler = baublesHandler;
        this.expectedType = expectedType;
    }

    /**
     * 兼容旧调用：使用 slotId 推断类型。
     * 新代码应使用带 expectedType 的构造函数。
     *
     * @deprecated 使用 {@link #SlotMirrorBauble(IBaublesItemHandler, EntityPlayer, int, int, int, BaubleType)} 代替
     */
    @Deprecated
    public SlotMirrorBauble(IBaublesItemHandler baublesHandler, EntityPlayer player,
                            int baubleSlot, int x, int y, int tier) {
        // The derived type is fixed at construction, so later layout changes do not retype an
        // existing slot.
        this(baublesHandler, player, baubleSlot, x, y, inferTypeFromSlot(baubleSlot, tier));
    }

    /**
     * @deprecated 使用带 expectedType 的构造函数
     */
    @Deprecated
    public SlotMirrorBauble(IBaublesItemHandler baublesHandler, EntityPlayer player,
                            int baubleSlot, int x, int y) {
        // Passes a tier of 3 to the tier-based constructor.
        this(baublesHandler, player, baubleSlot, x, y, 3);
    }

    // ---- 从槽号推断类型（兼容旧调用） ----

    private static BaubleType inferTypeFromSlot(int slotId, int tier) {
        // Indices below 7 use a fixed table that ignores the current layout, so slot 2 is always
        // RING; negative indices reach the default and become TRINKET.
        if (slotId < 7) {
            switch (slotId) {
                case 0: return BaubleType.AMULET;
                case 1: case 2: return BaubleType.RING;
                case 3: return BaubleType.BELT;
                case 4: return BaubleType.HEAD;
                case 5: return BaubleType.BODY;
                case 6: return BaubleType.CHARM;
                default: return BaubleType.TRINKET;
            }
        }
        // The allocation is recalculated on every call. Arrays are searched in the order AMULET,
        // RING, BELT, HEAD, BODY, CHARM and the first match wins; an index in none of them becomes
        // TRINKET.
        SlotLayoutHelper.SlotAllocation alloc = SlotLayoutHelper.calculateSlotAllocation();
        if (contains(alloc.amuletSlots, slotId)) return BaubleType.AMULET;
        if (contains(alloc.ringSlots, slotId))   return BaubleType.RING;
        if (contains(alloc.beltSlots, slotId))   return BaubleType.BELT;
        if (contains(alloc.headSlots, slotId))   return BaubleType.HEAD;
        if (contains(alloc.bodySlots, slotId))   return BaubleType.BODY;
        if (contains(alloc.charmSlots, slotId))  return BaubleType.CHARM;
        return BaubleType.TRINKET;
    }

    /**
     * Linear search that returns false for an empty array.
     */
    private static boolean contains(int[] array, int value) {
        for (int v : array) {
            if (v == value) return true;
        }
        return false;
    }

    // ---- 核心逻辑 ----

    @Override
    public boolean func_75214_a(ItemStack stack) {
        // Stacks for which func_190926_b is true, or that lack the bauble capability, are rejected
        // before any type logic runs.
        if (stack.func_190926_b()) return false;

        IBauble bauble = stack.getCapability(BaublesCapabilities.CAPABILITY_ITEM_BAUBLE, null);
        if (bauble == null) return false;

        BaubleType type = bauble.getBaubleType(stack);

        // 普通物品（TRINKET）允许放入任何槽位
        if (type == BaubleType.TRINKET) {
            return bauble.canEquip(stack, player);
        }

        // 该槽位为 TRINKET 类型：允许任何饰品
        if (expectedType == BaubleType.TRINKET) {
            return bauble.canEquip(stack, player);
        }

        // 类型必须完全匹配
        if (type != expectedType) {
            return false;
        }

        return bauble.canEquip(stack, player);
    }

    @Override
    public void func_75215_d(ItemStack stack) {
        // The previous stack has to be read before super replaces it, because it is the stack that
        // receives onUnequipped.
        ItemStack oldStack = func_75211_c();
        // Callbacks fire only if func_77989_b reports the two stacks differ and they are not the
        // same object, so putting back an equal stack does not trigger an unequip and re-equip.
        boolean contentChanged = !ItemStack.func_77989_b(oldStack, stack) && oldStack != stack;

        super.func_75215_d(stack);

        // The old stack is unequipped before the new one is equipped; an empty side skips its
        // callback.
        if (contentChanged) {
            if (!oldStack.func_190926_b()) {
                IBauble oldBauble = oldStack.getCapability(BaublesCapabilities.CAPABILITY_ITEM_BAUBLE, null);
                if (oldBauble != null) {
                    try { oldBauble.onUnequipped(oldStack, player); } catch (Exception ignored) {}
                }
            }
            if (!stack.func_190926_b()) {
                IBauble newBauble = stack.getCapability(BaublesCapabilities.CAPABILITY_ITEM_BAUBLE, null);
                if (newBauble != null) {
                    try { newBauble.onEquipped(stack, player); } catch (Exception ignored) {}
                }
            }
        }
    }

    /** Fires the bauble's unequip callback when the stack is taken out. */
    @Override
    public ItemStack func_190901_a(EntityPlayer playerIn, ItemStack stack) {
        // The unequip callback runs before super handles the take.
        if (!stack.func_190926_b()) {
            IBauble takeBauble = stack.getCapability(BaublesCapabilities.CAPABILITY_ITEM_BAUBLE, null);
            if (takeBauble != null) {
                try { takeBauble.onUnequipped(stack, playerIn); } catch (Exception ignored) {}
            }
        }
        return super.func_190901_a(playerIn, stack);
    }

    /** Lets the bauble decide whether it can be removed from this slot. */
    @Override
    public boolean func_82869_a(EntityPlayer playerIn) {
        // An empty slot, or a stack without the bauble capability, can always be taken; otherwise
        // the bauble's canUnequip decides.
        ItemStack stack = func_75211_c();
        if (!stack.func_190926_b()) {
            IBauble unequipBauble = stack.getCapability(BaublesCapabilities.CAPABILITY_ITEM_BAUBLE, null);
            if (unequipBauble != null) {
                return unequipBauble.canUnequip(stack, playerIn);
            }
        }
        return true;
    }

    @Override
    public int func_75219_a() {
        return 1;
    }

    public int getBaubleSlot() {
        return baubleSlot;
    }

    public BaubleType getExpectedType() {
        return expectedType;
    }
}
