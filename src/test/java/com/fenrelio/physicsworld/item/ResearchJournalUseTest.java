/*
 * Checks that using the research journal opens the research menu at journal tier on the server,
 * with the matching menu type and research screen on the client. The menu stays open only while
 * the journal stays in the hand it was used from. Moving the journal to the other hand closes the
 * server menu and the client screen on the next tick.
 */
package com.fenrelio.physicsworld.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrelio.physicsworld.PhysicsWorld;
import com.fenrelio.physicsworld.TestGame;
import com.fenrelio.physicsworld.client.PhysicsTableScreen;
import com.fenrelio.physicsworld.menu.ModMenus;
import com.fenrelio.physicsworld.menu.PhysicsTableMenu;
import com.fenrelio.physicsworld.research.ResearchTier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class ResearchJournalUseTest {
    @Test
    void heldJournalOpensTheJournalMenuUntilItLeavesThatHand() {
        ServerPlayer player = TestGame.login();
        Minecraft mc = Minecraft.getInstance();
        player.setPos(-5010, 65, 0);
        ItemStack journal = new ItemStack(PhysicsWorld.RESEARCH_JOURNAL.get());
        player.setItemInHand(InteractionHand.OFF_HAND, journal);
        journal.getItem().use(player.level(), player, InteractionHand.OFF_HAND);
        PhysicsTableMenu menu = assertInstanceOf(PhysicsTableMenu.class, player.containerMenu, "journal menu");
        assertEquals(ResearchTier.JOURNAL, menu.tier(), "journal menu tier");
        // This check reads mc.player, so it also proves the open menu reached the client.
        assertSame(ModMenus.JOURNAL.get(), mc.player.containerMenu.getType(), "client menu type");
        assertInstanceOf(PhysicsTableScreen.class, mc.screen, "journal screen");
        assertTrue(mc.render().texts.contains(Component.translatable("item.physicsworld.research_journal").getString()), "journal title not shown");
        TestGame.tick(1);
        assertSame(menu, player.containerMenu, "journal menu closed while held");

        // Moved to the main hand, the journal has left the hand the menu is bound to.
        player.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
        // The journal is still held, only in the other hand, so this shows that the menu follows
        // the hand and not mere possession.
        player.setItemInHand(InteractionHand.MAIN_HAND, journal);
        TestGame.tick(1);
        assertSame(player.inventoryMenu, player.containerMenu, "journal menu still open on the server");
        // Both sides must close within that single tick.
        assertNull(mc.screen, "journal screen still shown");
    }
}
