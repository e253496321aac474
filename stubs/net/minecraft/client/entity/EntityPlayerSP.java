// Stand-in for Minecraft's EntityPlayerSP (host stub).
package net.minecraft.client.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;

public class EntityPlayerSP extends EntityPlayer {
    protected final Minecraft field_71159_c;

    public EntityPlayerSP(Minecraft mc, World world, String name) {
        super(world, name);
        this.field_71159_c = mc;
    }

    /**
     * Sends no close-window packet, unlike the real client.
     */
    @Override
    public void func_71053_j() {
        super.func_71053_j();
        field_71159_c.func_147108_a(null);
    }
}
