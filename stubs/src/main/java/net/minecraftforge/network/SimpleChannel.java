// Stand-in for Forge's SimpleChannel: encodes each message (after the channel name and its index) into a netty buffer that the other side's connection in this JVM receives and decodes.
package net.minecraftforge.network;

import io.netty.buffer.Unpooled;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;

public class SimpleChannel {
    // The server player whose client runs in this JVM; set by the host when that player logs in or respawns.
    public static ServerPlayer client;
    private static final Map<String, SimpleChannel> CHANNELS = new HashMap<>();
    private final String name;
    private final List<MessageBuilder<?>> messages = new ArrayList<>();

    SimpleChannel(String name) {
        this.name = name;
        CHANNELS.put(name, this);
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, NetworkDirection direction) {
        return new MessageBuilder<>(type, direction);
    }

    public boolean isRemotePresent(Connection connection) {
        return client != null && client.connection.getConnection() == connection;
    }

    @SuppressWarnings("unchecked")
    public <M> void send(M message, PacketDistributor.PacketTarget target) {
        MessageBuilder<M> type = (MessageBuilder<M>) messages.stream().filter(m -> m.type == message.getClass()).findFirst().orElseThrow();
        boolean toServer = target.player() == null;
        if (client == null || type.direction != (toServer ? NetworkDirection.PLAY_TO_SERVER : NetworkDirection.PLAY_TO_CLIENT)
                || !toServer && target.player() != client) return;
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        buffer.writeUtf(name);
        buffer.writeVarInt(messages.indexOf(type));
        type.encoder.accept(message, buffer);
        Connection server = client.connection.getConnection();
        (toServer ? server : server.peer).receive(buffer.buf());
    }

    /** Decodes a buffer a connection received with the message of the channel it names, and runs its consumer. */
    public static void receive(FriendlyByteBuf buffer, ServerPlayer sender) {
        CHANNELS.get(buffer.readUtf()).messages.get(buffer.readVarInt()).receive(buffer, sender);
    }

    public record Context(ServerPlayer getSender) {
    }

    public final class MessageBuilder<M> {
        private final Class<M> type;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Context> consumer;

        MessageBuilder(Class<M> type, NetworkDirection direction) {
            this.type = type;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Context> consumer) {
            this.consumer = consumer;
            return this;
        }

        public void add() {
            messages.add(this);
        }

        void receive(FriendlyByteBuf buffer, ServerPlayer sender) {
            consumer.accept(decoder.apply(buffer), new Context(sender));
        }
    }
}
