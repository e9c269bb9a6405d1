// Stand-in for Minecraft's Tooltip.
package net.minecraft.client.gui.components;

public class Tooltip {
}
