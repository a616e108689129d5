// Stand-in of Minecraft's Blocks: the vanilla blocks the mod names.
package net.minecraft.world.level.block;

public final class Blocks {
    public static final Block f_50016_ = new Block(); // AIR
    public static final Block f_50069_ = new Block(); // STONE
    public static final Block f_152550_ = new Block(); // DEEPSLATE
    public static final Block f_50134_ = new Block(); // NETHERRACK
    public static final Block f_50259_ = new Block(); // END_STONE
}
