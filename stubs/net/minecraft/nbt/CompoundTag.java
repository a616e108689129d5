// Stand-in of Minecraft's CompoundTag: named values saved with a chunk.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Object> values = new HashMap<>();

    // contains(key, type): 10 is a compound, 1 a byte (boolean)
    public boolean m_128425_(String key, int type) {
        Object value = values.get(key);
        return type == 10 ? value instanceof CompoundTag : type == 1 && value instanceof Boolean;
    }

    // getCompound: empty when absent
    public CompoundTag m_128469_(String key) {
        return values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    // getBoolean
    public boolean m_128471_(String key) {
        return Boolean.TRUE.equals(values.get(key));
    }

    // putBoolean
    public void m_128379_(String key, boolean value) {
        values.put(key, value);
    }

    // put
    public void m_128365_(String key, CompoundTag value) {
        values.put(key, value);
    }
}
