/*
 * Checks that the creative tab shows exactly the mod's items, 41 of them, in the order the item
 * registry iterates them.
 */
package com.fenrelio.physicsworld;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.stream.StreamSupport;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class CreativeTabTest {
    @Test
    void physicsTabListsEveryModItemInRegistrationOrder() {
        TestGame.server();
        // Filtering the item registry by namespace gives the mod's items in registry order, the
        // reference list for the tab.
        List<Item> registered = StreamSupport.stream(BuiltInRegistries.ITEM.spliterator(), false)
                .filter(item -> BuiltInRegistries.ITEM.getKey(item).getNamespace().equals(PhysicsWorld.MODID)).toList();
        List<Item> shown = PhysicsWorld.PHYSICS_TAB.get().getDisplayItems().stream().map(ItemStack::getItem).toList();
        // Checked before the order, so a wrong count fails with its own message.
        assertEquals(41, shown.size(), "items shown");
        assertEquals(registered, shown, "tab order");
    }
}
