// Stand-in of Minecraft's PlacedFeature: a configured feature as a biome places it.
package net.minecraft.world.level.levelgen.placement;

import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

public record PlacedFeature(Holder<ConfiguredFeature<?, ?>> f_191775_) { // f_191775_: feature
}
