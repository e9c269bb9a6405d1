// Stand-in for Minecraft's ClientInformation: the client settings a player joins with (none are kept).
package net.minecraft.server.level;

public record ClientInformation() {
}
