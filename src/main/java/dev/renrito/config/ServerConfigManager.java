/*
 * Reads gamefilter.json from the config directory into a BanSnapshot held in a volatile static
 * field, which other code reads through getSnapshot. The file is loaded at bootstrap and at each
 * server start, and it is written with defaults first if it is absent. Any failure gives the empty
 * snapshot, and server stopping resets the field to empty. Each configured id is looked up in the
 * item, block and entity registries. One entry can therefore ban an item, a block, that block's
 * item form and a spawn egg's entity type. markScanComplete sets the scan flag in memory and
 * writes it back to the file.
 */
package dev.renrito.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import dev.renrito.GameFilter;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;

public final class ServerConfigManager {
    private static final String FILE_NAME = "gamefilter.json";
    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .disableHtmlEscaping()
            .create();
    /**
     * Fallback when ore_dimensions is missing, empty or all invalid; the empty snapshot also uses
     * it, and the same id is written into the default file.
     */
    private static final Set<ResourceLocation> DEFAULT_ORE_DIMENSIONS = Set.of(Level.f_46428_.m_135782_());
    /**
     * Each update swaps in a whole new snapshot, so readers on other threads see either the old
     * one or the new one through this volatile reference.
     */
    private static volatile BanSnapshot snapshot = BanSnapshot.empty();

    public static void bootstrap() {
        snapshot = load();
    }

    @SubscribeEvent
    public void onServerStarted(ServerStartedEvent event) {
        // Reloading on every start means edits made to the file while the server was stopped take
        // effect here.
        snapshot = load();
    }

    public static void markScanComplete() {
        BanSnapshot current = snapshot;
        // Only the first call after a load that read the flag as false does anything; every later
        // call returns here.
        if (current.initialScanComplete()) {
            return;
        }
        // Memory is updated before the file, so the flag holds for this session even if the write
        // below fails.
        snapshot = new BanSnapshot(
                current.configuredIds(),
                current.bannedItemIds(),
                current.bannedBlockIds(),
                current.bannedEntityIds(),
                current.oreDimensionIds(),
                true
        );

        Path configPath = FMLPaths.CONFIGDIR.get().resolve(FILE_NAME);
        try {
            // If the file was removed after loading, nothing is written and the flag is true only
            // in memory until the next load.
            if (Files.notExists(configPath)) {
                return;
            }
            JsonObject root;
            try (Reader reader = Files.newBufferedReader(configPath)) {
                // A fresh parse keeps any other keys edited in the file since loading, but
                // comments in the file are lost on rewrite because the JSON tree carries none; a
                // non-object root throws IllegalStateException.
                root = JsonParser.parseReader(reader).getAsJsonObject();
            }
            root.addProperty("initial_scan_complete", true);
            try (Writer writer = Files.newBufferedWriter(configPath)) {
                GSON.toJson(root, writer);
            }
            GameFilter.LOGGER.info("Initial world scan complete. Updated initial_scan_complete=true in {}", configPath);
        } catch (IOException | JsonParseException | IllegalStateException exception) {
            // Failures are only logged; the in-memory flag set above stays true.
            GameFilter.LOGGER.error("Failed to save initial_scan_complete flag", exception);
        }
    }

    @SubscribeEvent
    public void onServerStopping(ServerStoppingEvent event) {
        // Clears all bans between server runs; the empty snapshot reports initialScanComplete as
        // true.
        snapshot = BanSnapshot.empty();
    }

    public static BanSnapshot getSnapshot() {
        return snapshot;
    }

    /**
     * Any IOException, whether creating the directory, writing defaults or reading, and a file that
     * does not parse or has a key of the wrong kind, gives the empty snapshot rather than a partial one.
     */
    private static BanSnapshot load() {
        Path configPath = FMLPaths.CONFIGDIR.get().resolve(FILE_NAME);
        try {
            Files.createDirectories(Objects.requireNonNull(configPath.getParent()));
            if (Files.notExists(configPath)) {
                // Defaults are written only when the file is missing; an existing file is never
                // overwritten here.
                writeDefaultConfig(configPath);
            }
            return parseConfig(configPath);
        } catch (IOException | JsonParseException | IllegalStateException | UnsupportedOperationException exception) {
            GameFilter.LOGGER.error("Failed to load {}", configPath, exception);
            return BanSnapshot.empty();
        }
    }

