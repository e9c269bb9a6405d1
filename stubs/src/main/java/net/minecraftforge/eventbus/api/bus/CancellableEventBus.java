// Stand-in for Forge's CancellableEventBus: a listener returning true cancels the event and post reports it.
package net.minecraftforge.eventbus.api.bus;

import java.util.function.Predicate;
import net.minecraftforge.eventbus.api.listener.EventListener;

public class CancellableEventBus<T> extends EventBus<T> {
    public EventListener addListener(Predicate<T> listener) {
        return add(listener);
    }
}
