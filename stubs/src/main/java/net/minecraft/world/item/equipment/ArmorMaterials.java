// Stand-in for Minecraft's ArmorMaterials.
package net.minecraft.world.item.equipment;

public class ArmorMaterials {
}
