// Stand-in of Minecraft's MinecraftServer: its levels and recipes.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    private final RecipeManager recipeManager = new RecipeManager();
    private final RegistryAccess.Frozen registryAccess = new RegistryAccess.Frozen() {
    };
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();

    /**
     * Levels are supplied here, keyed by their dimension; the real server creates its own levels
     * while starting up.
     */
    public MinecraftServer(ServerLevel... levels) {
        for (ServerLevel level : levels) {
            this.levels.put(level.m_46472_(), level);
        }
    }

    // getRecipeManager
    public RecipeManager m_129894_() {
        return recipeManager;
    }

    // registryAccess
    public RegistryAccess.Frozen m_206579_() {
        return registryAccess;
    }

    // getLevel: null when the server has no such level
    public ServerLevel m_129880_(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    // getAllLevels
    public Iterable<ServerLevel> m_129785_() {
        return levels.values();
    }
}
