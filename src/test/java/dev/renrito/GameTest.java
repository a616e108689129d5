package dev.renrito;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.loading.FMLPaths;

import org.junit.jupiter.api.io.TempDir;

/**
 * Forge constructs the mod once, and its game bus is one per JVM: the mod is constructed here, in a
 * game folder of its own, before the first test. Each test then starts a server on its own config.
 */
abstract class GameTest {
    static final Path FIRST_GAME_DIR = constructMod();

    @TempDir
    Path gameDir;

    private static Path constructMod() {
        try {
            Path dir = Files.createTempDirectory("gamefilter");
            FMLPaths.setGameDir(dir);
            new GameFilter();
            return dir;
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    /** Writes the config (single quotes stand for double ones), when given, and starts the server. */
    Path start(MinecraftServer server, String config) throws IOException {
        FMLPaths.setGameDir(gameDir);
        Path file = Files.createDirectories(gameDir.resolve("config")).resolve("gamefilter.json");
        if (config != null) {
            Files.writeString(file, config.replace('\'', '"'));
        }
        post(new ServerStartedEvent(server));
        return file;
    }

    static <E extends Event> E post(E event) {
        MinecraftForge.EVENT_BUS.post(event);
        return event;
    }

    static List<Block> blocks(LevelChunk chunk, List<BlockPos> positions) {
        return positions.stream().map(pos -> chunk.getBlockState(pos).m_60734_()).toList();
    }
}
