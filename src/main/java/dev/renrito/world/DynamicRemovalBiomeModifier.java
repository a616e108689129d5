/*
 * Strips ore features and mob spawn entries from biomes during the biome-modifier REMOVE phase,
 * driven by the ban snapshot that ServerConfigManager supplies. modify reads one snapshot and
 * hands it to each helper. Ore removal runs only when the biome's dimension tag has ore banning
 * enabled. Spawn removal runs for every biome.
 */
package dev.renrito.world;

import com.mojang.serialization.Codec;

import dev.renrito.config.ServerConfigManager;
import dev.renrito.config.ServerConfigManager.BanSnapshot;

import net.minecraft.core.Holder;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraftforge.common.world.BiomeGenerationSettingsBuilder;
import net.minecraftforge.common.world.BiomeModifier;
import net.minecraftforge.common.world.ModifiableBiomeInfo;

public record DynamicRemovalBiomeModifier() implements BiomeModifier {
    public static final DynamicRemovalBiomeModifier INSTANCE = new DynamicRemovalBiomeModifier();
    /**
     * Codec.unit decodes to the shared INSTANCE, since the record has no fields to read.
     */
    public static final Codec<DynamicRemovalBiomeModifier> CODEC = Codec.unit(INSTANCE);

    @Override
    public void modify(Holder<Biome> biome, Phase phase, ModifiableBiomeInfo.BiomeInfo.Builder builder) {
        BanSnapshot snapshot = ServerConfigManager.getSnapshot();
        // With no configured ids nothing can be banned, so the biome is left untouched.
        if (snapshot.configuredIds().isEmpty()) {
            return;
        }

        // Other phases do nothing; all edits happen in REMOVE.
        if (phase == Phase.REMOVE) {
            if (shouldApplyOreRemovalToBiome(biome, snapshot)) {
                removeOreFeatures(builder.getGenerationSettings(), snapshot);
            }
            // This call is not gated by the dimension check, unlike ore removal.
            removeEntitySpawns(builder, snapshot);
        }
    }

    @Override
    public Codec<? extends BiomeModifier> codec() {
        return CODEC;
    }

    private static void removeOreFeatures(
            BiomeGenerationSettingsBuilder generation,
            BanSnapshot snapshot
    ) {
        // Only the UNDERGROUND_ORES step is filtered, so ores placed in any other step survive;
        // removeIf edits the builder's list in place.
        generation.getFeatures(GenerationStep.Decoration.UNDERGROUND_ORES)
                .removeIf(holder -> containsBannedOre(holder, snapshot));
    }

    private static void removeEntitySpawns(ModifiableBiomeInfo.BiomeInfo.Builder builder, BanSnapshot snapshot) {
        for (MobCategory category : MobCategory.values()) {
            // An entry is dropped when its f_48404_ value is banned.
            builder.getMobSpawnSettings().getSpawner(category).removeIf(spawner -> snapshot.isBannedEntity(spawner.f_48404_));
        }
    }

    // Checks the ore setting of the dimension whose biome tag this biome carries.
    private static boolean shouldApplyOreRemovalToBiome(Holder<Biome> biome, BanSnapshot snapshot) {
        // Tags are tested in this order and the first match decides; a biome with none of them
        // gets no ore removal.
        if (biome.m_203656_(BiomeTags.f_215817_)) {
            return snapshot.isOreDimensionEnabled(Level.f_46428_);
        }
        if (biome.m_203656_(BiomeTags.f_207612_)) {
            return snapshot.isOreDimensionEnabled(Level.f_46429_);
        }
        if (biome.m_203656_(BiomeTags.f_215818_)) {
            return snapshot.isOreDimensionEnabled(Level.f_46430_);
        }
        return false;
    }

    private static boolean containsBannedOre(Holder<PlacedFeature> holder, BanSnapshot snapshot) {
        // Unwraps the placed feature to the configured feature behind it.
        ConfiguredFeature<?, ?> configuredFeature = holder.m_203334_().f_191775_().m_203334_();
        // Features without an OreConfiguration are always kept.
        if (configuredFeature.f_65378_() instanceof OreConfiguration oreConfiguration) {
            // One banned target is enough: a feature with two targets, one banned, is removed
            // whole.
            return oreConfiguration.f_161005_.stream().anyMatch(targetState -> snapshot.isBannedBlock(targetState.f_161033_.m_60734_()));
        }
        return false;
    }
}
