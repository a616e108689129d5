// Stand-in of Minecraft's LevelChunkSection: the block states of a 16x16x16 cube.
package net.minecraft.world.level.chunk;

import java.util.Arrays;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunkSection {
    private final BlockState[] states = new BlockState[16 * 16 * 16];

    public LevelChunkSection() {
        Arrays.fill(states, Blocks.f_50016_.m_49966_());
    }

    // hasOnlyAir
    public boolean m_188008_() {
        // Only AIR counts here; real sections also count cave and void air.
        return Arrays.stream(states).allMatch(state -> state.m_60734_() == Blocks.f_50016_);
    }

    // getBlockState
    public BlockState m_62982_(int x, int y, int z) {
        return states[(y * 16 + z) * 16 + x];
    }

    public void setBlockState(int x, int y, int z, BlockState state) {
        states[(y * 16 + z) * 16 + x] = state;
    }
}
