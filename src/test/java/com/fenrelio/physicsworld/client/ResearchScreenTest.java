/*
 * Drives the physics table's research screen with simulated mouse input for a logged-in player,
 * and checks both the drawn text and the results on the server. Each test opens a table at its own
 * distant x coordinate through openTable and then works only through the screen. hover draws a
 * frame with the cursor placed and returns all the text drawn, click sends a press at a tree
 * position, and press clicks a header button found by its label. TestGame.tick lets the server and
 * the client exchange state between steps.
 */
package com.fenrelio.physicsworld.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrelio.physicsworld.PhysicsWorld;
import com.fenrelio.physicsworld.TestGame;
import com.fenrelio.physicsworld.config.PhysicsClientConfig;
import com.fenrelio.physicsworld.graphics.GraphicsPreset;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/**
 * At the starting zoom of 0.5 the spoke offsets halve, 70 → 35 and 126 → 63 screen px. That puts
 * the basic node at y 102 and the mass node at y 74, both in the core's column.
 */
class ResearchScreenTest {
    // The default window (854 x 480 at GUI scale 2) opens the tree with its core at (213.5, 137)
    // and zoom 0.5; the mechanics spoke points up, its nodes 70 and 126 tree px above the core.
    private static final double X = 213.5, BASIC_Y = 137 - 35, MASS_Y = 137 - 63;
    private final Minecraft mc = Minecraft.getInstance();

    @Test
    void doubleClickBuysACoveredAvailableNodeAndTheTooltipFollowsTheSync() {
        ServerPlayer player = openTable(-50000);
        // Eight samples are one short of the mass node's cost of 9, which the later steps rely on.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(PhysicsWorld.MASS_SAMPLE.get(), 8));
        // A tick passes so the screen draws after the change to the inventory.
        TestGame.tick(1);
        String tooltip = hover(X, BASIC_Y);
        assertTrue(tooltip.contains(text("research.physicsworld.mechanics_basic.description")) && tooltip.contains(text("physicsworld.research.cost", 0))
                && tooltip.contains(text("physicsworld.research.state.available")), "basic tooltip: " + tooltip);

        // A single press followed by a double press is the purchase gesture. The basic node costs
        // 0, so it can be bought with nothing to give.
        click(X, BASIC_Y, false);
        click(X, BASIC_Y, true);
        // Five ticks give the purchase time to reach the server and the result time to come back
        // before the tooltip is read again.
        TestGame.tick(5);
        assertTrue(hover(X, BASIC_Y).contains(text("physicsworld.research.state.researched")), "basic not shown researched");

        // The mass balance goes two blocks west of the table, within reach of the same player.
        BlockPos balance = new BlockPos(-50002, 64, 0);
        player.level().setBlock(balance, PhysicsWorld.MASS_BALANCE.get().defaultBlockState(), 3);
        // Using the balance performs the mass experiment, after which the mass tooltip shows the
        // experiment requirement with a check mark.
        player.level().getBlockState(balance).useWithoutItem(player.level(), player, new BlockHitResult(Vec3.atCenterOf(balance), Direction.UP, balance, false));
        tooltip = hover(X, MASS_Y);
        assertTrue(tooltip.contains(text("physicsworld.research.state.available"))
                && tooltip.contains(text("physicsworld.experiment.required", text("physicsworld.experiment.mass"), "✓")), "mass tooltip: " + tooltip);
        // 8 carried samples do not cover the cost of 9: nothing is sent, so the server never refuses.
        click(X, MASS_Y, false);
        click(X, MASS_Y, true);
        TestGame.tick(5);
        assertFalse(player.messages.contains(Component.translatable("physicsworld.research.failure.insufficient_resources")),
                "a request was sent for an uncovered cost");

        // The ninth sample makes the carried total equal the cost, so this double click does send
        // a request.
        player.getInventory().add(new ItemStack(PhysicsWorld.MASS_SAMPLE.get(), 1));
        TestGame.tick(1);
        click(X, MASS_Y, false);
        click(X, MASS_Y, true);
        TestGame.tick(1);
        // The count is read from the client player, so it passes only once the debit has been
        // synced back.
        assertEquals(0, mc.player.getInventory().countItem(PhysicsWorld.MASS_SAMPLE.get()), "samples not debited");
        assertTrue(hover(X, MASS_Y).contains(text("physicsworld.research.state.researched")), "mass not shown researched");
    }

