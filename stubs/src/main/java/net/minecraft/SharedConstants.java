// Stand-in for Minecraft's SharedConstants: the game version the stand-in reports.
package net.minecraft;

public class SharedConstants {
    public static Version getCurrentVersion() {
        return new Version("stand-in");
    }

    public record Version(String name) {
    }
}
