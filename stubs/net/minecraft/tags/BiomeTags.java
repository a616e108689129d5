// Stand-in of Minecraft's BiomeTags: the dimension tags of biomes.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

public final class BiomeTags {
    public static final TagKey<Biome> f_215817_ = new TagKey<>(new ResourceLocation("minecraft", "is_overworld")); // IS_OVERWORLD
    public static final TagKey<Biome> f_207612_ = new TagKey<>(new ResourceLocation("minecraft", "is_nether")); // IS_NETHER
    public static final TagKey<Biome> f_215818_ = new TagKey<>(new ResourceLocation("minecraft", "is_end")); // IS_END
}