    @Test
    void rightDragPansWheelZoomsAboutTheCursorAndTheHeaderButtonsWork() {
        ServerPlayer player = openTable(-50010);
        String basic = text("research.physicsworld.mechanics_basic.description");
        // A right drag from empty space moves the tree with the cursor.
        mc.screen.mouseClicked(new MouseButtonEvent(X + 40, BASIC_Y, 1), false);
        mc.screen.mouseDragged(new MouseButtonEvent(X + 70, BASIC_Y + 20, 1), 30, 20);
        mc.screen.mouseReleased(new MouseButtonEvent(X + 70, BASIC_Y + 20, 1));
        // The drag moved the pointer by (30, 20), so the node is looked for 30 px right of and 20
        // px below its first place.
        assertFalse(hover(X, BASIC_Y).contains(basic), "node stayed in place after the pan");
        assertTrue(hover(X + 30, BASIC_Y + 20).contains(basic), "node did not follow the pan");
        // Twenty wheel steps up stop at zoom 1.75; the point under the cursor stays put, so the
        // node 30 px below it (at 0.5) ends 105 px below it.
        for (int i = 0; i < 20; i++) mc.screen.mouseScrolled(X + 30, BASIC_Y - 10, 0, 1);
        // The node sits 30 px below the cursor at y BASIC_Y - 10. Zooming from 0.5 to 1.75 scales
        // that gap by 3.5 to 105 px, which puts the node at BASIC_Y + 95.
        assertTrue(hover(X + 30, BASIC_Y + 95).contains(basic), "zoom not about the cursor or past its limit");

        GraphicsPreset before = PhysicsClientConfig.preset();
        press("FX");
        // FX is judged by whether the preset is OFF before and after, so the check holds from any
        // starting preset.
        assertNotEquals(before == GraphicsPreset.OFF, PhysicsClientConfig.preset() == GraphicsPreset.OFF, "FX did not toggle research effects");
        press("FX");
        assertEquals(before, PhysicsClientConfig.preset(), "FX did not turn research effects back on");
        // The table screen instance is kept to prove that closing the settings returns to it and
        // not to a new screen.
        Screen table = mc.screen;
        press("GFX");
        assertInstanceOf(GraphicsSettingsScreen.class, mc.screen, "GFX did not open the graphics settings");
        mc.screen.onClose();
        assertSame(table, mc.screen, "graphics settings did not return to the table");
        // Closing the table must also close the research menu on the server, leaving the player's
        // own inventory menu as the open container.
        mc.screen.onClose();
        assertSame(player.inventoryMenu, player.containerMenu, "closing the screen left the server's research menu open");
    }

    /**
     * Places a physics table at (x, 64, 0) and puts the player one block south of it at height 65.
     * It then uses the table's top face as if clicked; flag 3 makes setBlock update neighbours and
     * notify clients. Returns the player once the research screen is showing.
     */
    private ServerPlayer openTable(int x) {
        ServerPlayer player = TestGame.login();
        BlockPos table = new BlockPos(x, 64, 0);
        player.setPos(x + 0.5, 65, 1.5);
        player.level().setBlock(table, PhysicsWorld.PHYSICS_TABLE.get().defaultBlockState(), 3);
        player.level().getBlockState(table).useWithoutItem(player.level(), player, new BlockHitResult(Vec3.atCenterOf(table), Direction.UP, table, false));
        assertInstanceOf(PhysicsTableScreen.class, mc.screen, "using the table did not show the research screen");
        return player;
    }

    /** All text drawn with the cursor there; wrapped tooltip lines join back with spaces. */
    private String hover(double x, double y) {
        mc.mouseX = x;
        mc.mouseY = y;
        // A fresh frame is drawn on every call, so the text reflects whatever state the last tick
        // delivered.
        return String.join(" ", mc.render().texts);
    }

    /**
     * Sends a press with button 1, the same button the pan test drags with. A double click is
     * marked by the second argument, not by timing.
     */
    private void click(double x, double y, boolean doubleClick) {
        mc.screen.mouseClicked(new MouseButtonEvent(x, y, 1), doubleClick);
    }

    private void press(String label) {
        // orElseThrow fails the test when no widget carries the label. The click lands one pixel
        // inside the button's top-left corner, using button 0.
        Button button = mc.screen.widgets.stream().filter(b -> b.message.getString().equals(label)).findFirst().orElseThrow();
        mc.screen.mouseClicked(new MouseButtonEvent(button.x + 1, button.y + 1, 0), false);
    }

    /**
     * Resolving keys through Component keeps the expected strings in the same language and format
     * the screen draws.
     */
    private static String text(String key, Object... args) {
        return Component.translatable(key, args).getString();
    }
}
