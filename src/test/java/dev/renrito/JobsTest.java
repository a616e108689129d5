/*
 * Runs each job the mod does once, through the events the game would post, on a server started
 * with a config written by start. Most tests load BANS, which bans items, a block item, a spawn
 * egg and an effect and holds one malformed id. JUnit builds a fresh overworld and server per
 * test, while the mod's handlers are those GameTest constructed once, so each start replaces the
 * previous config. Results are checked on the objects ExampleServer built: inventory slots, entity
 * flags, recipe lists, chunk blocks and saved tags.
 */
package dev.renrito;

import static example.ExampleServer.*;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.renrito.config.ServerConfigManager;
import dev.renrito.world.DynamicRemovalBiomeModifier;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.common.world.BiomeModifier;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.event.level.ChunkDataEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** One test for each job of the mod, going through it as GameFilter joins it to the game. */
class JobsTest extends GameTest {
    /**
     * Five entries: minecraft:speed names an effect, not an item, and Not An Id! is no valid id,
     * so four ids are configured and three are items; the creeper spawn egg also bans the creeper
     * entity, and diamond ore is the only block.
     */
    static final String BANS = "{'initial_scan_complete': true, 'banned_items': ['minecraft:diamond', 'minecraft:diamond_ore', "
            + "'minecraft:creeper_spawn_egg', 'minecraft:speed', 'Not An Id!']}";

    private static final BlockPos SPAWN = new BlockPos(0, 64, 0);
    private final ServerLevel overworld = level(Level.f_46428_, -4, 24);
    private final MinecraftServer server = new MinecraftServer(overworld);

    static ResourceLocation id(String path) {
        return new ResourceLocation("minecraft", path);
    }

    @Test
    void modStartWritesTheDefaultConfigThatBansNothing() throws Exception {
        // With null, start writes no file, so what is read is the default the mod writes when none
        // exists; it must match the file written when the mod was first constructed in
        // FIRST_GAME_DIR.
        String written = Files.readString(start(server, null));
        assertEquals(Files.readString(FIRST_GAME_DIR.resolve("config/gamefilter.json")), written);
        JsonObject config = JsonParser.parseString(written).getAsJsonObject();
        assertTrue(config.has("_comment"));
        assertFalse(config.get("initial_scan_complete").getAsBoolean());
        assertEquals("[\"minecraft:overworld\"]", config.get("ore_dimensions").toString());
        // The default file shows example ids on // lines, which the lenient JsonParser skips, so
        // the snapshot stays empty.
        assertTrue(written.contains("  // \"minecraft:creeper_spawn_egg\","));
        assertTrue(ServerConfigManager.getSnapshot().configuredIds().isEmpty());
        assertSame(DynamicRemovalBiomeModifier.CODEC,
                ForgeRegistries.Keys.BIOME_MODIFIER_SERIALIZERS.getValue(new ResourceLocation("gamefilter", "dynamic_removals")));
    }

    @Test
    void configLoadBansItemsBlocksAndSpawnedEntitiesAndSkipsMalformedIds() throws Exception {
        start(server, BANS);
        ServerConfigManager.BanSnapshot snapshot = ServerConfigManager.getSnapshot();
        assertEquals(Set.of(id("diamond"), id("diamond_ore"), id("creeper_spawn_egg"), id("speed")), snapshot.configuredIds());
        assertEquals(Set.of(id("diamond"), id("diamond_ore"), id("creeper_spawn_egg")), snapshot.bannedItemIds());
        assertEquals(Set.of(id("diamond_ore")), snapshot.bannedBlockIds());
        assertEquals(Set.of(id("creeper")), snapshot.bannedEntityIds());

        // Stopping the server drops the snapshot, so no bans carry into the next start.
        post(new ServerStoppingEvent(server));
        assertTrue(ServerConfigManager.getSnapshot().configuredIds().isEmpty());

        // A hand-edited file that does not parse, or whose flag is no boolean, loads as no bans.
        for (String broken : List.of(BANS.replace(", 'banned", " 'banned"), BANS.replace("true", "{}"))) {
            // The first broken string lacks the comma before banned_items and is no valid JSON;
            // the second holds an object where the flag's boolean was.
            start(server, broken);
            assertTrue(ServerConfigManager.getSnapshot().configuredIds().isEmpty());
        }
    }

