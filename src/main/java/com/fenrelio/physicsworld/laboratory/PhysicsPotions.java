/*
 * Registers six physics mob effects and one potion per effect, and builds potion item stacks from
 * them. Five effects get two attribute modifiers each through effect(), and thermal_resilience is
 * registered directly with none. Each potion wraps its effect holder in a one-minute instance, and
 * bottle() turns a potion holder into a potion item, which is how Scientist builds its potion
 * offers.
 */
package com.fenrelio.physicsworld.laboratory;

import com.fenrelio.physicsworld.forge.DeferredHolder;
import com.fenrelio.physicsworld.forge.DeferredRegister;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionContents;

public final class PhysicsPotions {
    public static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(Registries.MOB_EFFECT, "physicsworld");
    public static final DeferredRegister<Potion> POTIONS =
            DeferredRegister.create(Registries.POTION, "physicsworld");

    /**
     * A concrete subclass for building effects with a category and colour; it adds no behaviour of
     * its own.
     */
    private static final class PhysicsEffect extends MobEffect {
        PhysicsEffect(MobEffectCategory category, int color) {
            super(category, color);
        }
    }

    /**
     * Knockback resistance rises by a flat 0.20, and movement speed is multiplied by 0.92, since a
     * multiplied-total modifier scales by one plus its amount.
     */
    public static final DeferredHolder<MobEffect, MobEffect> MASS = effect("mass_stabilization", false, 0x69A8C6,
            Attributes.KNOCKBACK_RESISTANCE, 0.20, Attributes.MOVEMENT_SPEED, -0.08);
    public static final DeferredHolder<MobEffect, MobEffect> IMPULSE = effect("impulse", false, 0x67CAB3,
            Attributes.MOVEMENT_SPEED, 0.10, Attributes.ATTACK_DAMAGE, 0.08);
    /**
     * Gravity is multiplied by 0.65 and jump strength by 1.10.
     */
    public static final DeferredHolder<MobEffect, MobEffect> LIGHTNESS = effect("gravitational_lightness", false, 0xAF93DF,
            Attributes.GRAVITY, -0.35, Attributes.JUMP_STRENGTH, 0.10);
    public static final DeferredHolder<MobEffect, MobEffect> HEAT = EFFECTS.register("thermal_resilience",
            () -> new PhysicsEffect(MobEffectCategory.BENEFICIAL, 0xD99B56));
    public static final DeferredHolder<MobEffect, MobEffect> INERTIA = effect("inertial_overload", true, 0x666E83,
            Attributes.MOVEMENT_SPEED, -0.15, Attributes.JUMP_STRENGTH, -0.10);
    /**
     * Harmful effects use the same scheme: PRESSURE multiplies gravity by 1.30 and jump strength
     * by 0.80.
     */
    public static final DeferredHolder<MobEffect, MobEffect> PRESSURE = effect("gravitational_pressure", true, 0x735477,
            Attributes.GRAVITY, 0.30, Attributes.JUMP_STRENGTH, -0.20);

    public static final DeferredHolder<Potion, Potion> MASS_POTION = potion("mass_stabilization", MASS);
    public static final DeferredHolder<Potion, Potion> IMPULSE_POTION = potion("impulse", IMPULSE);
    public static final DeferredHolder<Potion, Potion> LIGHTNESS_POTION = potion("gravitational_lightness", LIGHTNESS);
    public static final DeferredHolder<Potion, Potion> HEAT_POTION = potion("thermal_resilience", HEAT);
    public static final DeferredHolder<Potion, Potion> INERTIA_POTION = potion("inertial_overload", INERTIA);
    public static final DeferredHolder<Potion, Potion> PRESSURE_POTION = potion("gravitational_pressure", PRESSURE);

    // Knockback resistance is added flat; every other modifier scales the total.
    private static DeferredHolder<MobEffect, MobEffect> effect(String name, boolean harmful, int color,
                                                              Holder<Attribute> firstAttribute, double first,
                                                              Holder<Attribute> secondAttribute, double second) {
        // Modifier ids are the name plus "_a" and "_b" in the physicsworld namespace, e.g.
        // impulse_a and impulse_b, so the two modifiers stay distinct. The flat case is picked by
        // a reference comparison of holders and is checked only for the first attribute; the
        // second is always multiplied.
        return EFFECTS.register(name, () -> new PhysicsEffect(harmful ? MobEffectCategory.HARMFUL : MobEffectCategory.BENEFICIAL, color)
                .addAttributeModifier(firstAttribute, Identifier.fromNamespaceAndPath("physicsworld", name + "_a"), first,
                        firstAttribute == Attributes.KNOCKBACK_RESISTANCE ? AttributeModifier.Operation.ADD_VALUE
                                : AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL)
                .addAttributeModifier(secondAttribute, Identifier.fromNamespaceAndPath("physicsworld", name + "_b"), second,
                        AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
    }

    private static DeferredHolder<Potion, Potion> potion(String name, DeferredHolder<MobEffect, MobEffect> effect) {
        // effect.holder() is resolved inside the supplier, when the potion is built, and the
        // result is a single effect with 1200 ticks, one minute at 20 ticks per second, at
        // amplifier 0.
        return POTIONS.register(name, () -> new Potion(name, new MobEffectInstance(effect.holder(), 1200)));
    }

    public static ItemStack bottle(Holder<Potion> potion) {
        // Yields a single potion item whose POTION_CONTENTS component points at the given potion
        // holder.
        ItemStack stack = new ItemStack(Items.POTION);
        stack.set(DataComponents.POTION_CONTENTS, new PotionContents(potion));
        return stack;
    }
}
