// Stand-in for Minecraft's GameTestHelper.
package net.minecraft.gametest.framework;

public class GameTestHelper {
}
