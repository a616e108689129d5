// Stand-in of Minecraft's MobCategory: the kinds of mob spawns.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER,
    CREATURE
}
