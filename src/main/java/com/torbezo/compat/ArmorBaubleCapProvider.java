/*
 * Gives item stacks the Baubles item capability when ArmorBaubleConfig marks them as armor or
 * weapon baubles, so they can sit in bauble slots without implementing IBauble themselves.
 * onAttachCapabilities filters each new stack and attaches one of two providers under the same
 * key. The armor provider builds an IBauble wrapping the stack on every lookup, while the weapon
 * provider always returns one shared stateless IBauble. Both resolve the slot type from the stack
 * Baubles passes in and allow equipping and unequipping unconditionally. Only armor baubles
 * forward equip and unequip to ArmorBaubleHelper, and only for players.
 */
package com.torbezo.compat;

import baubles.api.BaubleType;
import baubles.api.IBauble;
import baubles.api.cap.BaublesCapabilities;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/**
 * Attaches BaublesCapabilities.CAPABILITY_ITEM_BAUBLE to matching items
 * based on the declarative config in {@link ArmorBaubleConfig}.
 *
 * Items in the whitelist don't need to implement IBauble themselves —
 * we provide the capability dynamically via AttachCapabilitiesEvent.
 */
@Mod.EventBusSubscriber(modid = "torbezo")
public class ArmorBaubleCapProvider implements ICapabilityProvider {

    /**
     * Registration key shared by both providers; at most one of them is added per stack because
     * the branches in onAttachCapabilities are mutually exclusive.
     */
    private static final ResourceLocation CAP_KEY = new ResourceLocation("torbezo", "armor_bauble");

    /**
     * Stack this provider was attached to; handed to each ArmorBaubleImpl it creates.
     */
    private final ItemStack stack;

    public ArmorBaubleCapProvider(ItemStack stack) {
        this.stack = stack;
    }

    @Override
    public boolean hasCapability(@Nonnull Capability<?> capability, @Nullable EnumFacing facing) {
        // Facing is ignored, so the capability is reported for any side, including null.
        return capability == BaublesCapabilities.CAPABILITY_ITEM_BAUBLE;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public <T> T getCapability(@Nonnull Capability<T> capability, @Nullable EnumFacing facing) {
        if (capability == BaublesCapabilities.CAPABILITY_ITEM_BAUBLE) {
            // A fresh wrapper is built on every call, so repeated lookups on the same stack return
            // distinct objects.
            return (T) new ArmorBaubleImpl(this.stack);
        }
        return null;
    }

    /**
     * IBauble implementation that delegates to ArmorBaubleConfig for type resolution
     * and ArmorBaubleHelper for equip/unequip handling.
     */
    private static class ArmorBaubleImpl implements IBauble {

        private final ItemStack stack;

        ArmorBaubleImpl(ItemStack stack) {
            this.stack = stack;
        }

        @Override
        public BaubleType getBaubleType(ItemStack itemstack) {
            // The type comes from the argument stack, not the stored one: the first matching armor
            // entry with an explicit type wins, otherwise TRINKET.
            return ArmorBaubleConfig.getBaubleTypeFor(itemstack);
        }

        @Override
        public void onEquipped(ItemStack itemstack, EntityLivingBase player) {
            // Non-player wearers are skipped, so the helper's equip handling applies only to
            // players.
            if (player instanceof EntityPlayer) {
                ArmorBaubleHelper.onEquipBauble((EntityPlayer) player, itemstack);
            }
        }

        @Override
        public void onUnequipped(ItemStack itemstack, EntityLivingBase player) {
            if (player instanceof EntityPlayer) {
                ArmorBaubleHelper.onUnequipBauble((EntityPlayer) player, itemstack);
            }
        }

        @Override
        public boolean canEquip(ItemStack itemstack, EntityLivingBase player) {
            // No per-wearer restriction; the only constraint here is the type returned by
            // getBaubleType.
            return true;
        }

        @Override
        public boolean canUnequip(ItemStack itemstack, EntityLivingBase player) {
            return true;
        }

        @Override
        public void onWornTick(ItemStack itemstack, EntityLivingBase player) {
        }
    }

    // ========== Weapon Bauble Support ==========

    /**
     * Stateless singleton impl for weapon baubles.
     * onEquipped/onUnequipped/onWornTick are no-ops.
     */
    private static class WeaponBaubleImpl implements IBauble {

        WeaponBaubleImpl() {}

        @Override
        public BaubleType getBaubleType(ItemStack itemstack) {
            // Resolved from the argument stack on each call, which is why one shared instance can
            // serve every weapon stack.
            return ArmorBaubleConfig.getWeaponBaubleTypeFor(itemstack);
        }

        @Override
        public void onEquipped(ItemStack itemstack, EntityLivingBase player) {
        }

        @Override
        public void onUnequipped(ItemStack itemstack, EntityLivingBase player) {
        }

        @Override
        public boolean canEquip(ItemStack itemstack, EntityLivingBase player) {
            return true;
        }

        @Override
        public boolean canUnequip(ItemStack itemstack, EntityLivingBase player) {
            return true;
        }

        @Override
        public void onWornTick(ItemStack itemstack, EntityLivingBase player) {
        }
    }

    /** Stateless singleton — shared across all weapon bauble stacks. */
    private static final WeaponBaubleImpl WEAPON_BAUBLE_SINGLETON = new WeaponBaubleImpl();

    /** Capability provider for weapon baubles — type resolved from weapon_baubles config. */
    private static class WeaponBaubleCapProvider implements ICapabilityProvider {

        @Override
        public boolean hasCapability(@Nonnull Capability<?> capability, @Nullable EnumFacing facing) {
            return capability == BaublesCapabilities.CAPABILITY_ITEM_BAUBLE;
        }

        @SuppressWarnings("unchecked")
        @Nullable
        @Override
        public <T> T getCapability(@Nonnull Capability<T> capability, @Nullable EnumFacing facing) {
            if (capability == BaublesCapabilities.CAPABILITY_ITEM_BAUBLE) {
                // The same instance is returned for every stack and every call.
                return (T) WEAPON_BAUBLE_SINGLETON;
            }
            return null;
        }
    }

    /**
     * Runs for each ItemStack whose capabilities Forge initializes; the config's per-Item caches
     * keep repeated checks for the same Item cheap.
     */
    @SubscribeEvent
    public static void onAttachCapabilities(AttachCapabilitiesEvent<ItemStack> event) {
        // Any failure during the checks, including config errors, leaves the stack without the
        // capability and is logged, not propagated out of the event.
        try {
            ItemStack stack = event.getObject();
            // Stops here for a missing stack or a stack with no item, before the config lookups
            // read the item's registry name.
            if (stack == null || stack.func_77973_b() == null) return;
            if (stack.func_190926_b()) return;
            
            // Stacks that already expose the bauble capability, from their own item or another
            // provider, are left as they are so no second provider competes.
            if (stack.hasCapability(BaublesCapabilities.CAPABILITY_ITEM_BAUBLE, null)) return;

            // Armor is tested first, so an item that qualifies as both armor and weapon gets the
            // armor provider with its equip hooks.
            if (ArmorBaubleConfig.isArmorBauble(stack)) {
                event.addCapability(CAP_KEY, new ArmorBaubleCapProvider(stack));
            } else if (ArmorBaubleConfig.isWeaponBauble(stack)) {
                // A weapon provider carries no per-stack state; each new provider only points at
                // the shared singleton.
                event.addCapability(CAP_KEY, new WeaponBaubleCapProvider());
            }
        } catch (Throwable t) {
            System.err.println("[torbezo] Failed to attach bauble capability: " + t);
        }
    }
}
