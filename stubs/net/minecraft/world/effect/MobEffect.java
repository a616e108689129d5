// Stand-in of Minecraft's MobEffect: an effect kind, registered in ForgeRegistries.MOB_EFFECTS.
package net.minecraft.world.effect;

public class MobEffect {
}
