package dev.renrito.event;

import dev.renrito.GameFilter;
import dev.renrito.config.ServerConfigManager;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.ChunkDataEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Scans generated chunks gradually on the server tick.
 *   - It only replaces banned blocks when they are in configured ore dimensions.
 *   - Scanning work is limited: one queued chunk every 10 server ticks.
 *   - The Nether uses netherrack, the End uses end stone; other dimensions use
 *     deepslate below y 0 and stone above.
 */
public final class ChunkScanHandler {

    /**
     * Server ticks between two chunk scans. A queue of 30 chunks takes about 300 ticks to drain,
     * however many chunks arrive at once.
     */
    private static final int TICKS_PER_CHUNK = 10;
    /**
     * Each player's chunk is queued every 20 of that player's own ticks, by its tick count.
     */
    private static final int PLAYER_SCAN_INTERVAL_TICKS = 20;
    /**
     * The initial scan covers the chunks the server keeps loaded around spawn.
     */
    private static final int SPAWN_CHUNK_RADIUS = 11;

    /**
     * Load and save must use the same two names, or the flag written on save is never found again
     * on load.
     */
    private static final String CHUNK_FLAG_ROOT = "gamefilter";
    private static final String CHUNK_FLAG_ORE_SCANNED = "ore_scanned";

    /**
     * pendingScans keeps the order and queuedScanKeys blocks duplicates. A key goes into both in
     * enqueueScan and leaves the set when it is polled.
     */
    private final ArrayDeque<ScanTarget> pendingScans = new ArrayDeque<>();
    private final Set<ScanKey> queuedScanKeys = new HashSet<>();
    // Cache already checked chunks so the same loaded chunk is not scanned again.
    // The set is cleared on server start/stop, and the NBT flag below is used for reloads.
    private final Set<ScanKey> checkedScanKeys = Collections.newSetFromMap(new ConcurrentHashMap<>());
    /**
     * Counts down only while pendingScans is non-empty. Zero or less means the next server tick
     * scans.
     */
    private int ticksUntilNextScan;
    // True while the chunks queued for the initial scan have not all been taken from the queue.
    private boolean initialScanRunning;

    @SubscribeEvent
    public void onServerStarted(ServerStartedEvent event) {
        resetState();
        startInitialScan(event.getServer());
        GameFilter.LOGGER.info("GameFilter chunk scan enabled: scanning player chunks gradually and caching scanned chunks.");
    }

    @SubscribeEvent
    public void onChunkLoad(ChunkEvent.Load event) {
        if (event.getLevel().m_5776_() || !(event.getLevel() instanceof ServerLevel level)) {
            return;
        }

        ServerConfigManager.BanSnapshot snapshot = ServerConfigManager.getSnapshot();
        // With no banned blocks, or with the dimension not enabled, nothing is queued and a chunk
        // load costs no scan.
        if (snapshot.bannedBlockIds().isEmpty() || !snapshot.isOreDimensionEnabled(level.m_46472_())) {
            return;
        }

        // Existing chunks may also contain configured ore, but only newly generated chunks are scanned here.
        // Player ticks also queue the player's current chunk for older already-generated terrain.
        if (!event.isNewChunk()) {
            return;
        }

        ChunkAccess chunk = event.getChunk();
        enqueueScan(level.m_46472_(), chunk.m_7697_().f_45578_, chunk.m_7697_().f_45579_);
    }

    @SubscribeEvent
    public void onChunkDataLoad(ChunkDataEvent.Load event) {
        // Runs for every chunk read from disk, whatever the config. A stored flag puts the key
        // back into checkedScanKeys, so that chunk is never queued again this session.
        ResourceKey<Level> dimension = getDimensionKey(event.getLevel());
        ScanKey key = new ScanKey(
                event.getChunk().m_7697_().f_45578_,
                event.getChunk().m_7697_().f_45579_,
                dimension
        );

        // 10 is the compound tag type id
        if (event.getData().m_128425_(CHUNK_FLAG_ROOT, 10)
                && event.getData().m_128469_(CHUNK_FLAG_ROOT).m_128471_(CHUNK_FLAG_ORE_SCANNED)) {
            checkedScanKeys.add(key);
        }
    }

