package com.torbezo.accessorybox.unlock;

import baubles.api.BaubleType;
import baubles.api.IBauble;
import baubles.api.cap.BaublesCapabilities;
import baubles.api.cap.IBaublesItemHandler;
import baubles.common.container.SlotBauble;

import com.torbezo.accessorybox.ExtraBaublesConfig;
import com.torbezo.accessorybox.SlotLayoutHelper;
import com.torbezo.accessorybox.client.ExtraSlotsToggle;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Enhanced slot that holds both a logical slot id (used by the capability) and a visual position.
 * Also enforces bauble-type matching so "Trinket" slots accept any bauble type while other slots
 * restrict to their assigned type (Ring, Amulet, etc.).
 */
public class SlotBaubleTyped extends SlotBauble {
	private final BaubleType expectedType;
	private final EntityPlayer player;
	private final int logicalSlotId;

	// Global index for scrolling
	private final int globalVisualIndex;

	// Track if this is an extra slot
	private final boolean isExtraSlot;

	// Scroll state
	private static int scrollOffset = 0; // How many slots are hidden above
	/**
	 * Pixels between neighbouring slots. For example, visibleIndex 3 gives 5 + 3 * 20 = 65.
	 */
	private static final int SLOT_SPACING = 20;

	// Panel layout constants, relative to the chest panel
	private static final int PANEL_X = -28;
	private static final int PANEL_Y_START = 5; // Top margin

	public SlotBaubleTyped(EntityPlayer player, IBaublesItemHandler handler, int baubleSlotId, int x, int y, BaubleType expectedType, int globalVisualIndex) {
		super(player, handler, baubleSlotId, x, y);
		this.player = player;
		// The superclass keeps the raw baubleSlotId. Unlock checks and the extra-slot test use
		// this converted logical id instead.
		this.logicalSlotId = SlotLayoutHelper.toLogicalSlot(baubleSlotId);
		this.expectedType = expectedType;
		this.globalVisualIndex = globalVisualIndex;
		this.isExtraSlot = SlotLayoutHelper.isExtraSlot(logicalSlotId);

		// Initially off-screen - will be set by updatePositionForScroll()
		this.field_75223_e = -9999;
		this.field_75221_f = -9999;
	}

	/**
	 * Set the scroll offset (how many slots are scrolled past)
	 */
	public static void setScrollOffset(int offset) {
		// The offset is not clamped and is shared by every instance. Any out-of-range index is
		// hidden when the positions are recomputed.
		scrollOffset = offset;
	}

	/**
	 * Get current scroll offset
	 */
	public static int getScrollOffset() {
		return scrollOffset;
	}

	/**
	 * Update position based on current scroll offset.
	 * Call this when scroll changes or GUI opens.
	 * Positions slots relative to the chest panel that contains them.
	 *
	 * @param guiLeft The left edge of the chest GUI panel
	 * @param guiTop The top edge of the chest GUI panel
	 * @param leftLayout Whether this panel is on the left or right of the chest
	 */
	public void updatePositionForScroll(int guiLeft, int guiTop, boolean leftLayout) {
		// Only extra slots are repositioned here; other slots keep their current coordinates.
		if (!isExtraSlot) {
			return;
		}
		try {
			// If client-side and GUI toggle exists, respect it
			boolean exVisible = true;
			// ExtraSlotsToggle is consulted only when the player's world is client-side. If it
			// throws, the slot stays visible.
			if (player != null && player.field_70170_p != null && player.field_70170_p.field_72995_K) {
				try {
					exVisible = ExtraSlotsToggle.isVisible();
				} catch (Throwable ignored) {}
			}

			if (!exVisible) {
				field_75223_e = -9999;
				field_75221_f = -9999;
				return;
			}

			int maxVisible = ExtraBaublesConfig.maxVisibleSlots;

			// Calculate effective visual position based on scroll
			int visibleIndex = globalVisualIndex - scrollOffset;

			// Hide slots that are scrolled out of view
			if (visibleIndex < 0 || visibleIndex >= maxVisible) {
				field_75223_e = -9999;
				field_75221_f = -9999;
				return;
			}

			// Position relative to chest panel (not screen edge)
			if (leftLayout) {
				// Vertical column to the left of the panel origin
				field_75223_e = PANEL_X;
				field_75221_f = PANEL_Y_START + (visibleIndex * SLOT_SPACING);
			} else {
				// Horizontal row above the panel origin
				field_75223_e = PANEL_Y_START + (visibleIndex * SLOT_SPACING);
				field_75221_f = PANEL_X;
			}
		} catch (Throwable t) {
			// If anything goes wrong, hide the slot
			field_75223_e = -9999;
			field_75221_f = -9999;
		}
	}