    private static List<Item> items(List<ItemStack> stacks) {
        return stacks.stream().map(ItemStack::m_41720_).toList();
    }

    @Test
    void playerTickEmptiesBannedStacksWhereverThePlayerHoldsThem() throws Exception {
        start(server, BANS);
        ServerPlayer player = player(overworld, new BlockPos(8, 70, 8));
        Inventory inventory = player.m_150109_();
        // A diamond also goes in slot 2 of f_35975_, so with the diamonds from player() every
        // place the player can hold a stack starts with a banned one.
        inventory.f_35975_.set(2, stack(DIAMOND));
        tickPlayer(player);

        // One tick suffices: slots 0 and 3 held diamond and the creeper spawn egg and are emptied,
        // while the stick and crafting table in slots 1 and 2 stay.
        assertEquals(List.of(Items.f_41852_, STICK, CRAFTING_TABLE.m_5456_(), Items.f_41852_), items(inventory.f_35974_.subList(0, 4)));
        assertTrue(inventory.f_35975_.get(2).m_41619_());
        assertTrue(inventory.f_35976_.get(0).m_41619_());
        assertTrue(player.f_36096_.m_142621_().m_41619_());
        assertTrue(player.f_36096_.f_38839_.get(0).m_7993_().m_41619_());
    }

    @Test
    void bannedEntitiesAndDroppedBannedItemsAreCancelledOnJoin() throws Exception {
        start(server, BANS);
        List<Entity> entities = List.of(new Entity(CREEPER, overworld, SPAWN), new Entity(COW, overworld, SPAWN),
                player(overworld, SPAWN), new ItemEntity(ITEM, overworld, SPAWN, stack(DIAMOND)),
                new ItemEntity(ITEM, overworld, SPAWN, stack(STICK)));
        List<Boolean> cancelled = entities.stream().map(entity -> post(new EntityJoinLevelEvent(entity, overworld)).isCanceled()).toList();

        // The creeper falls to the spawn egg ban and the dropped diamond to its stack; cow, player
        // and dropped stick join, and every cancelled entity must also be removed.
        assertEquals(List.of(true, false, false, true, false), cancelled);
        assertEquals(cancelled, entities.stream().map(Entity::isRemoved).toList());
    }

    @Test
    void configuredEffectsAreDenied() throws Exception {
        start(server, BANS);
        assertEquals(Event.Result.DENY, post(new MobEffectEvent.Applicable(new MobEffectInstance(SPEED))).getResult());
        assertEquals(Event.Result.DEFAULT, post(new MobEffectEvent.Applicable(new MobEffectInstance(REGENERATION))).getResult());
    }

    @Test
    void recipesMakingBannedItemsAreRemovedBeforeTheServerStarts() throws Exception {
        start(server, BANS);
        List<Recipe<?>> recipes = new ArrayList<>();
        for (Item result : List.of(DIAMOND, CRAFTING_TABLE.m_5456_(), STICK)) {
            recipes.add((RegistryAccess access) -> stack(result));
        }
        server.m_129894_().m_44024_(recipes);
        post(new ServerAboutToStartEvent(server));
        // The diamond recipe was index 0, so what is left must be the crafting table and stick
        // recipes, the same lambda objects in the same order.
        assertEquals(recipes.subList(1, 3), List.copyOf(server.m_129894_().m_44051_()));
    }

    @Test
    void creativeTabsLoseBannedItemsAndKeepTheOrderOfTheRest() throws Exception {
        start(server, BANS);
        List<ItemStack> entries = new ArrayList<>(List.of(stack(DIAMOND), stack(STICK), stack(DIAMOND_ORE.m_5456_()), stack(IRON_ORE.m_5456_())));
        FMLJavaModLoadingContext.get().getModEventBus().post(new BuildCreativeModeTabContentsEvent(entries));
        // Diamond goes as a banned item and the diamond ore item as a banned block item; stick and
        // iron ore keep their order.
        assertEquals(List.of(STICK, IRON_ORE.m_5456_()), items(entries));
    }

