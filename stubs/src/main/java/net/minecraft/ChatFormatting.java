// Stand-in for Minecraft's ChatFormatting: the named text colours the mod uses.
package net.minecraft;

public enum ChatFormatting {
    GRAY(0xAAAAAA), GREEN(0x55FF55), RED(0xFF5555);

    private final int color;

    ChatFormatting(int color) {
        this.color = color;
    }

    public Integer getColor() {
        return color;
    }
}
