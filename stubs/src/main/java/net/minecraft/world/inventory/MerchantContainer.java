// Stand-in for Minecraft's MerchantContainer.
package net.minecraft.world.inventory;

public class MerchantContainer {
}
