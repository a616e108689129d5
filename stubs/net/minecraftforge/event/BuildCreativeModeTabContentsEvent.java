// Stand-in of Forge's BuildCreativeModeTabContentsEvent: a creative tab's entries while they are built.
package net.minecraftforge.event;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

public class BuildCreativeModeTabContentsEvent extends Event {
    private final List<ItemStack> entries;

    public BuildCreativeModeTabContentsEvent(List<ItemStack> entries) {
        this.entries = entries;
    }

    public List<ItemStack> getEntries() {
        return entries;
    }
}
