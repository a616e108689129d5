// Stand-in of Minecraft's ItemEntity: a dropped item stack.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    /**
     * Fixed here; the real entity can replace its stack.
     */
    private final ItemStack stack;

    public ItemEntity(EntityType<?> type, Level level, BlockPos pos, ItemStack stack) {
        super(type, level, pos);
        this.stack = stack;
    }

    // getItem
    public ItemStack m_32055_() {
        return stack;
    }
}
