// Stand-in for Minecraft's SmithingMenu.
package net.minecraft.world.inventory;

public class SmithingMenu extends AbstractContainerMenu {
}
