// Stand-in for Minecraft's EntityItem (host stub).
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;

public class EntityItem extends Entity {
    private ItemStack item;

    public EntityItem(World world, double x, double y, double z, ItemStack stack) {
        super(world);
        func_70107_b(x, y, z);
        this.item = stack;
    }

    public ItemStack func_92059_d() { return item; }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (item.func_190926_b()) func_70106_y();
    }

    /** onCollideWithPlayer: picks the stack up, firing ItemPickupEvent. */
    public void func_70100_b_(EntityPlayer player) {
        // Unlike the game, this has no pickup delay, owner check or EntityItemPickupEvent before
        // the stack is stored.
        if (field_70170_p.field_72995_K || field_70128_L || item.func_190926_b()) return;
        ItemStack picked = item.func_77946_l();
        int before = item.func_190916_E();
        if (player.field_71071_by.func_70441_a(item)) {
            picked.func_190920_e(before - item.func_190916_E());
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemPickupEvent(player, picked));
            if (item.func_190926_b()) func_70106_y();
        }
    }
}
