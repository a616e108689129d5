// Stand-in of Minecraft's RegistryAccess: only passed along to recipes.
package net.minecraft.core;

public interface RegistryAccess {
    interface Frozen extends RegistryAccess {
    }
}
