// Stand-in of Minecraft's Inventory: a player's fixed-size item lists.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> f_35974_ = emptySlots(36); // items
    public final List<ItemStack> f_35975_ = emptySlots(4); // armor
    public final List<ItemStack> f_35976_ = emptySlots(1); // offhand

    private static List<ItemStack> emptySlots(int size) {
        ItemStack[] stacks = new ItemStack[size];
        Arrays.fill(stacks, ItemStack.f_41583_);
        return Arrays.asList(stacks);
    }
}
