// Stand-in for Forge's TickEvent: the post-phase player, client and render tick events the host posts.
package net.minecraftforge.event;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.bus.EventBus;

public interface TickEvent {
    interface PlayerTickEvent {
        record Post(Player player) {
            public static final EventBus<Post> BUS = new EventBus<>();
        }
    }

    interface ClientTickEvent {
        record Post() {
            public static final EventBus<Post> BUS = new EventBus<>();
        }
    }

    interface RenderTickEvent {
        record Post() {
            public static final EventBus<Post> BUS = new EventBus<>();
        }
    }
}
