// Stand-in for Forge's ItemTooltipEvent: the tooltip lines of a stack, which listeners append to.
package net.minecraftforge.event.entity.player;

import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.bus.EventBus;

public record ItemTooltipEvent(ItemStack getItemStack, Player getEntity, List<Component> getToolTip) {
    public static final EventBus<ItemTooltipEvent> BUS = new EventBus<>();
}
