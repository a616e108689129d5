// Stand-in of Minecraft's MobSpawnSettings: a biome's mob spawns.
package net.minecraft.world.level.biome;

import net.minecraft.world.entity.EntityType;

public class MobSpawnSettings {
    public static class SpawnerData {
        public final EntityType<?> f_48404_; // type

        public SpawnerData(EntityType<?> type) {
            this.f_48404_ = type;
        }
    }
}
