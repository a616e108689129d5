// Stand-in of Minecraft's Block: a block kind and its item form.
package net.minecraft.world.level.block;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final BlockState defaultState = new BlockState(this);
    private Item item = Items.f_41852_;

    public void setItem(Item item) {
        this.item = item;
    }

    // asItem: AIR when the block has no item form
    public Item m_5456_() {
        return item;
    }

    // defaultBlockState
    public BlockState m_49966_() {
        return defaultState;
    }
}
