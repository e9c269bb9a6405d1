// Stand-in for Forge's FMLClientSetupEvent: posted once on the mod bus group; queued work runs after the listeners.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.eventbus.api.bus.EventBus;

public final class FMLClientSetupEvent {
    public final List<Runnable> work = new ArrayList<>();

    public static EventBus<FMLClientSetupEvent> getBus(BusGroup group) {
        return group.bus(FMLClientSetupEvent.class);
    }

    public void enqueueWork(Runnable task) {
        work.add(task);
    }
}
