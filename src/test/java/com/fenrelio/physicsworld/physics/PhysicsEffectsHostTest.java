/*
 * Calls the player's own game methods (getDestroySpeed, knockback, attack, and a furnace output
 * slot's onTake) after writing research nodes straight into ResearchStorage, then compares the
 * outcome with fixed expected numbers. Each test works at its own spot near x -70000, so their
 * blocks and entities stay apart.
 */
package com.fenrelio.physicsworld.physics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrelio.physicsworld.PhysicsWorld;
import com.fenrelio.physicsworld.TestGame;
import com.fenrelio.physicsworld.forge.ResearchStorage;
import com.fenrelio.physicsworld.platform.MinecraftPlatform;
import com.fenrelio.physicsworld.research.ModAttachments;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.FurnaceBlockEntity;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Mining, knockback, melee and the heat record, through the events the host posts where the game would. */
class PhysicsEffectsHostTest {
    @Test
    void miningIsFasterOnlyOnTheGroundAndKnockbackFollowsResearch() {
        ServerPlayer player = TestGame.login();
        player.setPos(-70_000, 65, 0);
        // Both nodes are stored as researched before any measurement, so every number below is
        // taken with them in place.
        ResearchStorage.set(player, ModAttachments.RESEARCHED_NODES, List.of("mechanics_energy", "mechanics_mass"));
        player.setOnGround(true);
        // On the ground the expected 1.1 is the in-air 1.0 raised by a tenth; the 1e-6 tolerance
        // absorbs float rounding.
        assertEquals(1.1F, player.getDestroySpeed(Blocks.STONE.defaultBlockState()), 1e-6, "mining speed on the ground");
        player.setOnGround(false);
        assertEquals(1.0F, player.getDestroySpeed(Blocks.STONE.defaultBlockState()), 1e-6, "mining speed in the air");

        // Zeroing the velocity first means the measured length comes from the knockback alone.
        player.setDeltaMovement(Vec3.ZERO);
        // Strength 1.0 with direction x 1, z 0; the whole resulting speed must come to 0.75.
        player.knockback(1.0, 1.0, 0.0);
        assertEquals(0.75, player.getDeltaMovement().length(), 1e-6, "knockback with mechanics_mass");
    }

    @Test
    void aStandingMeleeHitIsStrongerWithMechanicsForce() {
        ServerPlayer player = TestGame.login();
        player.setPos(-70_020, 65, 0);
        ResearchStorage.set(player, ModAttachments.RESEARCHED_NODES, List.of("mechanics_force"));
        LivingEntity pig = MinecraftPlatform.pig().create(player.level(), EntitySpawnReason.COMMAND);
        // One block east of the player, within reach of a melee hit.
        pig.setPos(-70_019, 65, 0);
        player.level().addFreshEntity(pig);
        float before = pig.getHealth();
        // A zero velocity makes this a standing hit, the case the test name covers.
        player.setDeltaMovement(Vec3.ZERO);
        player.attack(pig);
        // Damage is read back as health lost and must be the attack damage attribute times 1.2,
        // for example 1.2 health when the attribute is 1.0.
        assertEquals(player.getAttributeValue(Attributes.ATTACK_DAMAGE) * 1.2, before - pig.getHealth(), 1e-4, "melee damage");
    }

    @Test
    void takingAHeatedSampleFromAFurnaceRecordsHeat() {
        ServerPlayer player = TestGame.login();
        BlockPos pos = new BlockPos(-70_010, 64, 0);
        // The player stands one block up and two blocks south of the furnace.
        player.setPos(pos.getX(), pos.getY() + 1, pos.getZ() + 2);
        ResearchStorage.set(player, ModAttachments.RESEARCHED_NODES, List.of("thermodynamics_temperature"));
        player.level().setBlock(pos, Blocks.FURNACE.defaultBlockState(), 3);
        FurnaceBlockEntity furnace = (FurnaceBlockEntity) player.level().getBlockEntity(pos);
        // Slot 2 is the furnace's result slot; the heated sample is put there directly instead of
        // being smelted.
        furnace.setItem(2, new ItemStack(PhysicsWorld.HEATED_SAMPLE.get()));
        // The menu's slot 2 wraps that same result slot, giving the take path a player's click
        // would use.
        var slot = furnace.createMenu(1, player.getInventory(), player).getSlot(2);
        // remove(1) takes the stack out first and onTake then receives it, the same two steps as a
        // player's take; the heat experiment must be recorded after them.
        slot.onTake(player, slot.remove(1));
        assertTrue(ResearchStorage.get(player, ModAttachments.EXPERIMENTS).contains("heat"), "heat experiment recorded");
    }
}
