// Stand-in for Minecraft's ItemStack: an item, a count and the stack's data components; builds its tooltip.
package net.minecraft.world.item;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);
    private static final Map<TagKey<Item>, Set<Identifier>> TAGS = new HashMap<>();
    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this(item, count, new HashMap<>(item.components));
    }

    private ItemStack(Item item, int count, Map<DataComponentType<?>, Object> components) {
        this.item = item;
        this.count = count;
        this.components = components;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean isEmpty() {
        return item == Items.AIR || count <= 0;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public boolean is(TagKey<Item> tag) {
        // Tags are read from classpath JSON on first query, following "#" references, and cached
        // for good; Minecraft binds tags to registry entries when data loads.
        return TAGS.computeIfAbsent(tag, ItemStack::loadTag).contains(BuiltInRegistries.ITEM.getKey(getItem()));
    }

    private static Set<Identifier> loadTag(TagKey<Item> tag) {
        Set<Identifier> ids = new HashSet<>();
        JsonObject json = Resource.readJson("/data/" + tag.location().getNamespace() + "/tags/item/" + tag.location().getPath() + ".json");
        if (json == null) return ids;
        for (JsonElement value : json.getAsJsonArray("values")) {
            String id = value.getAsString();
            if (id.startsWith("#")) ids.addAll(loadTag(new TagKey<>(tag.registry(), Identifier.parse(id.substring(1)))));
            else ids.add(Identifier.parse(id));
        }
        return ids;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        count += amount;
    }

    public void shrink(int amount) {
        count -= amount;
    }

    public int getMaxStackSize() {
        return item.maxStackSize;
    }

    public ItemStack copy() {
        return copyWithCount(count);
    }

    public ItemStack copyWithCount(int count) {
        return isEmpty() ? EMPTY : new ItemStack(item, count, new HashMap<>(components));
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) {
        return (T) components.get(type);
    }

    public <T> T getOrDefault(DataComponentType<T> type, T fallback) {
        T value = get(type);
        return value == null ? fallback : value;
    }

    public <T> void set(DataComponentType<T> type, T value) {
        components.put(type, value);
    }

    /** The tooltip as the game builds it: the name, the item's hover text, then ItemTooltipEvent's listeners. */
    public List<Component> getTooltipLines(Item.TooltipContext context, Player player, TooltipFlag flag) {
        Identifier id = BuiltInRegistries.ITEM.getKey(getItem());
        List<Component> lines = new ArrayList<>();
        // The name line always uses the item's translation key, so a custom name component is not
        // shown, and none of Minecraft's other lines, such as enchantments or advanced info, are
        // added.
        lines.add(Component.translatable((item instanceof BlockItem ? "block." : "item.") + id.getNamespace() + "." + id.getPath()));
        item.appendHoverText(this, context, TooltipDisplay.DEFAULT, lines::add, flag);
        ItemTooltipEvent.BUS.post(new ItemTooltipEvent(this, player, lines));
        return lines;
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.isEmpty() && b.isEmpty() || a.getItem() == b.getItem() && a.components.equals(b.components);
    }

    @Override
    public String toString() {
        return getCount() + " " + BuiltInRegistries.ITEM.getKey(getItem());
    }
}
