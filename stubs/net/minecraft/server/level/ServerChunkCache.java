// Stand-in of Minecraft's ServerChunkCache: looks up a server level's loaded chunks.
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.LevelChunk;

public class ServerChunkCache {
    private final ServerLevel level;

    ServerChunkCache(ServerLevel level) {
        this.level = level;
    }

    // getChunkNow: null when the chunk is not loaded
    public LevelChunk m_7131_(int chunkX, int chunkZ) {
        return level.getLoadedChunk(chunkX, chunkZ);
    }
}
