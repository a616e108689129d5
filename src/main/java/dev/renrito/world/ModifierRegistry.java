/*
 * Registers DynamicRemovalBiomeModifier's codec as "dynamic_removals" under the "gamefilter"
 * namespace in Forge's biome modifier serializer registry. The entry is only created once REGISTRY
 * is registered with an event bus.
 */
package dev.renrito.world;

import com.mojang.serialization.Codec;

import net.minecraftforge.common.world.BiomeModifier;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModifierRegistry {
    public static final DeferredRegister<Codec<? extends BiomeModifier>> REGISTRY = DeferredRegister.create(ForgeRegistries.Keys.BIOME_MODIFIER_SERIALIZERS, "gamefilter");
    public static final RegistryObject<Codec<? extends BiomeModifier>> DYNAMIC_REMOVALS = REGISTRY.register("dynamic_removals", () -> DynamicRemovalBiomeModifier.CODEC);

    /**
     * Not instantiable; the class only holds static registry fields.
     */
    private ModifierRegistry() {
    }
}
