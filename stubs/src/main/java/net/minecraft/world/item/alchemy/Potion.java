// Stand-in for Minecraft's Potion: a registered potion; drinking it needs the real game.
package net.minecraft.world.item.alchemy;

import net.minecraft.world.effect.MobEffectInstance;

public class Potion {
    public Potion(String name, MobEffectInstance... effects) {
    }
}
