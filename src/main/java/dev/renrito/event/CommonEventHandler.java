package dev.renrito.event;

import dev.renrito.config.ServerConfigManager;

import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Several responsibilities live here to keep them on the same event bus:
 *  • Item scrub: every tick each player's inventory, carried item and open
 *    container slots are checked and any banned item is destroyed.  Hooks
 *    PlayerTickEvent (END-phase) so there is exactly one event per player per tick.
 *  • Entity-join cancel: when a bannable entity type or dropped item enters
 *    the world the event is cancelled and the entity is discarded before it
 *    even becomes visible.
 *  • Potion effect cancel: configured MobEffects are denied before they are
 *    applied via the MobEffectEvent.Applicable hook.
 *  • Recipe removal: before the server starts any recipe whose output matches
 *    a banned item is stripped from the recipe manager so it cannot be crafted.
 *
 */
public final class CommonEventHandler {


@SubscribeEvent
public void onPlayerTick(TickEvent.PlayerTickEvent event) {
    if (event.phase != TickEvent.Phase.END || event.player.m_9236_().m_5776_()) {
        return;
    }

    // The snapshot is read anew each tick, so a config change applies from the next tick on.
    scrubPlayer(event.player, ServerConfigManager.getSnapshot());
}

    // ── Entity join ────────────────────────────────────────────────────────────

    @SubscribeEvent
    public void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (event.getLevel().m_5776_()) {
            return;
        }

        ServerConfigManager.BanSnapshot snapshot = ServerConfigManager.getSnapshot();
        Entity entity = event.getEntity();
        // Players are never discarded here, even when their type is in the banned entity set.
        if (!(entity instanceof Player) && snapshot.isBannedEntity(entity.m_6095_())) {
            // The event is cancelled and the entity discarded; both are done on the same path.
            event.setCanceled(true);
            entity.m_146870_();
            return;
        }

        // Reached only when the entity was not already removed by the entity check above.
        if (entity instanceof ItemEntity itemEntity
                && snapshot.isBannedItem(itemEntity.m_32055_())) {
            event.setCanceled(true);
            itemEntity.m_146870_();
        }
    }

    // ── Inventory ──────────────────────────────────────────────────────────────

    private static void scrubPlayer(Player player,
                                    ServerConfigManager.BanSnapshot snapshot) {
        Inventory inventory = player.m_150109_();
        scrubList(inventory.f_35974_,   snapshot);
        scrubList(inventory.f_35975_,   snapshot);
        scrubList(inventory.f_35976_, snapshot);

        // The carried stack and the open container's slots are checked as well as the inventory
        // lists.
        if (snapshot.isBannedItem(player.f_36096_.m_142621_())) {
            player.f_36096_.m_142503_(ItemStack.f_41583_);
        }

        player.f_36096_.f_38839_.forEach(slot -> {
            if (snapshot.isBannedItem(slot.m_7993_())) {
                slot.m_5852_(ItemStack.f_41583_);
            }
        });
    }

    private static void scrubList(List<ItemStack> stacks,
                                   ServerConfigManager.BanSnapshot snapshot) {
        // Banned stacks are replaced by index rather than removed, so list length and slot
        // positions stay fixed.
        for (int i = 0; i < stacks.size(); i++) {
            if (snapshot.isBannedItem(stacks.get(i))) {
                stacks.set(i, ItemStack.f_41583_);
            }
        }
    }

    // ── Potion effects ─────────────────────────────────────────────────────────

    @SubscribeEvent
    public void onMobEffectApplicable(MobEffectEvent.Applicable event) {
        // No effect instance means there is nothing to check.
        if (event.getEffectInstance() == null) {
            return;
        }

        ServerConfigManager.BanSnapshot snapshot = ServerConfigManager.getSnapshot();
        ResourceLocation effectId = ForgeRegistries.MOB_EFFECTS
                .getKey(event.getEffectInstance().m_19544_());
        // Effects are matched against configuredIds, not the banned item or block sets.
        if (effectId != null && snapshot.configuredIds().contains(effectId)) {
            event.setResult(Event.Result.DENY);
        }
    }

    // ── Recipe removal at server start ─────────────────────────────────────────

    @SubscribeEvent
    public void onServerAboutToStart(ServerAboutToStartEvent event) {
        ServerConfigManager.BanSnapshot snapshot = ServerConfigManager.getSnapshot();
        // With no banned items, the recipes are left untouched.
        if (snapshot.bannedItemIds().isEmpty()) {
            return;
        }

        RecipeManager recipeManager = event.getServer().m_129894_();
        RegistryAccess.Frozen registryAccess = event.getServer().m_206579_();
        List<Recipe<?>> banned = recipeManager.m_44051_().stream()
                .filter(recipe -> snapshot.isBannedItem(recipe.m_8043_(registryAccess)))
                .toList();

        if (!banned.isEmpty()) {
            // The kept list uses the same test negated, so every recipe whose result is not banned
            // survives, and only that list is passed to m_44024_.
            List<Recipe<?>> remaining = recipeManager.m_44051_().stream()
                    .filter(recipe -> !snapshot.isBannedItem(recipe.m_8043_(registryAccess)))
                    .toList();
            recipeManager.m_44024_(remaining);
        }
    }
}
