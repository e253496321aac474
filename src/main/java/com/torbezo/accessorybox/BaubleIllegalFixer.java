package com.torbezo.accessorybox;

import baubles.api.BaubleType;
import baubles.api.BaublesApi;
import baubles.api.IBauble;
import baubles.api.cap.BaublesCapabilities;
import baubles.api.cap.IBaublesItemHandler;

import com.torbezo.accessorybox.unlock.SlotUnlockManager;

import java.util.Set;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

/**
 * 定期检查玩家 Baubles 饰品槽中的物品是否符合当前分类布局。
 *
 * 检查规则：
 * 1) 如果槽位已解锁：
 *    - 物品类型必须与槽位定义的类型（或 TRINKET）匹配；
 *    - 不匹配时 FORCE unequip。
 * 2) 如果槽位未解锁：
 *    - 若 temporarySlotBehavior == "keep" 则保留；
 *    - 否则 FORCE unequip（放回背包，背包满则掉落）。
 *
 * 类型匹配逻辑：
 *   - 只有类型完全一致，或任一侧为 TRINKET 才合法；
 *   - 普通物品（类型 TRINKET）可以放入任意饰品槽；
 *   - 其他物品必须放入对应类型的饰品槽。
 */
@Mod.EventBusSubscriber(modid = "torbezo")
public class BaubleIllegalFixer {

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase is handled, so each player is checked once per tick instead of twice.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.field_70170_p.field_72995_K) return;

        EntityPlayer player = event.player;
        // Scans only when this counter is a multiple of 20, so an illegal item can stay equipped
        // for up to 19 more calls before it is removed.
        if (player.field_70173_aa % 20 != 0) return;

        IBaublesItemHandler handler = BaublesApi.getBaublesHandler(player);
        SlotUnlockManager unlockMgr = SlotUnlockManager.getInstance();
        // Unlock state is per player and is checked against the logical slot index, not the
        // physical index the handler uses.
        Set<Integer> availableSlots = unlockMgr.getAvailableSlots(player.func_110124_au());
        int totalSlots = handler.getSlots();

        for (int physicalSlot = 0; physicalSlot < totalSlots; physicalSlot++) {
            ItemStack stack = handler.getStackInSlot(physicalSlot);
            // Empty slots and stacks without the bauble capability are never touched, even in a
            // locked slot.
            if (stack.func_190926_b()) continue;

            IBauble bauble = stack.getCapability(BaublesCapabilities.CAPABILITY_ITEM_BAUBLE, null);
            if (bauble == null) continue;

            int logicalSlot = SlotLayoutHelper.toLogicalSlot(physicalSlot);
            BaubleType itemType = bauble.getBaubleType(stack);
            BaubleType slotType = SlotLayoutHelper.getExpectedTypeForSlot(logicalSlot);

            // A locked slot is emptied unless the config says "keep" (compared ignoring case).
            // Only unlocked slots reach the type check below.
            if (!availableSlots.contains(logicalSlot)) {
                // 槽未解锁
                if (!"keep".equalsIgnoreCase(ExtraBaublesConfig.temporarySlotBehavior)) {
                    forceUnequip(player, handler, physicalSlot, stack, false);
                }
                continue;
            }

            // 槽已解锁，检查类型是否匹配
            if (!acceptsType(slotType, itemType)) {
                // 类型不匹配：饰品在错误类型的槽
                forceUnequip(player, handler, physicalSlot, stack, false);
            }
        }
    }

    /**
     * 检查槽位类型是否能接受该物品类型。
     * TRINKET 槽接受任何类型；
     * 普通物品（TRINKET 类型）可以放入任何槽；
     * 其他情况需要类型完全匹配。
     */
    private static boolean acceptsType(BaubleType slotType, BaubleType itemType) {
        // TRINKET 槽接受一切
        if (slotType == BaubleType.TRINKET) return true;
        // 普通物品（TRINKET）可以放入任何槽
        if (itemType == BaubleType.TRINKET) return true;
        // 类型完全匹配
        return slotType == itemType;
    }

    /**
     * Remove a Bauble from a slot, putting it into the player's inventory
     * or dropping it if the inventory is full (or always dropping it with {@code drop}).
     */
    public static void forceUnequip(EntityPlayer player, IBaublesItemHandler handler,
                                     int physicalSlot, ItemStack stack, boolean drop) {
        // The copy goes to the inventory or the ground, so the original stack can still be passed
        // to onUnequipped after the slot is cleared.
        ItemStack copy = stack.func_77946_l();

        // 1) Try inserting into player inventory; drop at feet if full
        if (drop || !player.field_71071_by.func_70441_a(copy)) {
            player.func_71019_a(copy, false);
        }

        // 2) Clear the illegal slot
        handler.setStackInSlot(physicalSlot, ItemStack.field_190927_a);

        // 3) Call onUnequipped to let the item clean up
        IBauble unequipBauble = stack.getCapability(BaublesCapabilities.CAPABILITY_ITEM_BAUBLE, null);
        // Errors from the item's own callback are swallowed, so one faulty item cannot end the
        // scan of the remaining slots.
        if (unequipBauble != null) {
            try {
                unequipBauble.onUnequipped(stack, player);
            } catch (Exception ignored) {
            }
        }
    }
}
