/*
 * Spawns one scientist of each kind from its spawn egg on a stone floor and checks its rank,
 * health, speed and number of trade offers. Its home must be set on its first tick to the block it
 * stands in, and interacting must open a merchant menu over its own offer list. The order of the
 * egg list is the rank order, 0 to 2.
 */
package com.fenrelio.physicsworld.laboratory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrelio.physicsworld.PhysicsWorld;
import com.fenrelio.physicsworld.TestGame;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class ScientistsTest {
    @Test
    void eggSpawnedScientistsTradeByRankKeepHomeAndOpenTrading() {
        ServerLevel level = TestGame.server().overworld();
        ServerPlayer player = TestGame.login();
        List<SpawnEggItem> eggs = List.of(PhysicsWorld.SCIENTIST_SPAWN_EGG.get(),
                PhysicsWorld.PIGLIN_SCIENTIST_SPAWN_EGG.get(), PhysicsWorld.END_RESEARCHER_SPAWN_EGG.get());
        for (int rank = 0; rank < 3; rank++) {
            // Each rank gets its own floor 10 blocks further west, so the box search below finds
            // only the scientist just spawned.
            BlockPos floor = new BlockPos(-33000 - 10 * rank, 63, 0);
            level.setBlock(floor, Blocks.STONE.defaultBlockState(), 3);
            player.setPos(Vec3.atCenterOf(floor.above()));
            player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(eggs.get(rank)));
            eggs.get(rank).useOn(new UseOnContext(player, InteractionHand.MAIN_HAND,
                    new BlockHitResult(Vec3.atCenterOf(floor), Direction.UP, floor, false)));
            // The search box is the single block above the floor, where the egg places the entity.
            Scientist scientist = level.getEntitiesOfClass(Scientist.class, new AABB(floor.above())).getFirst();
            assertEquals(rank, scientist.rank(), "rank");
            assertEquals(24, scientist.getHealth(), "health of rank " + rank);
            assertEquals(.25, scientist.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9, "speed of rank " + rank);
            // Health and speed are the same for every rank; only the offer count differs, 9 at
            // rank 0 and 10 above.
            assertEquals(rank == 0 ? 9 : 10, scientist.getOffers().size(), "offers of rank " + rank);

            assertFalse(scientist.hasHome(), "home before the first tick");
            TestGame.tick(1);
            assertEquals(floor.above(), scientist.getHomePosition(), "home after the first tick");

            assertEquals(InteractionResult.SUCCESS, scientist.mobInteract(player, InteractionHand.MAIN_HAND), "use");
            // Comparing with == requires the menu to use the scientist's own offer list and not a
            // copy.
            assertTrue(player.containerMenu instanceof MerchantMenu menu && menu.getOffers() == scientist.getOffers(),
                    "trading opened with rank " + rank);
            player.closeContainer();
            // Closing the menu and discarding the scientist leave the next pass without an open
            // container or a leftover entity.
            scientist.discard();
        }
        TestGame.server().getPlayerList().remove(player);
    }
}
