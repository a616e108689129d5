// Stand-in of Minecraft's Level: a dimension and the chunks loaded in it.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> f_46428_ = dimension("overworld"); // OVERWORLD
    public static final ResourceKey<Level> f_46429_ = dimension("the_nether"); // NETHER
    public static final ResourceKey<Level> f_46430_ = dimension("the_end"); // END

    private final ResourceKey<Level> dimension;
    private final int minSection;
    private final int sectionCount;
    private final Map<Long, LevelChunk> loadedChunks = new HashMap<>();

    protected Level(ResourceKey<Level> dimension, int minSection, int sectionCount) {
        this.dimension = dimension;
        this.minSection = minSection;
        this.sectionCount = sectionCount;
    }

    private static ResourceKey<Level> dimension(String path) {
        return new ResourceKey<>(new ResourceLocation("minecraft", "dimension"), new ResourceLocation("minecraft", path));
    }

    // dimension
    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    public LevelChunk loadChunk(int chunkX, int chunkZ) {
        return loadedChunks.computeIfAbsent(key(chunkX, chunkZ), key -> new LevelChunk(new ChunkPos(chunkX, chunkZ), minSection, sectionCount));
    }

    public LevelChunk getLoadedChunk(int chunkX, int chunkZ) {
        return loadedChunks.get(key(chunkX, chunkZ));
    }

    private static long key(int chunkX, int chunkZ) {
        return (long) chunkX << 32 | (chunkZ & 0xFFFFFFFFL);
    }

    // setBlock: false when the chunk is not loaded
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // The flags are ignored and a y outside the chunk's sections fails in the array lookup,
        // whereas the real setBlock returns false outside the build height and uses the flags for
        // block updates.
        LevelChunk chunk = getLoadedChunk(SectionPos.m_123171_(pos.m_123341_()), SectionPos.m_123171_(pos.m_123343_()));
        if (chunk == null) {
            return false;
        }
        chunk.setBlockState(pos, state);
        return true;
    }
}
