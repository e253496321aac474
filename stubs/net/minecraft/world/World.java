// Stand-in for Minecraft's World (host stub).
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;

public class World {
    public final boolean field_72995_K;
    public final List<Entity> field_72996_f = new ArrayList<>();
    public final List<EntityPlayer> field_73010_i = new ArrayList<>();
    /** Host-only: this world's dimension id. */
    public int dimensionId;

    public World(boolean isRemote) { this.field_72995_K = isRemote; }

    public boolean func_72838_d(Entity entity) {
        if (!field_72996_f.contains(entity)) field_72996_f.add(entity);
        if (entity instanceof EntityPlayer && !field_73010_i.contains(entity)) field_73010_i.add((EntityPlayer) entity);
        return true;
    }

    public void func_72900_e(Entity entity) {
        entity.func_70106_y();
        // The entity leaves the entity list at once; Minecraft's removeEntity only marks it dead,
        // and a later tick drops it.
        field_72996_f.remove(entity);
        field_73010_i.remove(entity);
    }

    /** Host-only: updates every live entity once, then drops the dead non-players. */
    public void tickEntities() {
        for (Entity entity : new ArrayList<>(field_72996_f)) {
            if (!entity.field_70128_L) entity.func_70071_h_();
        }
        field_72996_f.removeIf(e -> e.field_70128_L && !(e instanceof EntityPlayer));
    }
}
