/*
 * Runs a research purchase for a server player who has a valid physics menu open, and reports the
 * outcome in a chat message. The open menu supplies the tier and the rate limit.
 * ResearchService.purchase decides the result, using callbacks that check completed experiments
 * and that count and remove mass samples from the inventory. Only a success saves the changed
 * progress and grants the first research discovery.
 */
package com.fenrelio.physicsworld.network;

import com.fenrelio.physicsworld.PhysicsWorld;
import com.fenrelio.physicsworld.advancement.ScientificDiscoveries;
import com.fenrelio.physicsworld.forge.ResearchStorage;
import com.fenrelio.physicsworld.menu.PhysicsTableMenu;
import com.fenrelio.physicsworld.research.ModAttachments;
import com.fenrelio.physicsworld.research.PlayerResearchData;
import com.fenrelio.physicsworld.research.ResearchProgress;
import com.fenrelio.physicsworld.research.ResearchRegistry;
import com.fenrelio.physicsworld.research.ResearchService;

import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public final class ResearchNetwork {
    private ResearchNetwork() {
    }

    public static boolean research(ServerPlayer player, String id) {
        // Spectators, players with no physics menu open and menus that are no longer valid are
        // refused without any message.
        if (!player.isSpectator() && player.containerMenu instanceof PhysicsTableMenu menu && menu.stillValid(player)) {
            // A rate-limited request returns before any message is sent.
            if (!menu.allowResearch(player.level().getGameTime())) return false;
            // The id is canonicalised before purchase so that the registry lookup in the success
            // message uses the same id.
            id = ResearchRegistry.canonicalId(id);
            ResearchProgress progress = PlayerResearchData.getProgress(player);
            ResearchService.Result result = ResearchService.purchase(
                    id,
                    progress,
                    menu.tier(),
                    ResearchStorage.get(player, ModAttachments.EXPERIMENTS)::contains,
                    () -> countSamples(player),
                    amount -> removeSamples(player, amount)
            );
            if (result == ResearchService.Result.SUCCESS) {
                PlayerResearchData.saveProgress(player, progress);
                ScientificDiscoveries.award(player, "first_research");
                // Marks the inventory as changed and broadcasts it so the client sees the samples
                // that were removed.
                player.getInventory().setChanged();
                player.inventoryMenu.broadcastChanges();
                player.sendSystemMessage(Component.translatable("physicsworld.research.success", Component.translatable(ResearchRegistry.get(id).titleKey())));
                return true;
            }
            // The message key comes from the lower-cased result name, so each non-success result
            // needs a matching translation key.
            player.sendSystemMessage(Component.translatable("physicsworld.research.failure." + result.name().toLowerCase(Locale.ROOT)));
            return false;
        }
        return false;
    }

    /**
     * Adds up the counts of mass sample stacks over every slot the inventory reports.
     */
    private static int countSamples(ServerPlayer player) {
        int count = 0;
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (stack.is(PhysicsWorld.MASS_SAMPLE.get())) count += stack.getCount();
        }
        return count;
    }

    /**
     * Removes samples from slots in index order. For example, an amount of 5 against stacks of 3
     * and 4 empties the first stack and leaves 2 in the second. If fewer samples are found than
     * requested, it throws after shrinking what it found.
     */
    private static void removeSamples(ServerPlayer player, int amount) {
        for (int i = 0; i < player.getInventory().getContainerSize() && amount > 0; i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (stack.is(PhysicsWorld.MASS_SAMPLE.get())) {
                int taken = Math.min(amount, stack.getCount());
                stack.shrink(taken);
                amount -= taken;
            }
        }
        if (amount != 0) throw new IllegalStateException("Inventory changed during research transaction");
    }
}
