// Stand-in for Forge's BusGroup: a mod's buses by event type and the deferred registers attached to it.
package net.minecraftforge.eventbus.api.bus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraftforge.registries.DeferredRegister;

public final class BusGroup {
    private final Map<Class<?>, EventBus<?>> buses = new HashMap<>();
    public final List<DeferredRegister<?>> registers = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public <T> EventBus<T> bus(Class<T> type) {
        return (EventBus<T>) buses.computeIfAbsent(type, t -> new EventBus<>());
    }
}
