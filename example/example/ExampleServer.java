// Example host: plays Forge's and the server's part on the stand-in in stubs/. It loads GameFilter,
// fires the events of a server's run in order and prints what the mod did.
package example;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.renrito.GameFilter;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BiomeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.world.BiomeModifier;
import net.minecraftforge.common.world.ModifiableBiomeInfo;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.event.level.ChunkDataEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;

/**
 * The registered objects are static fields, so they exist as soon as the class loads, before main
 * runs or a test that imports them statically touches any of them.
 */
public final class ExampleServer {
    /**
     * Static fields initialise top to bottom, so CREEPER must stay above CREEPER_SPAWN_EGG, which
     * hands it to the SpawnEggItem; the config tests rely on that egg to ban the creeper entity.
     */
    public static final EntityType<?> PLAYER = register(ForgeRegistries.ENTITY_TYPES, "player", new EntityType<>());
    public static final EntityType<?> CREEPER = register(ForgeRegistries.ENTITY_TYPES, "creeper", new EntityType<>());
    public static final EntityType<?> COW = register(ForgeRegistries.ENTITY_TYPES, "cow", new EntityType<>());
    public static final EntityType<?> ITEM = register(ForgeRegistries.ENTITY_TYPES, "item", new EntityType<>());
    public static final Item DIAMOND = register(ForgeRegistries.ITEMS, "diamond", new Item());
    public static final Item STICK = register(ForgeRegistries.ITEMS, "stick", new Item());
    public static final Item CREEPER_SPAWN_EGG = register(ForgeRegistries.ITEMS, "creeper_spawn_egg", new SpawnEggItem(CREEPER));
    /**
     * block registers a block and an item under the same id, so minecraft:diamond_ore counts both
     * as a banned item and as a banned block when the config lists it.
     */
    public static final Block DIAMOND_ORE = block("diamond_ore");
    public static final Block IRON_ORE = block("iron_ore");
    public static final Block CRAFTING_TABLE = block("crafting_table");
    public static final MobEffect SPEED = register(ForgeRegistries.MOB_EFFECTS, "speed", new MobEffect());
    public static final MobEffect REGENERATION = register(ForgeRegistries.MOB_EFFECTS, "regeneration", new MobEffect());
    // One chunk every 10 ticks: enough for the 23 x 23 chunks around spawn in both levels and the new ones.
    private static final int SCAN_TICKS = 11_000;

    /**
     * Typed on the value's own class T, so a SpawnEggItem or Block comes back without a cast;
     * every id goes in the minecraft namespace, the one the config ids use.
     */
    private static <V, T extends V> T register(ForgeRegistry<V> registry, String path, T value) {
        return registry.register(new ResourceLocation("minecraft", path), value);
    }

    /**
     * The item is registered after the block and passed to setItem, so block and item share one
     * path; callers reach that item through m_5456_().
     */
    private static Block block(String path) {
        Block block = register(ForgeRegistries.BLOCKS, path, new Block());
        block.setItem(register(ForgeRegistries.ITEMS, path, new Item()));
        return block;
    }

    /**
     * Every stack the host builds has a count of 1.
     */
    public static ItemStack stack(Item item) {
        return new ItemStack(item, 1);
    }

    /**
     * Each level gets its spawn at (0, 64, 0), the point the 23 x 23 chunk counts in the scan tick
     * budgets are taken around.
     */
    public static ServerLevel level(ResourceKey<Level> dimension, int minSection, int sectionCount) {
        return new ServerLevel(dimension, minSection, sectionCount, new BlockPos(0, 64, 0));
    }

    /** Loads the chunk with diamond ore at each height and iron ore beside it; gives their positions. */
    public static List<BlockPos> placeOres(ServerLevel level, int chunkX, int chunkZ, int... heights) {
        LevelChunk chunk = level.loadChunk(chunkX, chunkZ);
        List<BlockPos> positions = new ArrayList<>();
        for (int y : heights) {
            // For each height the diamond ore goes in the column given by the chunk's m_7697_()
            // position and the iron ore one block further along x; positions come back in pairs,
            // diamond first, so heights -10 and 10 give four entries: diamond, iron, diamond,
            // iron.
            BlockPos diamondOre = new BlockPos(chunk.m_7697_().m_45604_(), y, chunk.m_7697_().m_45605_());
            BlockPos ironOre = new BlockPos(diamondOre.m_123341_() + 1, y, diamondOre.m_123343_());
            chunk.setBlockState(diamondOre, DIAMOND_ORE.m_49966_());
            chunk.setBlockState(ironOre, IRON_ORE.m_49966_());
            positions.addAll(List.of(diamondOre, ironOre));
        }
        return positions;
    }

