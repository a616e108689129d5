// Stand-in of Minecraft's ConfiguredFeature: a feature with its configuration.
package net.minecraft.world.level.levelgen.feature;

public record ConfiguredFeature<FC, F>(FC f_65378_) { // f_65378_: config
}
