// Stand-in of Minecraft's Item: an item kind, registered in ForgeRegistries.ITEMS.
package net.minecraft.world.item;

public class Item {
}
