// Stand-in of Minecraft's Player: an entity with an inventory and an open menu.
package net.minecraft.world.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;

public class Player extends Entity {
    private final Inventory inventory = new Inventory();
    public AbstractContainerMenu f_36096_ = new AbstractContainerMenu(); // containerMenu: the player's own until one opens

    public Player(EntityType<?> type, Level level, BlockPos pos) {
        super(type, level, pos);
    }

    // getInventory
    public Inventory m_150109_() {
        return inventory;
    }
}
