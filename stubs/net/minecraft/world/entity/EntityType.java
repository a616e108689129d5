// Stand-in of Minecraft's EntityType: an entity kind, registered in ForgeRegistries.ENTITY_TYPES.
package net.minecraft.world.entity;

public final class EntityType<T> {
}
