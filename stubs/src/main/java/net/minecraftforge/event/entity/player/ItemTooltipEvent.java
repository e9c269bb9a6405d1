// Stand-in for Forge's ItemTooltipEvent.
package net.minecraftforge.event.entity.player;

public class ItemTooltipEvent {
}
