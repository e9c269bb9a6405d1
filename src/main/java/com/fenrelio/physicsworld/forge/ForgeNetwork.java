/*
 * Sets up one Forge SimpleChannel that carries two messages. The first is a client request naming
 * a research id, which is handled on the server's main thread by ResearchNetwork.research for the
 * sending player. The second is a Sync snapshot of that player's research, experiment and
 * blueprint lists, sent back to the player and applied by ClientResearchSync. sync reads the
 * current values from ResearchStorage and skips connections whose remote side lacks this channel.
 */
package com.fenrelio.physicsworld.forge;

import com.fenrelio.physicsworld.network.ResearchNetwork;
import com.fenrelio.physicsworld.network.ResearchRequestPayload;
import com.fenrelio.physicsworld.research.ModAttachments;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.ChannelBuilder;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.SimpleChannel;

public final class ForgeNetwork {
    private static final SimpleChannel CHANNEL = ChannelBuilder.named("physicsworld:research")
            .networkProtocolVersion(2).simpleChannel();

    /**
     * Immutable snapshot: the compact constructor copies each list, so later changes to the source
     * lists do not alter a packet, and a null list or element throws.
     */
    public record Sync(List<String> ids, List<String> experiments, List<String> blueprints) {
        public Sync {
            ids = List.copyOf(ids);
            experiments = List.copyOf(experiments);
            blueprints = List.copyOf(blueprints);
        }
    }

    public static void register() {
        // The request id is limited to 256 characters on both write and read, and a longer id
        // fails to encode.
        CHANNEL.messageBuilder(ResearchRequestPayload.class, NetworkDirection.PLAY_TO_SERVER)
                .encoder((packet, buffer) -> buffer.writeUtf(packet.researchId(), 256))
                .decoder(buffer -> new ResearchRequestPayload(buffer.readUtf(256)))
                .consumerMainThread((packet, context) -> {
                    ServerPlayer player = context.getSender();
                    // Only requests with a known sending player reach ResearchNetwork, and others
                    // are ignored.
                    if (player != null) ResearchNetwork.research(player, packet.researchId());
                })
                .add();
        CHANNEL.messageBuilder(Sync.class, NetworkDirection.PLAY_TO_CLIENT)
                .encoder((packet, buffer) -> {
                    buffer.writeVarInt(packet.ids().size());
                    packet.ids().forEach(buffer::writeUtf);
                    buffer.writeVarInt(packet.experiments().size());
                    packet.experiments().forEach(buffer::writeUtf);
                    buffer.writeVarInt(packet.blueprints().size());
                    packet.blueprints().forEach(buffer::writeUtf);
                })
                .decoder(buffer -> {
                    int idCount = buffer.readVarInt();
                    // Counts are checked before allocating, so a negative or oversized count fails
                    // at once instead of sizing a large list; ids allow up to 16,384 entries, and
                    // experiments and blueprints allow 64 each.
                    if (idCount < 0 || idCount > 16_384) throw new IllegalArgumentException("Invalid research count");
                    ArrayList<String> ids = new ArrayList<>(idCount);
                    // Research ids use readUtf's default length limit, while experiments and
                    // blueprints are capped at 256 characters each.
                    for (int i = 0; i < idCount; i++) ids.add(buffer.readUtf());
                    int experimentCount = buffer.readVarInt();
                    if (experimentCount < 0 || experimentCount > 64) throw new IllegalArgumentException("Invalid experiment count");
                    ArrayList<String> experiments = new ArrayList<>(experimentCount);
                    for (int i = 0; i < experimentCount; i++) experiments.add(buffer.readUtf(256));
                    int blueprintCount = buffer.readVarInt();
                    if (blueprintCount < 0 || blueprintCount > 64) throw new IllegalArgumentException("Invalid blueprint count");
                    ArrayList<String> blueprints = new ArrayList<>(blueprintCount);
                    for (int i = 0; i < blueprintCount; i++) blueprints.add(buffer.readUtf(256));
                    return new Sync(ids, experiments, blueprints);
                })
                .consumerMainThread((packet, context) -> ClientResearchSync.receive(packet))
                .add();
    }

    public static void sendToServer(ResearchRequestPayload payload) {
        // Sends from the client to the server.
        CHANNEL.send(payload, PacketDistributor.SERVER.noArg());
    }

    public static void sync(ServerPlayer player) {
        // Players with no connection, or whose client lacks this channel, are skipped without
        // error, so research changes for them are never pushed.
        if (player.connection != null && CHANNEL.isRemotePresent(player.connection.getConnection())) {
            // Each sync sends all three current lists in full, not just the key that changed.
            CHANNEL.send(new Sync(ResearchStorage.get(player, ModAttachments.RESEARCHED_NODES),
                            ResearchStorage.get(player, ModAttachments.EXPERIMENTS),
                            ResearchStorage.get(player, ModAttachments.BLUEPRINTS)),
                    PacketDistributor.PLAYER.with(player));
        }
    }
}
