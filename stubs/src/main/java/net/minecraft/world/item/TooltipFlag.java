// Stand-in for Minecraft's TooltipFlag: the kind of tooltip asked for; only the normal one is used.
package net.minecraft.world.item;

public interface TooltipFlag {
    Default NORMAL = new Default();

    record Default() implements TooltipFlag {
    }
}
