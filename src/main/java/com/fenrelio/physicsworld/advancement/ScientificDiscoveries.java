/*
 * Grants the mod's discovery advancements to server players, either on direct request or through a
 * periodic check of research progress, laboratory presence and inventory. award looks up an
 * advancement at "discoveries/<id>" in the "physicsworld" namespace and grants one criterion,
 * which defaults to "done". tick decides which awards are due and routes each one through award.
 * Spectators receive nothing, and an id with no loaded advancement is ignored.
 */
package com.fenrelio.physicsworld.advancement;

import com.fenrelio.physicsworld.PhysicsWorld;
import com.fenrelio.physicsworld.forge.ResearchStorage;
import com.fenrelio.physicsworld.laboratory.Laboratories;
import com.fenrelio.physicsworld.research.ModAttachments;
import com.fenrelio.physicsworld.research.ResearchRegistry;
import com.fenrelio.physicsworld.research.ResearchType;

import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.Structure;

public final class ScientificDiscoveries {
    private ScientificDiscoveries() {}
    public static void award(ServerPlayer player, String id) { award(player, id, "done"); }
    public static void award(ServerPlayer player, String id, String criterion) {
        if (player.isSpectator()) return;
        AdvancementHolder advancement = player.level().getServer().getAdvancements()
            .get(Identifier.fromNamespaceAndPath("physicsworld", "discoveries/" + id));
        if (advancement != null) player.getAdvancements().award(advancement, criterion);
    }
    public static void tick(ServerPlayer player) {
        // tick is meant to be called every tick, but it only does work on every 100th tick of the
        // player's own counter, which is 5 seconds at 20 ticks per second.
        if (player.tickCount % 100 != 0) return;
        List<String> nodes = ResearchStorage.get(player, ModAttachments.RESEARCHED_NODES);
        if (!nodes.isEmpty()) award(player, "first_research");
        for (ResearchType type : ResearchType.values()) {
            // allMatch on an empty stream is true, so a research type with no registered nodes has
            // its branch award granted on the first check.
            if (ResearchRegistry.getAll().values().stream().filter(n -> n.getType() == type).allMatch(n -> nodes.contains(n.getId())))
                award(player, "branch_" + type.name().toLowerCase(Locale.ROOT));
        }
        ServerLevel level = player.level();
        Registry<Structure> registry = level.registryAccess().lookupOrThrow(Registries.STRUCTURE);
        for (Laboratories.Variant variant : Laboratories.Variant.values()) {
            // OVERWORLD and DEEP laboratories both generate in the Overworld, so both are tested
            // there, and the switch must cover every variant.
            boolean matching = switch (variant) {
                case OVERWORLD, DEEP -> level.dimension().equals(Level.OVERWORLD);
                case NETHER -> level.dimension().equals(Level.NETHER);
                case END -> level.dimension().equals(Level.END);
            };
            if (!matching) continue;
            var key = ResourceKey.create(Registries.STRUCTURE,
                Identifier.fromNamespaceAndPath("physicsworld", variant.path()));
            Optional<Holder.Reference<Structure>> structure = registry.get(key);
            // Continues only if the structure is registered and the player's block position lies
            // inside a valid start of it.
            if (structure.isEmpty() || !level.structureManager().getStructureAt(player.blockPosition(), structure.get().value()).isValid()) continue;
            award(player, "first_lab");
            if (variant == Laboratories.Variant.DEEP) award(player, "deep_lab");
            // "all_dimensions" takes one criterion per dimension, so a DEEP laboratory is credited
            // as the "overworld" visit.
            award(player, "all_dimensions", variant == Laboratories.Variant.DEEP ? "overworld" : variant.name().toLowerCase(Locale.ROOT));
        }
        if (player.getInventory().countItem(PhysicsWorld.GRAVITY_BOOTS.get()) > 0) award(player, "end_equipment");
    }
}
