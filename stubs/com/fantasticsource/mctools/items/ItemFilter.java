// Stand-in for FantasticSource's ItemFilter: matches by item registry name and an optional meta ("mod:item" or "mod:item:meta").
package com.fantasticsource.mctools.items;

import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

public class ItemFilter {
    private final ResourceLocation itemId;
    private final int meta;

    public ItemFilter(String id) {
        String[] parts = id.split(":");
        this.itemId = new ResourceLocation(parts[0], parts[1]);
        this.meta = parts.length > 2 ? Integer.parseInt(parts[2]) : -1;
    }

    public boolean matches(ItemStack stack) {
        if (stack.func_190926_b() || !itemId.equals(stack.func_77973_b().getRegistryName())) return false;
        return meta < 0 || stack.func_77960_j() == meta;
    }
}
