// Stand-in of Minecraft's ItemStack: a count of one item.
package net.minecraft.world.item;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(Items.f_41852_, 0); // EMPTY

    private final Item item;
    private final int count;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    // isEmpty
    public boolean m_41619_() {
        return item == Items.f_41852_ || count <= 0;
    }

    // getItem
    public Item m_41720_() {
        return item;
    }
}
