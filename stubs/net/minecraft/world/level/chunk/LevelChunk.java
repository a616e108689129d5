// Stand-in of Minecraft's LevelChunk: a chunk loaded in a level.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;

public class LevelChunk extends ChunkAccess {
    public LevelChunk(ChunkPos pos, int minSection, int sectionCount) {
        super(pos, minSection, sectionCount);
    }
}
