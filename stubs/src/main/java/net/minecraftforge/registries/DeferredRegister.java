// Stand-in for Forge's DeferredRegister: entries created in order into a game registry when the host fires registration.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.eventbus.api.bus.BusGroup;

public class DeferredRegister<T> {
    // Registries whose entries others' factories read are filled first, in this order; the rest follow in attach order.
    private static final List<ResourceKey<?>> ORDER = List.of(Registries.BLOCK, Registries.ENTITY_TYPE, Registries.MOB_EFFECT, Registries.POTION, Registries.ITEM);
    private final ResourceKey<? extends Registry<T>> key;
    private final String modid;
    private final List<RegistryObject<? extends T>> entries = new ArrayList<>();

    private DeferredRegister(ResourceKey<? extends Registry<T>> key, String modid) {
        this.key = key;
        this.modid = modid;
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> key, String modid) {
        return new DeferredRegister<>(key, modid);
    }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        RegistryObject<I> entry = new RegistryObject<>(name, supplier);
        // No duplicate-name check here, unlike Forge, which throws on a repeated name.
        entries.add(entry);
        return entry;
    }

    public void register(BusGroup group) {
        // Forge listens for the registration event here; this stub only queues itself until
        // registerAll runs.
        group.registers.add(this);
    }

    public static void registerAll(BusGroup group) {
        group.registers.stream().sorted(Comparator.comparingInt(r -> ORDER.contains(r.key) ? ORDER.indexOf(r.key) : ORDER.size()))
                .forEach(DeferredRegister::fill);
    }

    @SuppressWarnings("unchecked")
    private void fill() {
        Registry<T> registry = (Registry<T>) BuiltInRegistries.REGISTRY.getValue(key.identifier());
        for (RegistryObject<? extends T> entry : entries) entry.register(registry, ResourceKey.create(key, Identifier.fromNamespaceAndPath(modid, entry.name)));
    }
}