    private static void writeDefaultConfig(Path configPath) throws IOException {
        JsonObject root = new JsonObject();
        // JSON has no comment syntax, so the usage text is stored as an ordinary string property
        // that parseConfig never reads.
        root.addProperty(
                "_comment",
                "List item/block/entity/effect IDs to remove from the game. Format: 'modid:name'. Use ore_dimensions to choose where ore generation removal applies (e.g. 'minecraft:overworld', 'minecraft:the_nether', 'minecraft:the_end'). Set initial_scan_complete to false to run a slow one-time background scan of already-generated chunks from spawn outward, then it will be set to true automatically when finished."
        );
        // A new file starts with the flag false; markScanComplete is what later flips it to true.
        root.addProperty("initial_scan_complete", false);
        JsonArray oreDimensions = new JsonArray();
        oreDimensions.add(Level.f_46428_.m_135782_().toString());
        root.add("ore_dimensions", oreDimensions);

        try (Writer writer = Files.newBufferedWriter(configPath)) {
            writer.write(buildDefaultConfigText(root));
        }
    }

    private static BanSnapshot parseConfig(Path configPath) throws IOException {
        Set<ResourceLocation> configuredIds = new HashSet<>();
        Set<ResourceLocation> bannedItemIds = new HashSet<>();
        Set<ResourceLocation> bannedBlockIds = new HashSet<>();
        Set<ResourceLocation> bannedEntityIds = new HashSet<>();
        Set<ResourceLocation> oreDimensionIds = new HashSet<>();
        boolean initialScanComplete = false;

        try (Reader reader = Files.newBufferedReader(configPath)) {
            JsonReader jsonReader = new JsonReader(reader);
            // Lenient mode lets the // example lines that the default file puts inside
            // banned_items parse instead of failing.
            jsonReader.setLenient(true);
            JsonObject root = JsonParser.parseReader(jsonReader).getAsJsonObject();
            // A missing or non-array key counts as an empty list rather than an error, and the
            // same holds for ore_dimensions below.
            JsonArray entries = root.has("banned_items") && root.get("banned_items").isJsonArray()
                    ? root.getAsJsonArray("banned_items")
                    : new JsonArray();
            JsonArray oreDimensions = root.has("ore_dimensions") && root.get("ore_dimensions").isJsonArray()
                    ? root.getAsJsonArray("ore_dimensions")
                    : new JsonArray();
            List<String> invalidEntries = new ArrayList<>();
            List<String> invalidDimensions = new ArrayList<>();

            for (JsonElement entry : entries) {
                // Non-string entries such as numbers or objects are skipped without being logged
                // as invalid.
                if (!entry.isJsonPrimitive() || !entry.getAsJsonPrimitive().isString()) {
                    continue;
                }
                // Trimming lets " minecraft:diamond " still match; a null result marks text that
                // is not a valid id, and that text is logged with its original spacing.
                ResourceLocation id = ResourceLocation.m_135820_(entry.getAsString().trim());
                if (id == null) {
                    invalidEntries.add(entry.getAsString());
                    continue;
                }
                // Every well-formed id is counted even if no registry knows it, so configuredIds
                // can be larger than the other sets.
                configuredIds.add(id);
                Item item = ForgeRegistries.ITEMS.getValue(id);
                // The item and block checks are independent, so an id naming a block that also has
                // an item ends up in both bannedItemIds and bannedBlockIds.
                if (item != null && item != Items.f_41852_) {
                    bannedItemIds.add(id);

                    // For a spawn egg, the entity type it returns for a null argument is banned as
                    // well, so an egg entry also fills bannedEntityIds.
                    if (item instanceof SpawnEggItem spawnEggItem) {
                        EntityType<?> entityType = spawnEggItem.m_43228_(null);
                        ResourceLocation entityId = ForgeRegistries.ENTITY_TYPES.getKey(entityType);
                        if (entityId != null) {
                            bannedEntityIds.add(entityId);
                        }
                    }
                }

                // Looked up even when the item lookup failed, so ids that exist only as blocks are
                // still banned.
                Block block = ForgeRegistries.BLOCKS.getValue(id);
                if (block != null && block != Blocks.f_50016_) {
                    bannedBlockIds.add(id);
                    // The block's item form is banned too, even when its id differs from the block
                    // id given in the file.
                    Item blockItem = block.m_5456_();
                    ResourceLocation blockItemId = ForgeRegistries.ITEMS.getKey(blockItem);
                    if (blockItemId != null && blockItem != Items.f_41852_) {
                        bannedItemIds.add(blockItemId);
                    }
                }
            }

            for (JsonElement dimensionEntry : oreDimensions) {
                if (!dimensionEntry.isJsonPrimitive() || !dimensionEntry.getAsJsonPrimitive().isString()) {
                    continue;
                }
                ResourceLocation dimensionId = ResourceLocation.m_135820_(dimensionEntry.getAsString().trim());
                if (dimensionId == null) {
                    invalidDimensions.add(dimensionEntry.getAsString());
                    continue;
                }
                oreDimensionIds.add(dimensionId);
            }

            // An empty array or one holding only malformed strings falls back to the default, so
            // oreDimensionIds is never empty.
            if (oreDimensionIds.isEmpty()) {
                oreDimensionIds.addAll(DEFAULT_ORE_DIMENSIONS);
            }

            if (!invalidEntries.isEmpty()) {
                GameFilter.LOGGER.warn("Ignoring invalid ids in {}: {}", configPath, invalidEntries);
            }
            if (!invalidDimensions.isEmpty()) {
                GameFilter.LOGGER.warn("Ignoring invalid ore_dimensions in {}: {}", configPath, invalidDimensions);
            }
            // A missing key reads as false; a value getAsBoolean cannot read makes load return the
            // empty snapshot, whose flag is true.
            initialScanComplete = root.has("initial_scan_complete") && root.get("initial_scan_complete").getAsBoolean();
        }

        GameFilter.LOGGER.info(
                "Loaded {} banned ids, {} banned items, {} banned blocks, {} banned entity types, {} ore dimensions. Initial scan complete: {}",
                configuredIds.size(),
                bannedItemIds.size(),
                bannedBlockIds.size(),
                bannedEntityIds.size(),
                oreDimensionIds.size(),
                initialScanComplete
        );
        // The HashSets built above are passed to the record as they are.
        return new BanSnapshot(configuredIds, bannedItemIds, bannedBlockIds, bannedEntityIds, oreDimensionIds, initialScanComplete);
    }