    @Test
    void biomeModifierFileRemovesBannedOresInOreDimensionsAndBannedSpawnsEverywhere() throws Exception {
        List<BiomeModifier> modifiers = loadBiomeModifiers();
        assertEquals(List.of(DynamicRemovalBiomeModifier.INSTANCE), modifiers);

        start(server, "{'banned_items': ['minecraft:diamond_ore', 'minecraft:creeper_spawn_egg']}");
        // No ore_dimensions is given; diamond ore still goes from the biome tagged
        // BiomeTags.f_215817_ but stays in the one tagged BiomeTags.f_207612_, while the creeper
        // spawn goes from both.
        assertEquals("ore features [minecraft:iron_ore], spawns [minecraft:cow]", modifyBiome(modifiers, BiomeTags.f_215817_));
        assertEquals("ore features [minecraft:diamond_ore, minecraft:iron_ore], spawns [minecraft:cow]", modifyBiome(modifiers, BiomeTags.f_207612_));

        // With an empty config nothing is removed, so the modifier reads the current bans on each
        // call rather than what it saw before.
        start(server, "{}");
        assertEquals("ore features [minecraft:diamond_ore, minecraft:iron_ore], spawns [minecraft:creeper, minecraft:cow]",
                modifyBiome(modifiers, BiomeTags.f_215817_));
    }

    @Test
    void newChunksAreScannedBannedBlocksReplacedAndTheChunkFlaggedOnSave() throws Exception {
        start(server, BANS);
        List<BlockPos> ores = placeOres(overworld, 0, 0, -1, 0);
        LevelChunk chunk = overworld.getLoadedChunk(0, 0);
        post(new ChunkEvent.Load(chunk, overworld, true));
        tickServer(server, 10);
        // Heights -1 and 0 held diamond ore; after one chunk's 10 ticks the lower becomes
        // Blocks.f_152550_ and the upper Blocks.f_50069_, so the replacement depends on height,
        // and iron ore stays.
        assertEquals(List.of(Blocks.f_152550_, IRON_ORE, Blocks.f_50069_, IRON_ORE), blocks(chunk, ores));

        CompoundTag data = new CompoundTag();
        post(new ChunkDataEvent.Save(chunk, overworld, data));
        assertTrue(data.m_128469_("gamefilter").m_128471_("ore_scanned"));
    }

    @Test
    void initialScanReplacesOreAroundSpawnOnlyWhenTheConfigAsksAndThenMarksTheFile() throws Exception {
        // Chunk 3, -2 lies within the 23 x 23 chunks around spawn and gets no ChunkEvent.Load, so
        // only the initial scan can reach it.
        List<BlockPos> ores = placeOres(overworld, 3, -2, 20);
        String config = "{'initial_scan_complete': %s, 'ore_dimensions': ['minecraft:overworld'], 'banned_items': ['minecraft:diamond_ore']}";
        // 10 ticks for each of the 23 x 23 chunks around spawn, and one to see the queue drained
        int scanTicks = 10 * 23 * 23 + 1;
        start(server, config.formatted(true));
        tickServer(server, scanTicks);
        assertEquals(List.of(DIAMOND_ORE, IRON_ORE), blocks(overworld.getLoadedChunk(3, -2), ores));

        // Starting again with the flag false runs the scan: 10 * 23 * 23 + 1 = 5291 ticks replace
        // the diamond ore, and the file is rewritten with the flag true and the other keys kept,
        // compared as parsed JSON.
        Path file = start(server, config.formatted(false));
        tickServer(server, scanTicks);
        assertEquals(List.of(Blocks.f_50069_, IRON_ORE), blocks(overworld.getLoadedChunk(3, -2), ores));
        assertEquals(JsonParser.parseString(config.formatted(true).replace('\'', '"')), JsonParser.parseString(Files.readString(file)));
    }
}
