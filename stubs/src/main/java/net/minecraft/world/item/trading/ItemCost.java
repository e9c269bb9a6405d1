// Stand-in for Minecraft's ItemCost.
package net.minecraft.world.item.trading;

public interface ItemCost {
}
