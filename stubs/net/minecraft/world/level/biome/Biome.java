// Stand-in of Minecraft's Biome: held in a Holder with its tags.
package net.minecraft.world.level.biome;

public class Biome {
}
