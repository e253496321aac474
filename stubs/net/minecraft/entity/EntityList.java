// Stand-in for Minecraft's EntityList (host stub).
package net.minecraft.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.entity.boss.EntityWither;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.util.ResourceLocation;

public class EntityList {
    private static final Map<Class<? extends Entity>, ResourceLocation> KEYS = new HashMap<>();

    static {
        KEYS.put(EntityZombie.class, new ResourceLocation("zombie"));
        KEYS.put(EntityWither.class, new ResourceLocation("wither"));
        KEYS.put(EntityItem.class, new ResourceLocation("item"));
    }

    /**
     * Only these three classes are known; Minecraft's other entities give null here.
     */
    public static ResourceLocation func_191301_a(Entity entity) { return KEYS.get(entity.getClass()); }
}
