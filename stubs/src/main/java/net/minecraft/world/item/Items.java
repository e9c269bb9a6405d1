// Stand-in for Minecraft's Items: the vanilla items the mod names, created and registered under minecraft ids.
package net.minecraft.world.item;

import java.util.List;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Items {
    public static final Item AIR = register("air");
    public static final Item BLAZE_POWDER = register("blaze_powder");
    public static final Item BONE = register("bone");
    public static final Item BREAD = register("bread");
    public static final Item COAL = register("coal");
    public static final Item COBBLESTONE = register("cobblestone");
    public static final Item COBWEB = register("cobweb");
    public static final Family COPPER_BLOCK = new Family(List.of(register("copper_block"), register("exposed_copper"),
            register("weathered_copper"), register("oxidized_copper")));
    public static final Item COPPER_INGOT = register("copper_ingot");
    public static final Item DIAMOND = register("diamond");
    public static final Item DIAMOND_CHESTPLATE = register("diamond_chestplate");
    public static final Item DIAMOND_SWORD = register("diamond_sword");
    public static final Item DIRT = register("dirt");
    public static final Item EMERALD = register("emerald");
    public static final Item FEATHER = register("feather");
    public static final Item FERMENTED_SPIDER_EYE = register("fermented_spider_eye");
    public static final Item FLINT = register("flint");
    public static final Item GLASS_BOTTLE = register("glass_bottle");
    public static final Item GLOWSTONE_DUST = register("glowstone_dust");
    public static final Item GOLD_BLOCK = register("gold_block");
    public static final Item GOLD_INGOT = register("gold_ingot");
    public static final Item GOLD_NUGGET = register("gold_nugget");
    public static final Item GUNPOWDER = register("gunpowder");
    public static final Item IRON_BLOCK = register("iron_block");
    public static final Item IRON_CHESTPLATE = register("iron_chestplate");
    public static final Item IRON_INGOT = register("iron_ingot");
    public static final Item IRON_NUGGET = register("iron_nugget");
    public static final Item IRON_SWORD = register("iron_sword");
    public static final Item MINECART = register("minecart");
    public static final Item NETHERITE_UPGRADE_SMITHING_TEMPLATE = register("netherite_upgrade_smithing_template");
    public static final Item POTION = Registry.register(BuiltInRegistries.ITEM, Identifier.withDefaultNamespace("potion"),
            new PotionItem(new Item.Properties().stacksTo(1)));
    public static final Item RAW_COPPER = register("raw_copper");
    public static final Item RAW_COPPER_BLOCK = register("raw_copper_block");
    public static final Item RAW_GOLD = register("raw_gold");
    public static final Item RAW_GOLD_BLOCK = register("raw_gold_block");
    public static final Item RAW_IRON = register("raw_iron");
    public static final Item RAW_IRON_BLOCK = register("raw_iron_block");
    public static final Item REDSTONE = register("redstone");
    public static final Item ROTTEN_FLESH = register("rotten_flesh");
    public static final Item SLIME_BALL = register("slime_ball");
    public static final Item SPIDER_EYE = register("spider_eye");
    public static final Item SPIRE_ARMOR_TRIM_SMITHING_TEMPLATE = register("spire_armor_trim_smithing_template");
    public static final Item STONE = register("stone");
    public static final Item STRING = register("string");
    public static final Item SUGAR = register("sugar");

    private static Item register(String name) {
        // Every item made here is a plain Item with default properties. Blocks like dirt are
        // therefore not BlockItems and get an item. tooltip key, and swords, armour and templates
        // carry none of the per-item properties or item classes Minecraft gives them.
        return Registry.register(BuiltInRegistries.ITEM, Identifier.withDefaultNamespace(name), new Item(new Item.Properties()));
    }

    public record Family(List<Item> asList) {
    }
}
