// Stand-in of Forge's ForgeRegistries: the game's registries, holding the vanilla entries the mod names.
package net.minecraftforge.registries;

import com.mojang.serialization.Codec;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.world.BiomeModifier;

public final class ForgeRegistries {
    public static final ForgeRegistry<Item> ITEMS = new ForgeRegistry<>();
    public static final ForgeRegistry<Block> BLOCKS = new ForgeRegistry<>();
    public static final ForgeRegistry<EntityType<?>> ENTITY_TYPES = new ForgeRegistry<>();
    public static final ForgeRegistry<MobEffect> MOB_EFFECTS = new ForgeRegistry<>();

    static {
        // Only these few vanilla entries exist in this stub, unlike Forge, whose registries hold
        // every vanilla item and block.
        ITEMS.register(new ResourceLocation("minecraft", "air"), Items.f_41852_);
        BLOCKS.register(new ResourceLocation("minecraft", "air"), Blocks.f_50016_);
        BLOCKS.register(new ResourceLocation("minecraft", "stone"), Blocks.f_50069_);
        BLOCKS.register(new ResourceLocation("minecraft", "deepslate"), Blocks.f_152550_);
        BLOCKS.register(new ResourceLocation("minecraft", "netherrack"), Blocks.f_50134_);
        BLOCKS.register(new ResourceLocation("minecraft", "end_stone"), Blocks.f_50259_);
    }

    // In the stand-in a registry key is the registry it names.
    public static final class Keys {
        public static final ForgeRegistry<Codec<? extends BiomeModifier>> BIOME_MODIFIER_SERIALIZERS = new ForgeRegistry<>();
    }
}
