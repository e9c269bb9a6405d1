// Stand-in for Minecraft's MobEffects: the vanilla effects the mod names, registered as minecraft entries.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public class MobEffects {
    public static final Holder<MobEffect> GLOWING = Registry.registerForHolder(BuiltInRegistries.MOB_EFFECT,
            Identifier.withDefaultNamespace("glowing"), new MobEffect(MobEffectCategory.NEUTRAL, 0x94A061));
}