    /** A player holding diamond, stick, crafting table and creeper spawn egg, with an open chest. */
    public static ServerPlayer player(ServerLevel level, BlockPos pos) {
        ServerPlayer player = new ServerPlayer(PLAYER, level, pos);
        Inventory inventory = player.m_150109_();
        // Each item goes into the first slot still equal to ItemStack.f_41583_, so from an
        // inventory of such stacks they fill slots 0 to 3 in list order, which callers read back
        // with subList(0, 4).
        List.of(DIAMOND, STICK, CRAFTING_TABLE.m_5456_(), CREEPER_SPAWN_EGG).forEach(item -> inventory.f_35974_.set(inventory.f_35974_.indexOf(ItemStack.f_41583_), stack(item)));
        // Diamond is also put in f_35976_, in the menu's one slot and through m_142503_, so the
        // tick test can check each place the player can hold a banned stack.
        inventory.f_35976_.set(0, stack(DIAMOND));
        player.f_36096_ = new AbstractContainerMenu();
        player.f_36096_.f_38839_.add(new Slot(stack(DIAMOND)));
        player.f_36096_.m_142503_(stack(DIAMOND));
        return player;
    }

    public static void tickPlayer(ServerPlayer player) {
        // f_19797_ is raised before the END-phase event is posted, so a handler reading it sees a
        // new count on each call.
        player.f_19797_++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
    }

