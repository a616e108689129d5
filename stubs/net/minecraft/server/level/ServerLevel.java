// Stand-in of Minecraft's ServerLevel: a level run by the server.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);
    private final BlockPos spawnPos;

    public ServerLevel(ResourceKey<Level> dimension, int minSection, int sectionCount, BlockPos spawnPos) {
        super(dimension, minSection, sectionCount);
        this.spawnPos = spawnPos;
    }

    // isClientSide: a server level never is
    @Override
    public boolean m_5776_() {
        return false;
    }

    // getChunkSource
    public ServerChunkCache m_7726_() {
        return chunkSource;
    }

    // getSharedSpawnPos
    public BlockPos m_220360_() {
        return spawnPos;
    }
}
