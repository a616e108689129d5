// Stand-in of Forge's ForgeRegistry: maps ids to registered objects and back.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> {
    private final Map<ResourceLocation, V> values = new HashMap<>();
    private final Map<V, ResourceLocation> keys = new HashMap<>();

    public <T extends V> T register(ResourceLocation id, T value) {
        // This stub accepts registration at any time, unlike Forge, which rejects it once the
        // registry is frozen.
        values.put(id, value);
        keys.put(value, id);
        return value;
    }

    public V getValue(ResourceLocation id) {
        return values.get(id);
    }

    public ResourceLocation getKey(V value) {
        return keys.get(value);
    }
}
