// Stand-in for Forge's ConfigScreenHandler.
package net.minecraftforge.client;

public class ConfigScreenHandler {
}
