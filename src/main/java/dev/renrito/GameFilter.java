/*
 * Mod entry point: the constructor adds the modifier registry and the creative-tab listener to the
 * mod event bus, and puts three handler instances on the global Forge bus. It then loads the ban
 * config once, so a snapshot exists before any server starts.
 */
package dev.renrito;

import com.mojang.logging.LogUtils;

import dev.renrito.config.ServerConfigManager;
import dev.renrito.event.ChunkScanHandler;
import dev.renrito.event.CommonEventHandler;
import dev.renrito.event.CreativeTabHandler;
import dev.renrito.world.ModifierRegistry;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(GameFilter.MOD_ID)
public final class GameFilter {
    public static final String MOD_ID = "gamefilter";
    public static final Logger LOGGER = LogUtils.getLogger();

    public GameFilter() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        ModifierRegistry.REGISTRY.register(modEventBus);
        modEventBus.addListener(CreativeTabHandler::onBuildTabContents);

        MinecraftForge.EVENT_BUS.register(new CommonEventHandler());
        MinecraftForge.EVENT_BUS.register(new ServerConfigManager());
        MinecraftForge.EVENT_BUS.register(new ChunkScanHandler());

        // onServerStarted loads the file again at each server start, so this early load only
        // covers the time before that.
        ServerConfigManager.bootstrap();
    }
}
