// Stand-in for Minecraft's ArmorMaterials: the armour material the mod's gear names.
package net.minecraft.world.item.equipment;

public enum ArmorMaterials {
    LEATHER
}
