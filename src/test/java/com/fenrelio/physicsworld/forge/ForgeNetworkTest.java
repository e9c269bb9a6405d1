/*
 * Exercises the Forge network layer from both ends. A research request sent from the client must
 * update the sender's research on the server and come back to the client. The client's decoder for
 * the research sync must refuse out-of-range counts with an IllegalArgumentException.
 */
package com.fenrelio.physicsworld.forge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrelio.physicsworld.PhysicsWorld;
import com.fenrelio.physicsworld.TestGame;
import com.fenrelio.physicsworld.network.ResearchRequestPayload;
import com.fenrelio.physicsworld.research.ModAttachments;

import io.netty.buffer.Unpooled;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class ForgeNetworkTest {
    @Test
    void researchRequestFromTheClientReachesTheServerForItsSender() {
        ServerPlayer player = TestGame.login();
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(PhysicsWorld.RESEARCH_JOURNAL.get()));
        // Using the journal first opens the journal research menu. mechanics_basic costs nothing,
        // so the request can succeed on its own.
        player.getMainHandItem().getItem().use(player.level(), player, InteractionHand.MAIN_HAND);

        ForgeNetwork.sendToServer(new ResearchRequestPayload("mechanics_basic"));
        // No tick passes between the send and these reads, so both the server update and the sync
        // to the client must be finished when sendToServer returns.
        assertEquals(List.of("mechanics_basic"), ResearchStorage.get(player, ModAttachments.RESEARCHED_NODES), "server research");
        assertEquals(List.of("mechanics_basic"), ResearchStorage.get(Minecraft.getInstance().player, ModAttachments.RESEARCHED_NODES), "client research");
    }

    @Test
    void syncDecoderRefusesCountsOutOfItsLimits() {
        ServerPlayer player = TestGame.login();
        Connection client = player.connection.getConnection().peer;
        // Research, experiment and blueprint counts, each one over its limit in turn.
        for (int[] counts : new int[][] {{16_385}, {0, 65}, {0, 0, 65}, {-1}}) {
            FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
            buffer.writeUtf("physicsworld:research");
            buffer.writeVarInt(1);
            for (int count : counts) buffer.writeVarInt(count);
            // receive feeds the raw bytes to the client end of the connection, which must reject
            // them instead of building a payload.
            IllegalArgumentException refused = assertThrows(IllegalArgumentException.class, () -> client.receive(buffer.buf()));
            assertTrue(refused.getMessage().startsWith("Invalid"), refused.getMessage());
        }
    }
}
