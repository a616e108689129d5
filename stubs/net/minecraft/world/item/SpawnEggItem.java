// Stand-in of Minecraft's SpawnEggItem: an item that spawns an entity type.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;

public class SpawnEggItem extends Item {
    private final EntityType<?> type;

    public SpawnEggItem(EntityType<?> type) {
        this.type = type;
    }

    // getType: the type the egg spawns
    public EntityType<?> m_43228_(CompoundTag tag) {
        return type;
    }
}
