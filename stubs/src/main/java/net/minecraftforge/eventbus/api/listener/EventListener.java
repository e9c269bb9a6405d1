// Stand-in for Forge's EventListener: the handle an added listener is removed by.
package net.minecraftforge.eventbus.api.listener;

public interface EventListener {
}
