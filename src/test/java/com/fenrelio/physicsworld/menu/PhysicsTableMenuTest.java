/*
 * Checks that using each of the three physics tables gives a server menu of the matching research
 * tier, the matching menu type on the client player, and a PhysicsTableScreen whose render
 * includes the table's translated title. It also checks that BUTTON_RESEARCH_MASS at an open table
 * spends mass samples and adds mechanics_mass to the research the client holds. Both tests place
 * the table with the use helper, which sets the block and uses it empty-handed from above, so the
 * open menu is the one that interaction produced.
 */
package com.fenrelio.physicsworld.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrelio.physicsworld.PhysicsWorld;
import com.fenrelio.physicsworld.TestGame;
import com.fenrelio.physicsworld.client.PhysicsTableScreen;
import com.fenrelio.physicsworld.forge.ResearchStorage;
import com.fenrelio.physicsworld.research.ModAttachments;
import com.fenrelio.physicsworld.research.PlayerResearchData;
import com.fenrelio.physicsworld.research.ResearchProgress;
import com.fenrelio.physicsworld.research.ResearchTier;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class PhysicsTableMenuTest {
    /**
     * The client singleton: the assertions read its player, screen and render to check the client
     * side after the server-side use.
     */
    private final Minecraft mc = Minecraft.getInstance();

    /**
     * One row of expectations: the block to place, the tier its server menu must report, the menu
     * type the client must hold, and the translation key of the title the screen must draw.
     */
    private record Table(Block block, ResearchTier tier, MenuType<?> type, String title) {
    }

    @Test
    void eachTableOpensTheMenuAndScreenOfItsTier() {
        ServerPlayer player = TestGame.login();
        // Each table goes one block further west (-5000, then -5001, then -5002), so a new table
        // never replaces the previous one.
        int x = -5000;
        for (Table table : List.of(
                new Table(PhysicsWorld.PHYSICS_TABLE.get(), ResearchTier.OVERWORLD, ModMenus.PHYSICS_TABLE.get(), "menu.physicsworld.physics_table"),
                new Table(PhysicsWorld.NETHER_PHYSICS_TABLE.get(), ResearchTier.NETHER, ModMenus.NETHER_TABLE.get(), "menu.physicsworld.nether_physics_table"),
                new Table(PhysicsWorld.END_PHYSICS_TABLE.get(), ResearchTier.END, ModMenus.END_TABLE.get(), "menu.physicsworld.end_physics_table"))) {
            use(player, x--, table.block());
            // assertInstanceOf fails on a menu of any other class and otherwise returns it cast,
            // so tier() is read from the open server menu.
            assertEquals(table.tier(), assertInstanceOf(PhysicsTableMenu.class, player.containerMenu).tier(), "server menu tier");
            assertSame(table.type(), mc.player.containerMenu.getType(), "client menu type");
            assertInstanceOf(PhysicsTableScreen.class, mc.screen, "table screen");
            List<String> texts = mc.render().texts;
            // The title is matched as its resolved text, because the render records a component's
            // getString and not its key.
            assertTrue(texts.contains(Component.translatable(table.title()).getString()), table.title() + " not shown in " + texts);
        }
    }

    @Test
    void buttonZeroResearchesMassAtTheOpenTable() {
        ServerPlayer player = TestGame.login();
        // -5010 lies outside the three spots the first test uses, so the two tests never share a
        // block.
        use(player, -5010, PhysicsWorld.PHYSICS_TABLE.get());
        // With ten samples and one expected afterwards, the research must cost 10 - 9 = 9 of them.
        player.getInventory().add(new ItemStack(PhysicsWorld.MASS_SAMPLE.get(), 10));
        // The prerequisite node and the recorded mass experiment are written after the menu is
        // already open, so the press has to see state set after opening.
        PlayerResearchData.saveProgress(player, ResearchProgress.fromList(List.of("mechanics_basic")));
        ResearchStorage.set(player, ModAttachments.EXPERIMENTS, List.of("mass"));

        // The boolean from clickMenuButton is the only sign here that the button acted; false
        // fails the test.
        assertTrue(player.containerMenu.clickMenuButton(player, PhysicsTableMenu.BUTTON_RESEARCH_MASS), "button 0 did not research");
        assertEquals(1, player.getInventory().countItem(PhysicsWorld.MASS_SAMPLE.get()), "samples left after paying 9");
        // This reads mc.player rather than the server player, so it covers the sync to the client;
        // list equality also fixes the order, with the existing node first and the new node
        // appended.
        assertEquals(List.of("mechanics_basic", "mechanics_mass"), ResearchStorage.get(mc.player, ModAttachments.RESEARCHED_NODES), "client research");
    }

    private static void use(ServerPlayer player, int x, Block block) {
        // The block sits at y 64, and the player stands at y 65 on top of it, centred on x and 1.5
        // in z.
        BlockPos pos = new BlockPos(x, 64, 0);
        player.setPos(x + 0.5, 65, 1.5);
        // Flag 3 updates neighbours and sends the change to clients.
        player.level().setBlock(pos, block.defaultBlockState(), 3);
        // Calls the state's useWithoutItem directly, with a hit on the top face at the block's
        // centre, as an empty-handed right click would.
        player.level().getBlockState(pos).useWithoutItem(player.level(), player, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }
}
