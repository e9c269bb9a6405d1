/*
 * Loads, migrates and saves a server player's research progress and experiment list, and grants
 * the one-time journal and field guide. getProgress merges the current key, the older
 * ResearchAttachments key and a legacy NBT tree, then adds each category's basic node. It writes
 * back only when the result differs, and saveProgress clears both older sources. Every query
 * method reloads through getProgress, so any query can cause a storage write. onLogin runs the
 * load before the item grants and the root advancement.
 */
package com.fenrelio.physicsworld.research;

import com.fenrelio.physicsworld.PhysicsWorld;
import com.fenrelio.physicsworld.advancement.ScientificDiscoveries;
import com.fenrelio.physicsworld.forge.ResearchStorage;
import com.fenrelio.physicsworld.network.ResearchNetwork;

import java.util.List;
import java.util.TreeSet;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.PlayerEvent;

/**
 * Persistent per-player research storage with the legacy NBT tree retained for migration.
 */
public final class PlayerResearchData {
    private static final String DATA_KEY = "PhysicsWorldResearch";

    private PlayerResearchData() {}

    public static ResearchProgress getProgress(ServerPlayer player) {
        ResearchProgress progress = ResearchProgress.fromList(ResearchStorage.get(player, ModAttachments.RESEARCHED_NODES));
        // Import the older attachment key; it is removed on the next save.
        for (String id : ResearchStorage.get(player, ResearchAttachments.RESEARCH_PROGRESS).toList()) {
            progress.research(id);
        }
        // Import the legacy NBT tree; it is removed on the next save.
        var legacy = player.getPersistentData().getCompound(DATA_KEY).orElseGet(CompoundTag::new);
        // A missing compound gives an empty tag. Only keys whose stored boolean is true count as
        // researched.
        for (String id : legacy.keySet()) {
            if (legacy.getBoolean(id).orElse(false)) {
                progress.research(id);
            }
        }
        // Each known node implies its category's basic node; for example, a stored gravity node
        // adds gravity_basic. Unknown ids are kept but add no basic node. Adding while looping is
        // fine because toList returns a copy.
        for (String id : progress.toList()) {
            ResearchNode node = ResearchRegistry.get(id);
            if (node == null) continue;
            // This switch expression has no default, so adding a ResearchType constant stops
            // compilation until a basic node is chosen for it.
            String root = switch (node.getType()) {
            case MECHANICS -> "mechanics_basic";
            case GRAVITY -> "gravity_basic";
            case ELECTRICITY -> "electricity_basic";
            case THERMODYNAMICS -> "thermodynamics_basic";
            case LIGHT -> "light_basic";
            case MAGNETISM -> "magnetism_basic";
            };
            progress.research(root);
        }
        // The ordered lists are compared, so a reorder alone also triggers a save.
        if (!progress.toList().equals(ResearchStorage.get(player, ModAttachments.RESEARCHED_NODES))) saveProgress(player, progress);
        // TreeSet sorts the names. Names that no requirement uses are dropped, then the experiment
        // for every research the player already holds is added. For example, holding
        // mechanics_momentum records "collision".
        var experiments = new TreeSet<>(ResearchStorage.get(player, ModAttachments.EXPERIMENTS));
        experiments.retainAll(ExperimentRequirements.RESEARCH.values());
        ExperimentRequirements.RESEARCH.forEach((research, experiment) -> {
            if (progress.isResearched(research)) experiments.add(experiment);
        });
        var normalized = List.copyOf(experiments);
        // Writes only when the normalized list differs from what is stored.
        if (!normalized.equals(ResearchStorage.get(player, ModAttachments.EXPERIMENTS))) {
            ResearchStorage.set(player, ModAttachments.EXPERIMENTS, normalized);
        }
        return progress;
    }

    /**
     * Writes the current key first, then drops the two older sources so the next load does not
     * import them again.
     */
    public static void saveProgress(ServerPlayer player, ResearchProgress progress) {
        ResearchStorage.set(player, ModAttachments.RESEARCHED_NODES, progress.toList());
        ResearchStorage.remove(player, ResearchAttachments.RESEARCH_PROGRESS);
        player.getPersistentData().remove(DATA_KEY);
    }

    public static boolean isResearched(ServerPlayer player, String id) {
        return getProgress(player).isResearched(id);
    }

    public static boolean hasRequiredResearch(ServerPlayer player, String id) {
        return ResearchRequirements.areMet(id, getProgress(player));
    }

    /**
     * Both the ResearchService rule and the experiment gate must pass. Because && short-circuits
     * left to right, EXPERIMENTS is read only after getProgress has normalized it.
     */
    public static boolean canResearch(ServerPlayer player, String id) {
        return ResearchService.canResearch(id, getProgress(player)) && ExperimentRequirements.allows(id,
                ResearchStorage.get(player, ModAttachments.EXPERIMENTS)::contains);
    }

    public static boolean research(ServerPlayer player, String id) {
        return ResearchNetwork.research(player, id);
    }

    /**
     * Returns false if the journal was already issued or its drop could not be spawned. In the
     * second case the flag stays unset, so a later call tries again.
     */
    public static boolean issueJournal(ServerPlayer player) {
        if (ResearchStorage.get(player, ModAttachments.JOURNAL_ISSUED)) return false;
        var journal = new ItemStack(PhysicsWorld.RESEARCH_JOURNAL.get());
        int slot = player.getInventory().getFreeSlot();
        // A negative slot means the inventory has no free slot, so the item is dropped at the
        // player instead.
        if (slot >= 0) {
            player.getInventory().setItem(slot, journal);
        } else {
            var drop = new ItemEntity(player.level(),
                    player.getX(), player.getY() + .5, player.getZ(), journal);
            // Targets the drop at this player with no pickup delay so it can be collected at once.
            drop.setTarget(player.getUUID());
            drop.setNoPickUpDelay();
            if (!player.level().addFreshEntity(drop)) return false;
        }
        // The flag is set only after the item has been delivered.
        ResearchStorage.set(player, ModAttachments.JOURNAL_ISSUED, true);
        player.getInventory().setChanged();
        return true;
    }

    /**
     * Same flow as issueJournal, using the field guide and its own flag.
     */
    public static boolean issueGuide(ServerPlayer player) {
        if (ResearchStorage.get(player, ModAttachments.GUIDE_ISSUED)) return false;
        var guide = new ItemStack(PhysicsWorld.FIELD_GUIDE.get());
        int slot = player.getInventory().getFreeSlot();
        if (slot >= 0) {
            player.getInventory().setItem(slot, guide);
        } else {
            var drop = new ItemEntity(player.level(),
                    player.getX(), player.getY() + .5, player.getZ(), guide);
            drop.setTarget(player.getUUID());
            drop.setNoPickUpDelay();
            if (!player.level().addFreshEntity(drop)) return false;
        }
        ResearchStorage.set(player, ModAttachments.GUIDE_ISSUED, true);
        player.getInventory().setChanged();
        return true;
    }

    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Loading first migrates stored data and fills in experiments before the items and
            // advancement are granted.
            getProgress(player);
            issueJournal(player);
            issueGuide(player);
            ScientificDiscoveries.award(player, "root");
        }
    }
}