    public static void tickServer(MinecraftServer server, int ticks) {
        // Only END-phase events are posted, one per tick, and ticks of 0 posts nothing; the tests
        // budget these ticks at 10 per scanned chunk.
        for (int i = 0; i < ticks; i++) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, server));
        }
    }

    /** A biome with diamond-ore and iron-ore features and creeper and cow spawns. */
    public static ModifiableBiomeInfo.BiomeInfo.Builder biome() {
        ModifiableBiomeInfo.BiomeInfo.Builder builder = new ModifiableBiomeInfo.BiomeInfo.Builder();
        // Diamond ore is added before iron ore, which fixes the order modifyBiome reports them in;
        // the creeper goes under MONSTER and the cow under CREATURE.
        for (Block ore : List.of(DIAMOND_ORE, IRON_ORE)) {
            OreConfiguration config = new OreConfiguration(List.of(new OreConfiguration.TargetBlockState(ore.m_49966_())));
            builder.getGenerationSettings().getFeatures(GenerationStep.Decoration.UNDERGROUND_ORES)
                    .add(new Holder<>(new PlacedFeature(new Holder<>(new ConfiguredFeature<>(config), Set.of())), Set.of()));
        }
        builder.getMobSpawnSettings().getSpawner(MobCategory.MONSTER).add(new MobSpawnSettings.SpawnerData(CREEPER));
        builder.getMobSpawnSettings().getSpawner(MobCategory.CREATURE).add(new MobSpawnSettings.SpawnerData(COW));
        return builder;
    }

    /** Decodes each biome modifier data file on the class path with the codec its type names. */
    public static List<BiomeModifier> loadBiomeModifiers() throws IOException, URISyntaxException {
        List<BiomeModifier> modifiers = new ArrayList<>();
        // getResources gives every class path root holding a data folder; only file URLs are
        // walked, so modifier files packed in a jar are not found here.
        for (URL url : Collections.list(ExampleServer.class.getClassLoader().getResources("data"))) {
            if (!url.getProtocol().equals("file")) {
                continue;
            }
            try (Stream<Path> files = Files.walk(Path.of(url.toURI()))) {
                // The pattern matches data/<namespace>/forge/biome_modifier/<name>.json at any
                // depth; the type field picks the registered codec, and modifiers keep class path
                // and walk order.
                for (Path file : files.filter(path -> path.toString().matches(".*/data/[^/]+/forge/biome_modifier/[^/]+\\.json")).toList()) {
                    JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
                    ResourceLocation type = ResourceLocation.m_135820_(json.get("type").getAsString());
                    modifiers.add(ForgeRegistries.Keys.BIOME_MODIFIER_SERIALIZERS.getValue(type).parse(json));
                }
            }
        }
        return modifiers;
    }

    private static String name(ItemStack stack) {
        // An empty stack prints as empty instead of its item's key.
        return stack.m_41619_() ? "empty" : ForgeRegistries.ITEMS.getKey(stack.m_41720_()).toString();
    }

    private static List<String> names(List<ItemStack> stacks) {
        return stacks.stream().map(ExampleServer::name).toList();
    }

    private static void printBlocks(String chunkName, LevelChunk chunk, List<BlockPos> positions) {
        for (BlockPos pos : positions) {
            System.out.println(chunkName + ", " + pos + ": " + ForgeRegistries.BLOCKS.getKey(chunk.getBlockState(pos).m_60734_()));
        }
    }

    /** Applies the modifiers, in each phase, to a biome with that tag; tells what features and spawns are left. */
    public static String modifyBiome(List<BiomeModifier> modifiers, TagKey<Biome> tag) {
        // Each call builds a new holder and a fresh biome(), so one tag's result never carries
        // into the next call; every modifier runs through all phases in enum order before the next
        // one starts.
        Holder<Biome> holder = new Holder<>(new Biome(), Set.of(tag));
        ModifiableBiomeInfo.BiomeInfo.Builder builder = biome();
        for (BiomeModifier modifier : modifiers) {
            for (BiomeModifier.Phase phase : BiomeModifier.Phase.values()) {
                modifier.modify(holder, phase, builder);
            }
        }
        // Each ore name is read from the first target of the feature's OreConfiguration, reached
        // through the placed feature's holder and then its configured feature's holder.
        List<String> ores = builder.getGenerationSettings().getFeatures(GenerationStep.Decoration.UNDERGROUND_ORES).stream()
                .map(feature -> ((OreConfiguration) feature.m_203334_().f_191775_().m_203334_().f_65378_()).f_161005_.get(0).f_161033_)
                .map(state -> ForgeRegistries.BLOCKS.getKey(state.m_60734_()).toString()).toList();
        List<String> spawns = new ArrayList<>();
        // Spawns are listed category by category in MobCategory order, so the creeper under
        // MONSTER prints before the cow under CREATURE, as the tests expect.
        for (MobCategory category : MobCategory.values()) {
            builder.getMobSpawnSettings().getSpawner(category).forEach(spawner -> spawns.add(ForgeRegistries.ENTITY_TYPES.getKey(spawner.f_48404_).toString()));
        }
        return "ore features " + ores + ", spawns " + spawns;
    }

    public static void main(String[] args) throws IOException, URISyntaxException {
        // The game folder defaults to run; it is set before GameFilter is constructed because the
        // mod's config file lives under it, and the same folder is read back at the end.
        Path gameDir = Path.of(args.length > 0 ? args[0] : "run");
        FMLPaths.setGameDir(gameDir);
        new GameFilter();

        // The six entries are posted on the mod event bus, and CreativeTabHandler removes banned
        // ones from this list in place, so it must be mutable.
        List<ItemStack> tab = new ArrayList<>(Stream.of(DIAMOND, STICK, CREEPER_SPAWN_EGG, DIAMOND_ORE.m_5456_(), IRON_ORE.m_5456_(), CRAFTING_TABLE.m_5456_()).map(ExampleServer::stack).toList());
        FMLJavaModLoadingContext.get().getModEventBus().post(new BuildCreativeModeTabContentsEvent(tab));
        System.out.println("Creative tab entries kept: " + names(tab));

        List<BiomeModifier> modifiers = loadBiomeModifiers();
        // Both biomes go through the same loaded modifiers; only the tag differs, and that decides
        // whether banned ore features are removed.
        System.out.println("Biome minecraft:plains: " + modifyBiome(modifiers, BiomeTags.f_215817_));
        System.out.println("Biome minecraft:nether_wastes: " + modifyBiome(modifiers, BiomeTags.f_207612_));

        ServerLevel overworld = level(Level.f_46428_, -4, 24);
        ServerLevel nether = level(Level.f_46429_, 0, 16);
        MinecraftServer server = new MinecraftServer(overworld, nether);
        List<Recipe<?>> recipes = new ArrayList<>();
        // Each recipe is a lambda returning a new one-item stack, diamond first;
        // ServerAboutToStartEvent is posted after m_44024_ so the mod can drop recipes by result
        // before they are printed.
        for (Item result : List.of(DIAMOND, CRAFTING_TABLE.m_5456_(), STICK)) {
            recipes.add((RegistryAccess access) -> stack(result));
        }
        server.m_129894_().m_44024_(recipes);
        MinecraftForge.EVENT_BUS.post(new ServerAboutToStartEvent(server));
        System.out.println("Recipes left, by result: " + names(server.m_129894_().m_44051_().stream().map(recipe -> recipe.m_8043_(server.m_206579_())).toList()));

        // Generated in an earlier run: loaded near spawn, not new, and no player in it.
        List<BlockPos> oldOres = placeOres(overworld, 2, 1, 20);
        // Posted after chunk 2, 1 holds its ore, so the start sees it loaded; it gets no
        // ChunkEvent.Load, so only the scan around spawn, governed by initial_scan_complete, can
        // change it.
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));

        List<BlockPos> overworldOres = placeOres(overworld, 0, 0, -10, 10);
        List<BlockPos> netherOres = placeOres(nether, 0, 0, 30);
        // Both chunks at 0, 0 get ChunkEvent.Load with true, the flag the tests use for new
        // chunks; ores are placed first so the scan finds them.
        MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(overworld.getLoadedChunk(0, 0), overworld, true));
        MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(nether.getLoadedChunk(0, 0), nether, true));

        BlockPos standing = new BlockPos(8, 70, 8);
        ServerPlayer player = player(overworld, standing);
        // Twenty player ticks run before the inventory is printed, though JobsTest shows one tick
        // empties banned stacks.
        for (int i = 0; i < 20; i++) {
            tickPlayer(player);
        }
        Inventory inventory = player.m_150109_();
        System.out.println("Player after 20 ticks: inventory " + names(inventory.f_35974_.subList(0, 4)) + ", armour " + names(inventory.f_35975_)
                + ", offhand " + names(inventory.f_35976_) + ", carried " + name(player.f_36096_.m_142621_())
                + ", open chest " + names(player.f_36096_.f_38839_.stream().map(Slot::m_7993_).toList()));

        // Five entities: creeper, cow, the player, a dropped diamond and a dropped stick; each is
        // printed by its type's key, or by the stack it carries.
        for (Entity entity : List.of(new Entity(CREEPER, overworld, standing), new Entity(COW, overworld, standing), player,
                new ItemEntity(ITEM, overworld, standing, stack(DIAMOND)), new ItemEntity(ITEM, overworld, standing, stack(STICK)))) {
            EntityJoinLevelEvent event = new EntityJoinLevelEvent(entity, overworld);
            MinecraftForge.EVENT_BUS.post(event);
            String what = entity instanceof ItemEntity item ? "dropped " + name(item.m_32055_()) : ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_()).toString();
            System.out.println("Entity " + what + (event.isCanceled() ? " cancelled" : " joined"));
        }

        for (MobEffect effect : List.of(SPEED, REGENERATION)) {
            MobEffectEvent.Applicable event = new MobEffectEvent.Applicable(new MobEffectInstance(effect));
            MinecraftForge.EVENT_BUS.post(event);
            System.out.println("Effect " + ForgeRegistries.MOB_EFFECTS.getKey(effect) + " on the player: " + event.getResult());
        }

        // SCAN_TICKS server ticks run before the blocks are read, so the queued new chunks and,
        // when asked for, the chunks around spawn have all been scanned.
        tickServer(server, SCAN_TICKS);
        printBlocks("Overworld new chunk", overworld.getLoadedChunk(0, 0), overworldOres);
        printBlocks("Nether new chunk", nether.getLoadedChunk(0, 0), netherOres);
        printBlocks("Overworld chunk generated before", overworld.getLoadedChunk(2, 1), oldOres);

        for (ServerLevel level : List.of(overworld, nether)) {
            CompoundTag data = new CompoundTag();
            // The flag is read from a gamefilter compound inside the saved data; a fresh
            // CompoundTag per level keeps the two results apart.
            MinecraftForge.EVENT_BUS.post(new ChunkDataEvent.Save(level.getLoadedChunk(0, 0), level, data));
            System.out.println("Saved " + level.m_46472_().m_135782_() + " chunk 0, 0 scanned flag: " + data.m_128469_("gamefilter").m_128471_("ore_scanned"));
        }
        // Read after the scan ticks because the mod rewrites initial_scan_complete to true once
        // the scan around spawn has run.
        JsonObject config = JsonParser.parseString(Files.readString(gameDir.resolve("config/gamefilter.json"))).getAsJsonObject();
        System.out.println("Config initial_scan_complete: " + config.get("initial_scan_complete"));

        // Stopping the server clears the loaded bans, as JobsTest checks.
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(server));
        System.out.println("Server stopped.");
    }
}
