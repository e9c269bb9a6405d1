/*
 * Checks that every name the mod registers, and every research node's title and description, has a
 * translation. It then checks that a blueprint's chat message fills in its item's name. Keys are
 * collected per registry with the game's prefix for each kind. Each key is tested by whether
 * Component.translatable gives it back unchanged, and all misses are reported together in one
 * assertion.
 */
package com.fenrelio.physicsworld;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrelio.physicsworld.research.ResearchNode;
import com.fenrelio.physicsworld.research.ResearchRegistry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class LangTest {
    @Test
    void everyRegisteredNameResearchNodeAndTabResolvesAndMessagesFillTheirArguments() {
        TestGame.server();
        List<String> keys = new ArrayList<>();
        for (var item : BuiltInRegistries.ITEM) {
            String path = path(BuiltInRegistries.ITEM, item);
            // Block items share their block's key, so they are checked under block.physicsworld
            // rather than item.physicsworld.
            if (path != null) keys.add((item instanceof BlockItem ? "block.physicsworld." : "item.physicsworld.") + path);
        }
        for (var block : BuiltInRegistries.BLOCK) add(keys, "block.physicsworld.", path(BuiltInRegistries.BLOCK, block));
        for (var type : BuiltInRegistries.ENTITY_TYPE) add(keys, "entity.physicsworld.", path(BuiltInRegistries.ENTITY_TYPE, type));
        for (var effect : BuiltInRegistries.MOB_EFFECT) add(keys, "effect.physicsworld.", path(BuiltInRegistries.MOB_EFFECT, effect));
        // Each potion needs four keys, one per item form that carries it: drinkable, splash,
        // lingering and tipped arrow.
        for (var potion : BuiltInRegistries.POTION) {
            for (String form : List.of("potion", "splash_potion", "lingering_potion", "tipped_arrow")) {
                add(keys, "item.minecraft." + form + ".effect.", path(BuiltInRegistries.POTION, potion));
            }
        }
        for (ResearchNode node : ResearchRegistry.getAll().values()) keys.addAll(List.of(node.titleKey(), node.descriptionKey()));
        // A translatable component with no entry renders as its own key, which marks it missing.
        // The ArrayList wrapper is needed because toList returns an unmodifiable list and the tab
        // check below may add to it.
        List<String> missing = new ArrayList<>(keys.stream().filter(k -> Component.translatable(k).getString().equals(k)).toList());
        // An untranslated tab name shows as a key starting with itemGroup., which counts as
        // missing.
        if (PhysicsWorld.PHYSICS_TAB.get().getDisplayName().getString().startsWith("itemGroup.")) missing.add("the creative tab");
        // The lower bound of 100 stops the test passing when the loops collect next to nothing.
        assertTrue(keys.size() > 100 && missing.isEmpty(), keys.size() + " keys, untranslated: " + missing);

        ServerPlayer player = TestGame.login();
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(PhysicsWorld.BLUEPRINT_GRAVITY.get()));
        player.getMainHandItem().getItem().use(player.level(), player, InteractionHand.MAIN_HAND);
        // The message must contain the item's translated name, Gravity Blueprint, and not a raw
        // key or placeholder.
        assertEquals("Learned: Gravity Blueprint", player.messages.getLast().getString(), "blueprint message with its item name");
    }

    /**
     * Returns null for ids outside the mod's namespace, which add then skips.
     */
    private static <T> String path(Registry<T> registry, T value) {
        var id = registry.getKey(value);
        return id.getNamespace().equals(PhysicsWorld.MODID) ? id.getPath() : null;
    }

    private static void add(List<String> keys, String prefix, String path) {
        if (path != null) keys.add(prefix + path);
    }
}
