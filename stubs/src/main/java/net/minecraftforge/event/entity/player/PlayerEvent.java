// Stand-in for Forge's PlayerEvent: the player events the host posts on login, clone, respawn, dimension change, mining and smelting.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.bus.EventBus;

public class PlayerEvent {
    private final Player player;

    public PlayerEvent(Player player) {
        this.player = player;
    }

    public Player getEntity() {
        return player;
    }

    public static class PlayerLoggedInEvent extends PlayerEvent {
        public static final EventBus<PlayerLoggedInEvent> BUS = new EventBus<>();

        public PlayerLoggedInEvent(Player player) {
            super(player);
        }
    }

    public static class PlayerRespawnEvent extends PlayerEvent {
        public static final EventBus<PlayerRespawnEvent> BUS = new EventBus<>();

        public PlayerRespawnEvent(Player player) {
            super(player);
        }
    }

    public static class PlayerChangedDimensionEvent extends PlayerEvent {
        public static final EventBus<PlayerChangedDimensionEvent> BUS = new EventBus<>();

        /**
         * No from or to dimension is kept; Forge's event gives both.
         */
        public PlayerChangedDimensionEvent(Player player) {
            super(player);
        }
    }

    public static class Clone extends PlayerEvent {
        public static final EventBus<Clone> BUS = new EventBus<>();
        private final Player original;

        public Clone(Player player, Player original) {
            super(player);
            this.original = original;
        }

        public Player getOriginal() {
            return original;
        }
    }

    public static class BreakSpeed extends PlayerEvent {
        public static final EventBus<BreakSpeed> BUS = new EventBus<>();
        private float newSpeed;

        /**
         * Only the changing speed is kept; Forge's BreakSpeed also keeps the original speed, the
         * block state and its position, and can be cancelled.
         */
        public BreakSpeed(Player player, float speed) {
            super(player);
            newSpeed = speed;
        }

        public float getNewSpeed() {
            return newSpeed;
        }

        public void setNewSpeed(float speed) {
            newSpeed = speed;
        }
    }

    public static class ItemSmeltedEvent extends PlayerEvent {
        public static final EventBus<ItemSmeltedEvent> BUS = new EventBus<>();
        private final ItemStack smelting;

        public ItemSmeltedEvent(Player player, ItemStack smelting) {
            super(player);
            this.smelting = smelting;
        }

        public ItemStack getSmelting() {
            return smelting;
        }
    }
}
