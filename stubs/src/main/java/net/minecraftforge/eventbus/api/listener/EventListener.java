// Stand-in for Forge's EventListener.
package net.minecraftforge.eventbus.api.listener;

public interface EventListener {
}
