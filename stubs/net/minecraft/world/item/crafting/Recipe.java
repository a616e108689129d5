// Stand-in of Minecraft's Recipe: makes an item.
package net.minecraft.world.item.crafting;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.ItemStack;

public interface Recipe<C> {
    // getResultItem
    ItemStack m_8043_(RegistryAccess registryAccess);
}