    @SubscribeEvent
    public void onChunkDataSave(ChunkDataEvent.Save event) {
        ResourceKey<Level> dimension = getDimensionKey(event.getLevel());
        ScanKey key = new ScanKey(
                event.getChunk().m_7697_().f_45578_,
                event.getChunk().m_7697_().f_45579_,
                dimension
        );

        // Only write the marker for chunks that were checked in the current session.
        if (!checkedScanKeys.contains(key)) {
            return;
        }

        // The existing compound (type id 10) is reused so that other entries under the root key
        // survive. A new one is made only when it is absent or of another type.
        CompoundTag root = event.getData();
        CompoundTag modData = root.m_128425_(CHUNK_FLAG_ROOT, 10)
                ? root.m_128469_(CHUNK_FLAG_ROOT)
                : new CompoundTag();

        modData.m_128379_(CHUNK_FLAG_ORE_SCANNED, true);
        // Needed when modData was newly created, otherwise the flag would not be attached to the
        // root.
        root.m_128365_(CHUNK_FLAG_ROOT, modData);
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().m_5776_()) {
            return;
        }

        if (!(event.player instanceof ServerPlayer player)) {
            return;
        }

        if (player.f_19797_ % PLAYER_SCAN_INTERVAL_TICKS != 0) {
            return;
        }

        ServerLevel level = player.m_284548_();
        ServerConfigManager.BanSnapshot snapshot = ServerConfigManager.getSnapshot();
        if (snapshot.bannedBlockIds().isEmpty() || !snapshot.isOreDimensionEnabled(level.m_46472_())) {
            return;
        }

        int chunkX = SectionPos.m_123171_(player.m_20183_().m_123341_());
        int chunkZ = SectionPos.m_123171_(player.m_20183_().m_123343_());
        // enqueueScan drops the chunk if it is already checked or queued, so a player standing
        // still adds no repeated work.
        enqueueScan(level.m_46472_(), chunkX, chunkZ);
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        if (pendingScans.isEmpty()) {
            // The initial scan is complete once the queue that it filled has drained.
            if (initialScanRunning) {
                initialScanRunning = false;
                ServerConfigManager.markScanComplete();
            }
            return;
        }

        // Pre-decrement: enqueueScan arms the counter at 10, so the first scan runs on the tenth
        // tick after that and every tenth tick while the queue is non-empty.
        if (--ticksUntilNextScan > 0) {
            return;
        }
        ticksUntilNextScan = TICKS_PER_CHUNK;

        ScanTarget target = pendingScans.pollFirst();
        if (target == null) {
            return;
        }

        ScanKey key = new ScanKey(target.chunkX(), target.chunkZ(), target.dimension());
        // The key leaves the queued set before the early returns below. A chunk skipped because
        // its level or chunk is missing can therefore be queued again later.
        queuedScanKeys.remove(key);
        if (checkedScanKeys.contains(key)) {
            return;
        }

        ServerLevel level = event.getServer().m_129880_(target.dimension());
        if (level == null) {
            return;
        }

        // Only chunks that are already loaded are scanned; unloaded ones are skipped.
        LevelChunk chunk = level.m_7726_().m_7131_(target.chunkX(), target.chunkZ());
        if (chunk == null) {
            return;
        }

        scanAndReplace(chunk, level, ServerConfigManager.getSnapshot());

