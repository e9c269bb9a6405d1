// Stand-in for Minecraft's Attributes: the vanilla attributes the mod names, with their defaults.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public class Attributes {
    public static final Holder<Attribute> MAX_HEALTH = create("max_health", 20);
    public static final Holder<Attribute> MAX_ABSORPTION = create("max_absorption", 0);
    public static final Holder<Attribute> ARMOR = create("armor", 0);
    public static final Holder<Attribute> ARMOR_TOUGHNESS = create("armor_toughness", 0);
    public static final Holder<Attribute> MOVEMENT_SPEED = create("movement_speed", 0.7);
    public static final Holder<Attribute> FOLLOW_RANGE = create("follow_range", 32);
    public static final Holder<Attribute> KNOCKBACK_RESISTANCE = create("knockback_resistance", 0);
    public static final Holder<Attribute> ATTACK_DAMAGE = create("attack_damage", 2);
    public static final Holder<Attribute> GRAVITY = create("gravity", 0.08);
    public static final Holder<Attribute> JUMP_STRENGTH = create("jump_strength", 0.42);

    private static Holder<Attribute> create(String name, double defaultValue) {
        // These are direct holders with no range, unlike Minecraft's registered ranged attributes.
        return Holder.direct(new Attribute("minecraft:" + name, defaultValue));
    }
}
