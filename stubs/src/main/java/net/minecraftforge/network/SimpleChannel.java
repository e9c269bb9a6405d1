// Stand-in for Forge's SimpleChannel: encodes each message into a netty buffer and decodes it for the other side in this JVM.
package net.minecraftforge.network;

import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;

public class SimpleChannel {
    // The server player whose client runs in this JVM; set by the host when that player logs in.
    public static ServerPlayer client;
    private final Map<Class<?>, MessageBuilder<?>> messages = new HashMap<>();

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, NetworkDirection direction) {
        return new MessageBuilder<>(type, direction);
    }

    public boolean isRemotePresent(Connection connection) {
        return client != null && client.connection.getConnection() == connection;
    }

    @SuppressWarnings("unchecked")
    public <M> void send(M message, PacketDistributor.PacketTarget target) {
        MessageBuilder<M> type = (MessageBuilder<M>) messages.get(message.getClass());
        boolean toServer = target.player() == null;
        if (client == null || type.direction != (toServer ? NetworkDirection.PLAY_TO_SERVER : NetworkDirection.PLAY_TO_CLIENT)
                || !toServer && target.player() != client) return;
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        type.encoder.accept(message, buffer);
        type.consumer.accept(type.decoder.apply(buffer), new Context(toServer ? client : null));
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
            messages.put(type, this);
        }
    }
}
