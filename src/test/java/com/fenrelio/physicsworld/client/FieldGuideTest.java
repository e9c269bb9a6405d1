/*
 * Opens the field guide by using the item in the main hand, then drives its screen by clicking
 * buttons found by their translated labels. It checks which item icons each chapter draws and that
 * the chapter buttons switch chapter. After the window shrinks, it checks that the thermodynamics
 * text splits into pages, that the forward and back buttons work, and that the chapter survives
 * the resize. The finally block restores the window height and closes the screen.
 */
package com.fenrelio.physicsworld.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrelio.physicsworld.PhysicsWorld;
import com.fenrelio.physicsworld.TestGame;
import com.fenrelio.physicsworld.research.ResearchType;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class FieldGuideTest {
    private final Minecraft mc = Minecraft.getInstance();

    @Test
    void theGuideItemOpensABranchPerChapterWithItsIconsAndPages() {
        TestGame.login().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(PhysicsWorld.FIELD_GUIDE.get()));
        // Lets one tick pass between giving the server player the item and using it from the
        // client player.
        TestGame.tick(1);
        mc.player.getMainHandItem().getItem().use(mc.level, mc.player, InteractionHand.MAIN_HAND);
        assertInstanceOf(FieldGuideScreen.class, mc.screen, "using the field guide did not open its screen");
        int height = mc.getWindow().height;
        try {
            assertEquals(List.of("mass_sample", "light_template"), icons(), "the first chapter is not mechanics with its tree icons");
            // Presses every chapter button in enum order, so the last one pressed decides the
            // chapter; the next assertion expects it to be magnetism's.
            for (ResearchType type : ResearchType.values()) press("physicsworld.guide.chapter." + type.name().toLowerCase(Locale.ROOT));
            assertEquals(List.of("magnet"), icons(), "the magnetism chapter button did not switch chapter");
            press("physicsworld.guide.chapter.thermodynamics");
            assertEquals(List.of("thermometer", "thermal_shield", "thermal_press"), icons(), "the thermodynamics chapter button did not switch chapter");

            // A window 120 GUI px tall leaves one line per page; the resize keeps the chapter.
            mc.getWindow().height = 240;
            // Running init again with the new scaled size rebuilds the layout, as a real resize
            // would.
            mc.screen.init(mc, mc.getWindow().getGuiScaledWidth(), mc.getWindow().getGuiScaledHeight());
            assertFalse(button("<").active, "previous page is active on the first page");
            int pages = 1;
            // Clicks forward until the button is disabled, counting as it goes, so pages ends at
            // the total.
            for (; button(">").active; pages++) press(">");
            assertTrue(pages >= 2 && button("<").active, "the paragraph and its spacing did not page");
            // The page label is formatted with the count twice, such as 3 of 3, to show the last
            // page is drawn.
            assertTrue(mc.render().texts.contains(Component.translatable("physicsworld.guide.page", pages, pages).getString()), "the last page is not shown");
            assertEquals(List.of("thermometer", "thermal_shield", "thermal_press"), icons(), "the resize lost the chapter");
        } finally {
            mc.getWindow().height = height;
            mc.setScreen(null);
        }
    }

    /**
     * The registry paths of the items drawn in the latest render, in draw order.
     */
    private List<String> icons() {
        return mc.render().items.stream().map(stack -> BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath()).toList();
    }

    private Button button(String label) {
        // Matches on the translated text, so plain labels like < and > work too, since a key with
        // no translation renders as itself.
        return mc.screen.widgets.stream().filter(b -> b.message.getString().equals(Component.translatable(label).getString())).findFirst().orElseThrow(() -> new AssertionError("no button " + label));
    }

    private void press(String label) {
        Button button = button(label);
        mc.screen.mouseClicked(new MouseButtonEvent(button.x + 1, button.y + 1, 0), false);
    }
}
