/*
 * Checks the rules under the ore scan on a server with overworld, nether and end: which dimensions
 * count for ore, how a replaced block depends on the dimension, that the saved scanned flag keeps
 * a chunk out of the queue, and that online players' ticks queue their chunks. Each test starts
 * the server with ORE_BAN, filling in its own ore dimensions.
 */
package dev.renrito;

import static example.ExampleServer.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.renrito.config.ServerConfigManager;

import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.event.level.ChunkDataEvent;
import net.minecraftforge.event.level.ChunkEvent;

import org.junit.jupiter.api.Test;

/** The rules that the config and the chunk scan rest on. */
class RulesTest extends GameTest {
    /**
     * %s takes the ore_dimensions entries as written inside the list, quotes included.
     */
    private static final String ORE_BAN = "{'initial_scan_complete': true, 'ore_dimensions': [%s], 'banned_items': ['minecraft:diamond_ore']}";

    private final ServerLevel overworld = level(Level.f_46428_, -4, 24);
    private final ServerLevel nether = level(Level.f_46429_, 0, 16);
    private final ServerLevel end = level(Level.f_46430_, 0, 16);
    private final MinecraftServer server = new MinecraftServer(overworld, nether, end);

    @Test
    void emptyOrInvalidOreDimensionsFallBackToTheOverworld() throws Exception {
        // An empty list and a list holding one invalid id both leave only the overworld.
        for (String dimensions : List.of("", "'Not A Dimension!'")) {
            start(server, ORE_BAN.formatted(dimensions));
            assertEquals(Set.of(Level.f_46428_.m_135782_()), ServerConfigManager.getSnapshot().oreDimensionIds());
        }
    }

    @Test
    void replacementDependsOnTheDimensionAndOnlyOreDimensionsAreScanned() throws Exception {
        start(server, ORE_BAN.formatted("'minecraft:the_nether', 'minecraft:the_end'"));
        List<BlockPos> ores = placeOres(overworld, 0, 0, 10);
        placeOres(nether, 0, 0, 10);
        placeOres(end, 0, 0, 10);
        for (ServerLevel level : List.of(overworld, nether, end)) {
            post(new ChunkEvent.Load(level.getLoadedChunk(0, 0), level, true));
        }
        // Thirty ticks cover the three chunks at 10 ticks each; the overworld, not listed, keeps
        // its diamond ore, while the nether gives Blocks.f_50134_ and the end Blocks.f_50259_.
        tickServer(server, 30);

        assertEquals(List.of(DIAMOND_ORE, IRON_ORE), blocks(overworld.getLoadedChunk(0, 0), ores));
        assertEquals(List.of(Blocks.f_50134_, IRON_ORE), blocks(nether.getLoadedChunk(0, 0), ores));
        assertEquals(List.of(Blocks.f_50259_, IRON_ORE), blocks(end.getLoadedChunk(0, 0), ores));
    }

    @Test
    void aChunkSavedAsScannedIsNotQueuedAgainWhenReadBack() throws Exception {
        start(server, ORE_BAN.formatted("'minecraft:overworld'"));
        LevelChunk chunk = overworld.loadChunk(0, 0);
        post(new ChunkEvent.Load(chunk, overworld, true));
        tickServer(server, 10);
        CompoundTag data = new CompoundTag();
        post(new ChunkDataEvent.Save(chunk, overworld, data));

        // The second start places new ore in the already scanned chunk; reading back the saved
        // data before the load must keep it from being queued, so the ore survives 10 ticks.
        start(server, ORE_BAN.formatted("'minecraft:overworld'"));
        List<BlockPos> ores = placeOres(overworld, 0, 0, 10);
        post(new ChunkDataEvent.Load(chunk, overworld, data));
        post(new ChunkEvent.Load(chunk, overworld, true));
        tickServer(server, 10);
        assertEquals(List.of(DIAMOND_ORE, IRON_ORE), blocks(chunk, ores));
    }

    @Test
    void everyOnlinePlayersChunkIsQueuedByThatPlayersOwnTicks() throws Exception {
        start(server, ORE_BAN.formatted("'minecraft:overworld'"));
        List<BlockPos> firstOres = placeOres(overworld, 0, 0, 10);
        List<BlockPos> secondOres = placeOres(overworld, 5, 5, 10);
        ServerPlayer first = player(overworld, new BlockPos(8, 70, 8));
        // Block 88 lies in chunk 5, as 88 / 16 = 5.5 rounds down, so each player stands in a chunk
        // with ore and no ChunkEvent.Load is posted; the 20 server ticks then scan both chunks the
        // players queued.
        ServerPlayer second = player(overworld, new BlockPos(88, 70, 88));
        for (int tick = 0; tick < 20; tick++) {
            tickPlayer(first);
            tickPlayer(second);
        }
        tickServer(server, 20);

        assertEquals(List.of(Blocks.f_50069_, IRON_ORE), blocks(overworld.getLoadedChunk(0, 0), firstOres));
        assertEquals(List.of(Blocks.f_50069_, IRON_ORE), blocks(overworld.getLoadedChunk(5, 5), secondOres));
    }
}
