/*
 * Reads and writes Codec-encoded values per key inside the player's persistent data, and falls
 * back to a key's initial value when nothing usable is stored. Writing one of the three research
 * keys on the server pushes a fresh Sync to that player. clonePlayer carries the whole compound
 * over to the new player entity.
 */
package com.fenrelio.physicsworld.forge;

import com.fenrelio.physicsworld.research.ModAttachments;
import com.mojang.serialization.Codec;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;

/** Per-player Codec storage kept under one compound in the player's persistent data. */
public final class ResearchStorage {
    public static final String ROOT = "PhysicsWorldForge";

    /**
     * id names the entry in the compound, codec converts to and from NBT, and initial supplies the
     * fallback value.
     */
    public record Key<T>(String id, Codec<T> codec, Supplier<T> initial) {
    }

    public static <T> T get(Player player, Key<T> key) {
        CompoundTag root = player.getPersistentData().getCompound(ROOT).orElseGet(CompoundTag::new);
        Tag stored = root.get(key.id());
        // A missing entry and one the codec cannot parse both yield initial(), so corrupt data
        // reads as the default instead of failing.
        return stored == null ? key.initial().get() :
                key.codec().parse(NbtOps.INSTANCE, stored).result().orElseGet(key.initial());
    }

    public static <T> void set(Player player, Key<T> key, T value) {
        CompoundTag root = player.getPersistentData().getCompound(ROOT).orElseGet(CompoundTag::new);
        // getOrThrow makes a value the codec cannot encode throw before anything is stored.
        root.put(key.id(), key.codec().encodeStart(NbtOps.INSTANCE, value).getOrThrow());
        // Putting the root back attaches a newly created compound when none existed yet.
        player.getPersistentData().put(ROOT, root);
        // Keys are compared by identity against the ModAttachments constants.
        if (player instanceof ServerPlayer server && (key == ModAttachments.RESEARCHED_NODES
                || key == ModAttachments.EXPERIMENTS || key == ModAttachments.BLUEPRINTS)) ForgeNetwork.sync(server);
    }

    public static void remove(Player player, Key<?> key) {
        // Nothing is created when the root is absent, and unlike set this sends no sync.
        player.getPersistentData().getCompound(ROOT).ifPresent(root -> root.remove(key.id()));
    }

    public static void clonePlayer(PlayerEvent.Clone event) {
        event.getOriginal().getPersistentData().getCompound(ROOT)
                .ifPresent(root -> event.getEntity().getPersistentData().put(ROOT, root.copy()));
    }
}
