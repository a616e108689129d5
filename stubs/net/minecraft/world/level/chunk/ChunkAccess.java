// Stand-in of Minecraft's ChunkAccess: a chunk's position and sections.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.state.BlockState;

public class ChunkAccess {
    private final ChunkPos pos;
    private final int minSection;
    private final LevelChunkSection[] sections;

    public ChunkAccess(ChunkPos pos, int minSection, int sectionCount) {
        this.pos = pos;
        this.minSection = minSection;
        this.sections = new LevelChunkSection[sectionCount];
        for (int i = 0; i < sectionCount; i++) {
            sections[i] = new LevelChunkSection();
        }
    }

    // getPos
    public ChunkPos m_7697_() {
        return pos;
    }

    // getSections: index i is section minSection + i
    public LevelChunkSection[] m_7103_() {
        return sections;
    }

    // getMinSection
    public int m_151560_() {
        return minSection;
    }

    /**
     * A y outside the sections throws here, while real chunks return air.
     */
    public BlockState getBlockState(BlockPos pos) {
        return sections[(pos.y() >> 4) - minSection].m_62982_(pos.m_123341_() & 15, pos.y() & 15, pos.m_123343_() & 15);
    }

    public void setBlockState(BlockPos pos, BlockState state) {
        sections[(pos.y() >> 4) - minSection].setBlockState(pos.m_123341_() & 15, pos.y() & 15, pos.m_123343_() & 15, state);
    }
}
