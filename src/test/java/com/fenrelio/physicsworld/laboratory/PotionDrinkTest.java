/*
 * Takes a potion from a scientist's trade offers and drinks it from the main hand. After the
 * drinking time, the mass effect raises knockback resistance by 0.2. Once the effect expires, the
 * attribute returns to its old value.
 */
package com.fenrelio.physicsworld.laboratory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrelio.physicsworld.TestGame;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffer;

import org.junit.jupiter.api.Test;

class PotionDrinkTest {
    @Test
    void aBottleBoughtFromAScientistGivesItsEffectUntilItExpires() {
        ServerPlayer player = TestGame.login();
        Scientist scientist = Scientists.SCIENTIST.get().create(player.level(), EntitySpawnReason.COMMAND);
        // assemble builds each offer's result stack. The first stack that carries potion contents
        // is taken, and the test fails if no offer has one.
        ItemStack bottle = scientist.getOffers().stream().map(MerchantOffer::assemble)
                .filter(stack -> stack.get(DataComponents.POTION_CONTENTS) != null).findFirst().orElseThrow();
        double resistance = player.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        player.setItemInHand(InteractionHand.MAIN_HAND, bottle);
        bottle.getItem().use(player.level(), player, InteractionHand.MAIN_HAND);
        // 32 ticks is the vanilla potion drinking time, after which the hand must be empty.
        TestGame.tick(32);
        assertTrue(player.hasEffect(PhysicsPotions.MASS.holder()) && player.getMainHandItem().isEmpty(), "bottle not drunk");
        assertEquals(resistance + .2, player.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE), 1e-9, "effect's modifier");
        // After 1200 more ticks the effect must be gone and its modifier removed.
        TestGame.tick(1200);
        assertFalse(player.hasEffect(PhysicsPotions.MASS.holder()), "effect did not expire");
        assertEquals(resistance, player.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE), 1e-9, "modifier left behind");
        TestGame.server().getPlayerList().remove(player);
    }
}
