package dev.renrito.event;

import dev.renrito.config.ServerConfigManager;

import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;

/**
 * Takes banned items out of each creative tab while Forge builds its contents; the other entries
 * keep their order.
 */
public final class CreativeTabHandler {
    private CreativeTabHandler() {
    }

    public static void onBuildTabContents(BuildCreativeModeTabContentsEvent event) {
        ServerConfigManager.BanSnapshot snapshot = ServerConfigManager.getSnapshot();
        event.getEntries().removeIf(snapshot::isBannedItem);
    }
}
