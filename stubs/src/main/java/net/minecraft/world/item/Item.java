// Stand-in for Minecraft's Item: default components, stack size and the use hooks items override (use, use on a block, finishing a use over time).
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.equipment.ArmorMaterials;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.item.equipment.Equippable;
import net.minecraft.world.level.Level;

public class Item {
    final Map<DataComponentType<?>, Object> components;
    final int maxStackSize;

    public Item(Properties properties) {
        components = properties.components;
        maxStackSize = properties.maxStackSize;
    }

    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }

    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        return 0;
    }

    /**
     * Returns the stack unchanged even for consumables, unlike Minecraft, which applies the
     * CONSUMABLE component here.
     */
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        return stack;
    }

    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> lines, TooltipFlag flag) {
    }

    public ItemStack getDefaultInstance() {
        return new ItemStack(this);
    }

    public static class Properties {
        final Map<DataComponentType<?>, Object> components = new HashMap<>();
        int maxStackSize = 64;
        EntityType<?> spawnEgg;

        /**
         * The id is dropped. Minecraft's Item constructor needs it and fails without one.
         */
        public Properties setId(ResourceKey<Item> id) {
            return this;
        }

        public Properties stacksTo(int size) {
            maxStackSize = size;
            return this;
        }

        public Properties spawnEgg(EntityType<?> type) {
            spawnEgg = type;
            return this;
        }

        /**
         * Only makes the item unstackable and equippable; Minecraft also sets durability, armour
         * attributes and repair material.
         */
        public Properties humanoidArmor(ArmorMaterials material, ArmorType type) {
            return stacksTo(1).component(DataComponents.EQUIPPABLE, Equippable.builder(type.getSlot()).build());
        }

        public <T> Properties component(DataComponentType<T> type, T value) {
            components.put(type, value);
            return this;
        }
    }

    public interface TooltipContext {
        TooltipContext EMPTY = of(null);

        Level level();

        static TooltipContext of(Level level) {
            return () -> level;
        }
    }
}
