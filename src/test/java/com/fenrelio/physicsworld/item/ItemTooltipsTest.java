/*
 * Checks the tooltips of two instruments held by a player whose research unlocks them. The
 * capacitor shows its name first and its charged state, and the magnet shows its remaining power
 * and range. On a narrow window the item descriptions wrap to fit without losing text, and a met
 * requirement keeps its green colour.
 */
package com.fenrelio.physicsworld.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrelio.physicsworld.PhysicsWorld;
import com.fenrelio.physicsworld.TestGame;
import com.fenrelio.physicsworld.forge.ResearchStorage;
import com.fenrelio.physicsworld.research.ModAttachments;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

import org.junit.jupiter.api.Test;

class ItemTooltipsTest {
    private final Minecraft mc = Minecraft.getInstance();

    @Test
    void instrumentTooltipsShowTheirStateAndDescriptionsWrapToTheScreen() {
        ServerPlayer player = TestGame.login();
        ResearchStorage.set(player, ModAttachments.RESEARCHED_NODES, List.of("mechanics_basic", "mechanics_mass", "electricity_basic",
                "electricity_charge", "magnetism_basic", "magnetism_field", "magnetism_force", "magnetism_materials", "magnetism_electromagnetism"));
        player.getInventory().add(new ItemStack(Items.REDSTONE, 2));
        // Selecting slot 0 and then slot 1 makes each setItemInHand fill a different hotbar slot:
        // the capacitor stays in slot 0 and the magnet goes to slot 1.
        for (int slot : new int[] {0, 1}) {
            player.getInventory().selected = slot;
            player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(slot == 0 ? PhysicsWorld.CAPACITOR.get() : PhysicsWorld.MAGNET.get()));
            player.getMainHandItem().getItem().use(player.level(), player, InteractionHand.MAIN_HAND);
        }
        // One tick lets the item state reach the client, whose inventory the tooltips are read
        // from.
        TestGame.tick(1);

        List<Component> capacitor = tooltip(0);
        assertEquals(Component.translatable("item.physicsworld.capacitor"), capacitor.get(0), "the tooltip does not start with the name");
        assertTrue(capacitor.contains(Component.translatable("physicsworld.capacitor.state.charged")), "capacitor state missing: " + capacitor);
        List<Component> magnet = tooltip(1);
        assertTrue(magnet.contains(Component.translatable("physicsworld.magnet.power_remaining", 10L)), "magnet power missing: " + magnet);
        assertTrue(magnet.contains(Component.translatable("physicsworld.magnet.range", 7)), "powered magnet range missing: " + magnet);

        int width = mc.getWindow().width;
        try {
            // A window 150 GUI px wide wraps the descriptions to 118 px.
            mc.getWindow().width = 300;
            ItemStack stack = mc.player.getInventory().getItem(1);
            List<Component> lines = tooltip(1), hover = new ArrayList<>(), described = new ArrayList<>();
            stack.getItem().appendHoverText(stack, Item.TooltipContext.of(mc.level), TooltipDisplay.DEFAULT, hover::add, TooltipFlag.NORMAL);
            PhysicsItemDescriptions.describe(stack, mc.player, described);
            // The tooltip is the name line, then the item's hover text, then the wrapped
            // descriptions, so the descriptions start at index 1 + hover.size().
            List<Component> wrapped = lines.subList(1 + hover.size(), lines.size());
            // Wrapping splits lines, so having more lines than descriptions shows it happened, and
            // each line must fit the 118 px limit.
            assertTrue(wrapped.size() > described.size() && wrapped.stream().allMatch(l -> mc.font.width(l.getString()) <= 118), "descriptions not wrapped: " + wrapped);
            assertEquals(text(described), text(wrapped), "wrapping lost text");
            assertTrue(wrapped.stream().anyMatch(l -> ChatFormatting.GREEN.getColor().equals(l.getStyle().getColor())), "the met requirement is not green");
        } finally {
            // The width is restored even on failure, so later tests draw at the normal size.
            mc.getWindow().width = width;
        }
    }

    private List<Component> tooltip(int slot) {
        return mc.player.getInventory().getItem(slot).getTooltipLines(Item.TooltipContext.of(mc.level), mc.player, TooltipFlag.NORMAL);
    }

    /**
     * Spaces are removed before comparing, since a wrap may drop the space it breaks at.
     */
    private static String text(List<Component> lines) {
        return String.join("", lines.stream().map(Component::getString).toList()).replace(" ", "");
    }
}
