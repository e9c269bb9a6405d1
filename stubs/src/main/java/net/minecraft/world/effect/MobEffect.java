// Stand-in for Minecraft's MobEffect: a status effect and the attribute modifiers it applies while active.
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class MobEffect {
    public final Map<Holder<Attribute>, AttributeModifier> modifiers = new LinkedHashMap<>();

    protected MobEffect(MobEffectCategory category, int color) {
    }

    public MobEffect addAttributeModifier(Holder<Attribute> attribute, Identifier id, double amount, AttributeModifier.Operation operation) {
        // The modifier keeps this amount at every level, where Minecraft scales it by amplifier
        // plus one.
        modifiers.put(attribute, new AttributeModifier(id, amount, operation));
        return this;
    }
}
