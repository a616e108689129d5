// Stand-in of Minecraft's OreConfiguration: the blocks an ore feature places.
package net.minecraft.world.level.levelgen.feature.configurations;

import java.util.List;

import net.minecraft.world.level.block.state.BlockState;

public class OreConfiguration {
    public final List<TargetBlockState> f_161005_; // targetStates

    public OreConfiguration(List<TargetBlockState> targetStates) {
        this.f_161005_ = targetStates;
    }

    public static class TargetBlockState {
        public final BlockState f_161033_; // state

        public TargetBlockState(BlockState state) {
            this.f_161033_ = state;
        }
    }
}