	/**
	 * Update all SlotBaubleTyped positions in a container.
	 * Call this after scrolling.
	 *
	 * @param guiLeft Left edge of the chest panel
	 * @param guiTop Top edge of the chest panel
	 * @param leftLayout Whether panels are on the left or right side
	 */
	public static void updateAllSlotPositions(Container container, int guiLeft, int guiTop, boolean leftLayout) {
		int count = 0;
		for (Slot slot : container.field_75151_b) {
			if ((Object) slot instanceof SlotBaubleTyped) {
				SlotBaubleTyped typed = (SlotBaubleTyped)(Object) slot;
				typed.updatePositionForScroll(guiLeft, guiTop, leftLayout);
				count++;
			}
		}
	}

	/**
	 * This override exists only on the client side.
	 */
	@SideOnly(Side.CLIENT)
	@Override
	public boolean func_111238_b() {
		// Don't show slots if:
		// 1. Slot is locked
		// 2. Slot is off-screen (hidden by scroll)
		// 3. The GUI toggle hides extra slots
		boolean isUnlocked = SlotUnlockManager.getInstance().isSlotUnlocked(player, logicalSlotId);

		// Unlock is checked first, so a locked slot stays hidden even when positioned and toggled
		// on.
		if (!isUnlocked) {
			// Locked: completely hidden
			return false;
		}

		// Hide if off-screen (scrolled out of view)
		if (field_75223_e <= -9000 || field_75221_f <= -9000) {
			return false;
		}

		// Check GUI toggle for extra slots
		if (isExtraSlot) {
			try {
				// If the toggle throws, this falls through to the visible result below.
				return ExtraSlotsToggle.isVisible();
			} catch (Throwable ignored) {}
		}

		return true;
	}

	@Override
	public boolean func_75214_a(ItemStack stack) {
		// Empty stacks are rejected before the capability lookup.
		if (stack.func_190926_b()) return false;
		IBauble bauble = stack.getCapability(BaublesCapabilities.CAPABILITY_ITEM_BAUBLE, null);
		if (bauble == null) return false;

		// Slot must be unlocked for this player
		if (!SlotUnlockManager.getInstance().isSlotUnlocked(player, logicalSlotId)) return false;

		// Check if GUI toggle is active - don't allow item placement if slots are hidden
		if (isExtraSlot && player.field_70170_p.field_72995_K) {
			// On the client, a hidden extra panel refuses placement; a toggle that throws does not
			// block it.
			try {
				if (!ExtraSlotsToggle.isVisible()) {
					return false;
				}
			} catch (Throwable ignored) {}
		}

		// Type restriction: trinket items fit anywhere, trinket slots take anything, otherwise require exact match.
		BaubleType itemType = bauble.getBaubleType(stack);
		// Trinket items fit any slot type, but canEquip still has the final say on every accepted
		// path.
		if (itemType == BaubleType.TRINKET) {
			return bauble.canEquip(stack, player);
		}
		if (expectedType == BaubleType.TRINKET) {
			// If this slot is a trinket slot, allow any bauble
			return bauble.canEquip(stack, player);
		}
		if (itemType != expectedType) return false;

		// Let the bauble implementation decide if it can be equipped in this player context
		return bauble.canEquip(stack, player);
	}

	// Taking items respects unlock state, the GUI toggle and the bauble's own unequip rule
	@Override
	public boolean func_82869_a(EntityPlayer playerIn) {
		// If the slot is locked, allow taking items out.
		if (!SlotUnlockManager.getInstance().isSlotUnlocked(playerIn, logicalSlotId)) return true;

		// Check if GUI toggle is active - if hidden, don't allow taking items
		if (isExtraSlot && playerIn.field_70170_p.field_72995_K) {
			// Locked slots returned true above, so their items can still be removed. On the
			// client, a hidden panel blocks taking.
			try {
				if (!ExtraSlotsToggle.isVisible()) {
					return false;
				}
			} catch (Throwable ignored) {}
		}

		// Check if the item can be unequipped
		ItemStack stack = this.func_75211_c();
		if (!stack.func_190926_b()) {
			IBauble unequipBauble = stack.getCapability(BaublesCapabilities.CAPABILITY_ITEM_BAUBLE, null);
			if (unequipBauble != null) {
				// canUnequip decides here and replaces the superclass rule for bauble items.
				return unequipBauble.canUnequip(stack, playerIn);
			}
		}

		// An empty slot or a non-bauble item uses the superclass rule.
		return super.func_82869_a(playerIn);
	}

	/**
	 * Getter to expose the logical slot id for external UI logic (overlay/locked rendering).
	 */
	public int getLogicalSlotId() {
		return logicalSlotId;
	}

	public BaubleType getExpectedType() {
		return expectedType;
	}
}
