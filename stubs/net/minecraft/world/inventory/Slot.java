// Stand-in of Minecraft's Slot: one stack of a menu.
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

public class Slot {
    private ItemStack stack;

    public Slot(ItemStack stack) {
        this.stack = stack;
    }

    // getItem
    public ItemStack m_7993_() {
        return stack;
    }

    // set
    public void m_5852_(ItemStack stack) {
        this.stack = stack;
    }
}