    private static String buildDefaultConfigText(JsonObject root) throws IOException {
        JsonArray bannedItems = new JsonArray();
        // Gson prints the empty array on one line; the replace below matches that exact text to
        // insert the examples, and if the text differs the file is written without them.
        root.add("banned_items", bannedItems);

        StringWriter writer = new StringWriter();
        GSON.toJson(root, writer);
        String defaultJson = writer.toString();
        // These are // lines, so they parse only because parseConfig reads leniently, and they
        // leave the array empty.
        String commentedExamples = String.join(
                System.lineSeparator(),
                "  // \"minecraft:diamond\",",
                "  // \"minecraft:diamond_ore\",",
                "  // \"minecraft:creeper_spawn_egg\",",
                "  // \"minecraft:speed\",",
                "  // \"minecraft:crafting_table\""
        );
        return defaultJson.replace(
                "  \"banned_items\": []",
                "  \"banned_items\": [" + System.lineSeparator() + commentedExamples + System.lineSeparator() + "  ]"
        );
    }

    /**
     * Bans are stored as registry ids, so each check below first maps its object to an id through
     * the matching Forge registry.
     */
    public record BanSnapshot(
            Set<ResourceLocation> configuredIds,
            Set<ResourceLocation> bannedItemIds,
            Set<ResourceLocation> bannedBlockIds,
            Set<ResourceLocation> bannedEntityIds,
            Set<ResourceLocation> oreDimensionIds,
            boolean initialScanComplete
    ) {
        /**
         * Bans nothing, uses the default ore dimension and reports the scan as done.
         */
        public static BanSnapshot empty() {
            return new BanSnapshot(Set.of(), Set.of(), Set.of(), Set.of(), DEFAULT_ORE_DIMENSIONS, true);
        }

        public boolean isBannedItem(ItemStack stack) {
            // Null and empty stacks are never banned.
            if (stack == null || stack.m_41619_()) return false;
            ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
            return id != null && this.bannedItemIds.contains(id);
        }

        public boolean isBannedBlock(Block block) {
            // A block with no registry key is treated as not banned, as are entity types in the
            // same case below.
            ResourceLocation id = ForgeRegistries.BLOCKS.getKey(block);
            return id != null && this.bannedBlockIds.contains(id);
        }

        public boolean isBannedEntity(EntityType<?> entityType) {
            ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(entityType);
            return id != null && this.bannedEntityIds.contains(id);
        }

        public boolean isOreDimensionEnabled(ResourceKey<Level> dimension) {
            // Compares the dimension's location id, the same form that ore_dimensions strings are
            // parsed into.
            return this.oreDimensionIds.contains(dimension.m_135782_());
        }
    }
}
