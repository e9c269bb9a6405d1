// Stand-in for Minecraft's EquipmentAssets.
package net.minecraft.world.item.equipment;

public class EquipmentAssets {
}
