// Stand-in of Minecraft's Entity: something of a type at a position in a level.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class Entity {
    public int f_19797_; // tickCount
    private final EntityType<?> type;
    private final Level level;
    private final BlockPos pos;
    private boolean removed;

    public Entity(EntityType<?> type, Level level, BlockPos pos) {
        this.type = type;
        this.level = level;
        this.pos = pos;
    }

    // getType
    public EntityType<?> m_6095_() {
        return type;
    }

    // discard
    public void m_146870_() {
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }

    // level
    public Level m_9236_() {
        return level;
    }

    // blockPosition
    public BlockPos m_20183_() {
        return pos;
    }
}
