// Stand-in for Forge's SimpleChannel.
package net.minecraftforge.network;

public class SimpleChannel {
}
