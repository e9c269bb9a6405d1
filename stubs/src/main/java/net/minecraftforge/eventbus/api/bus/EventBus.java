// Stand-in for Forge's EventBus: listeners of one event type, run in order by post.
package net.minecraftforge.eventbus.api.bus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Predicate;
import net.minecraftforge.eventbus.api.listener.EventListener;

public class EventBus<T> {
    private final Map<EventListener, Predicate<T>> listeners = new LinkedHashMap<>();

    public EventListener addListener(Consumer<T> listener) {
        return add(e -> {
            listener.accept(e);
            return false;
        });
    }

    EventListener add(Predicate<T> listener) {
        EventListener handle = new EventListener() {};
        listeners.put(handle, listener);
        return handle;
    }

    public void removeListener(EventListener handle) {
        listeners.remove(handle);
    }

    public boolean post(T event) {
        // Runs listeners in insertion order; Forge's bus also orders them by priority.
        for (Predicate<T> listener : new ArrayList<>(listeners.values())) if (listener.test(event)) return true;
        return false;
    }
}