        // A chunk is marked only after a scan, and the save handler then writes its flag. Chunks
        // skipped above stay unmarked.
        checkedScanKeys.add(key);
    }

    @SubscribeEvent
    public void onServerStopping(ServerStoppingEvent event) {
        resetState();
    }

    /**
     * Scans one already generated chunk and directly replaces banned blocks.
     */
    private static void scanAndReplace(ChunkAccess chunk, Level level, ServerConfigManager.BanSnapshot snapshot) {
        int chunkMinX = chunk.m_7697_().m_45604_();
        int chunkMinZ = chunk.m_7697_().m_45605_();
        LevelChunkSection[] sections = chunk.m_7103_();
        // The section at index i in sections belongs to section number minSection + i. That number
        // gives sectionBlockY, the base y for the 0..15 offsets below.
        int minSection = chunk.m_151560_();
        ResourceKey<Level> dimension = level.m_46472_();

        for (int sectionIdx = 0; sectionIdx < sections.length; sectionIdx++) {
            LevelChunkSection section = sections[sectionIdx];
            // Null sections, and sections for which m_188008_ is true, are skipped without reading
            // any block.
            if (section == null || section.m_188008_()) {
                continue;
            }

            int sectionBlockY = SectionPos.m_123223_(minSection + sectionIdx);
            for (int x = 0; x < 16; x++) {
                for (int y = 0; y < 16; y++) {
                    for (int z = 0; z < 16; z++) {
                        BlockState state = section.m_62982_(x, y, z);
                        if (!snapshot.isBannedBlock(state.m_60734_())) {
                            continue;
                        }

                        int worldY = sectionBlockY + y;
                        BlockPos pos = new BlockPos(chunkMinX + x, worldY, chunkMinZ + z);
                        // 34: update clients and suppress drops
                        level.m_7731_(pos, getReplacementBlock(worldY, dimension), 34);
                    }
                }
            }
        }
    }

    private static BlockState getReplacementBlock(int worldY, ResourceKey<Level> dimension) {
        if (Level.f_46429_.equals(dimension)) {
            return Blocks.f_50134_.m_49966_();
        }
        if (Level.f_46430_.equals(dimension)) {
            return Blocks.f_50259_.m_49966_();
        }

        // The boundary is strict: worldY -1 gets the first block and worldY 0 gets the second.
        return worldY < 0 ? Blocks.f_152550_.m_49966_() : Blocks.f_50069_.m_49966_();
    }

    /**
     * Runs on start and on stop, so no queued or checked key from one server run reaches the next.
     * Persisted flags come back only through onChunkDataLoad.
     */
    private void resetState() {
        pendingScans.clear();
        queuedScanKeys.clear();
        checkedScanKeys.clear();
        ticksUntilNextScan = 0;
        initialScanRunning = false;
    }

    /**
     * Queues the chunks around spawn of each ore-enabled level, ring by ring from spawn outward,
     * when the config asks for the one-time scan and blocks are banned.
     */
    private void startInitialScan(MinecraftServer server) {
        ServerConfigManager.BanSnapshot snapshot = ServerConfigManager.getSnapshot();
        if (snapshot.initialScanComplete() || snapshot.bannedBlockIds().isEmpty()) {
            return;
        }
        for (ServerLevel level : server.m_129785_()) {
            if (!snapshot.isOreDimensionEnabled(level.m_46472_())) {
                continue;
            }
            int spawnX = SectionPos.m_123171_(level.m_220360_().m_123341_());
            int spawnZ = SectionPos.m_123171_(level.m_220360_().m_123343_());
            for (int ring = 0; ring <= SPAWN_CHUNK_RADIUS; ring++) {
                for (int dx = -ring; dx <= ring; dx++) {
                    for (int dz = -ring; dz <= ring; dz++) {
                        if (Math.max(Math.abs(dx), Math.abs(dz)) == ring) {
                            enqueueScan(level.m_46472_(), spawnX + dx, spawnZ + dz);
                        }
                    }
                }
            }
        }
        if (pendingScans.isEmpty()) {
            ServerConfigManager.markScanComplete();
        } else {
            initialScanRunning = true;
        }
    }

    private void enqueueScan(ResourceKey<Level> dimension, int chunkX, int chunkZ) {
        ScanKey key = new ScanKey(chunkX, chunkZ, dimension);
        if (checkedScanKeys.contains(key)) {
            return;
        }

        if (!queuedScanKeys.add(key)) {
            return;
        }

        pendingScans.addLast(new ScanTarget(dimension, chunkX, chunkZ));
        // The countdown is armed only when idle. Resetting it on every enqueue would keep pushing
        // the next scan back while chunks keep arriving.
        if (ticksUntilNextScan <= 0) {
            ticksUntilNextScan = TICKS_PER_CHUNK;
        }
    }

    private static ResourceKey<Level> getDimensionKey(LevelAccessor levelAccessor) {
        if (levelAccessor instanceof ServerLevel serverLevel) {
            return serverLevel.m_46472_();
        }
        if (levelAccessor instanceof Level level) {
            return level.m_46472_();
        }
        // Neither kind of level: the f_46428_ key is used for both load and save, so the keys
        // still match each other.
        return Level.f_46428_;
    }

    private record ScanTarget(ResourceKey<Level> dimension, int chunkX, int chunkZ) {
    }

    /**
     * The sets rely on record equality over all three fields, so the same x and z in another
     * dimension is a different key.
     */
    private record ScanKey(int chunkX, int chunkZ, ResourceKey<Level> dimension) {
    }
}
