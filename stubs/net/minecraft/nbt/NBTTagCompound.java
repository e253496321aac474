// Stand-in for Minecraft's NBTTagCompound (host stub).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * getBoolean here reads through the int getter, so a stored int of 256 gives true; Minecraft's
 * getBoolean reads the low byte and gives false.
 */
public class NBTTagCompound {
    private final Map<String, Object> tagMap = new LinkedHashMap<>();

    public void func_74768_a(String key, int value) { tagMap.put(key, value); }

    public int func_74762_e(String key) {
        Object v = tagMap.get(key);
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    public boolean func_74767_n(String key) { return func_74762_e(key) != 0; }

    public void func_74782_a(String key, NBTTagCompound value) { tagMap.put(key, value); }

    public NBTTagCompound func_74775_l(String key) {
        Object v = tagMap.get(key);
        return v instanceof NBTTagCompound ? (NBTTagCompound) v : new NBTTagCompound();
    }

    public NBTTagCompound func_74737_b() {
        NBTTagCompound copy = new NBTTagCompound();
        for (Map.Entry<String, Object> e : tagMap.entrySet()) {
            Object v = e.getValue();
            copy.tagMap.put(e.getKey(), v instanceof NBTTagCompound ? ((NBTTagCompound) v).func_74737_b() : v);
        }
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NBTTagCompound && tagMap.equals(((NBTTagCompound) o).tagMap);
    }

    @Override
    public int hashCode() { return tagMap.hashCode(); }
}
