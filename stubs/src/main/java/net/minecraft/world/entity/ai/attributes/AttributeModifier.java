// Stand-in for Minecraft's AttributeModifier: an id, an amount and how it combines with the base value.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.resources.Identifier;

public record AttributeModifier(Identifier id, double amount, Operation operation) {
    public enum Operation {
        ADD_VALUE,
        ADD_MULTIPLIED_TOTAL
    }
}
