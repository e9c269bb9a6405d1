// Stand-in for Minecraft's FeatureFlags: the default flag set menu types are built with.
package net.minecraft.world.flag;

public final class FeatureFlags {
    public static final FeatureFlags DEFAULT_FLAGS = new FeatureFlags();
}
