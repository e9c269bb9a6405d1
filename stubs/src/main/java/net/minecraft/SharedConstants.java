// Stand-in for Minecraft's SharedConstants.
package net.minecraft;

public class SharedConstants {
}
