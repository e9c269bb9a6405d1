/*
 * Builds the extra tooltip lines for items in the "physicsworld" namespace and, on the client,
 * wraps them to the screen width. describe adds three translated text lines, then a
 * research-requirement line and a blueprint line where they apply, then live readouts that need a
 * player. onTooltip gathers those lines and sends each one through ClientText.wrap when running on
 * the client, or adds it as-is elsewhere. A null player is allowed: the requirement line turns
 * gray, the blueprint mark shows as unmet and the readouts are skipped.
 */
package com.fenrelio.physicsworld.item;

import com.fenrelio.physicsworld.forge.ResearchStorage;
import com.fenrelio.physicsworld.physics.PhysicsRules;
import com.fenrelio.physicsworld.research.ModAttachments;
import com.fenrelio.physicsworld.research.ResearchNode;
import com.fenrelio.physicsworld.research.ResearchRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.LightLayer;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;

public final class PhysicsItemDescriptions {
    private PhysicsItemDescriptions() {
    }

    /**
     * Maps an item's registry path to the research node it depends on. Items missing from this map
     * get no requirement line.
     */
    private static final Map<String, String> REQUIREMENTS = Map.ofEntries(
            Map.entry("capacitor", "electricity_charge"),
            Map.entry("thermometer", "thermodynamics_temperature"),
            Map.entry("thermal_press", "thermodynamics_expansion"),
            Map.entry("reflector", "light_reflection"),
            Map.entry("spectroscope", "light_spectrum"),
            Map.entry("magnet", "magnetism_field"),
            Map.entry("thermal_shield", "thermodynamics_heat"),
            Map.entry("heavy_template", "gravity_density"),
            Map.entry("light_template", "mechanics_friction"),
            Map.entry("copper_relay", "electricity_conductivity"),
            Map.entry("mass_balance", "mechanics_basic"),
            Map.entry("collision_bench", "mechanics_mass"),
            Map.entry("fall_meter", "gravity_weight"),
            Map.entry("heated_sample", "thermodynamics_temperature"),
            Map.entry("anomaly_detector", "mechanics_mass"),
            Map.entry("gravity_boots", "gravity_potential"),
            Map.entry("magnetic_glove", "magnetism_electromagnetism"),
            Map.entry("thermal_helmet", "thermodynamics_heat"),
            Map.entry("thermal_chestplate", "thermodynamics_heat"),
            Map.entry("thermal_leggings", "thermodynamics_heat"),
            Map.entry("thermal_boots", "thermodynamics_heat")
    );

    public static void onTooltip(ItemTooltipEvent e) {
        ArrayList<Component> lines = new ArrayList<>();
        describe(e.getItemStack(), e.getEntity(), lines);
        for (Component line : lines) {
            // The distribution is checked for each line, so ClientText and its Minecraft client
            // calls are only reached on the client.
            if (FMLEnvironment.dist.isClient()) ClientText.wrap(line, e.getToolTip());
            else e.getToolTip().add(line);
        }
    }

    public static void describe(ItemStack stack, Player player, List<Component> lines) {
        Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        // Items from other namespaces, or with no registry key, get no lines at all.
        if (id == null || !id.getNamespace().equals("physicsworld")) return;
        String name = id.getPath();
        String base = "physicsworld.tooltip." + name;
        // Each item always gets three keys; for example, capacitor yields
        // "physicsworld.tooltip.capacitor.purpose", ".source" and ".usage".
        for (String suffix : List.of("purpose", "source", "usage")) {
            lines.add(Component.translatable(base + "." + suffix).withStyle(ChatFormatting.GRAY));
        }
        // With no player the research list is empty, so every later contains check is false.
        var knowledge = player == null ? List.<String>of() : ResearchStorage.get(player, ModAttachments.RESEARCHED_NODES);
        String requirement = REQUIREMENTS.get(name);
        if (requirement != null) {
            ResearchNode node = ResearchRegistry.get(requirement);
            // The colour follows the player: gray when there is none, green when the node is
            // researched, red when it is not.
            lines.add(Component.translatable("physicsworld.tooltip.requirement", Component.translatable(node.titleKey()))
                    .withStyle(player == null ? ChatFormatting.GRAY : knowledge.contains(requirement) ? ChatFormatting.GREEN : ChatFormatting.RED));
        }
        // Picks which blueprint an item needs. For example, thermal_helmet gives "thermal", while
        // thermal_press and thermal_shield also start with "thermal_" but are excluded and get
        // null.
        String design = name.equals("anomaly_detector") ? "instruments" :
                name.equals("gravity_boots") ? "gravity" : name.equals("magnetic_glove") ? "magnetic" :
                name.startsWith("thermal_") && !name.equals("thermal_press") && !name.equals("thermal_shield") ? "thermal" : null;
        if (design != null) {
            lines.add(Component.translatable("physicsworld.tooltip.blueprint_required",
                    Component.translatable("item.physicsworld.blueprint_" + design),
                    player != null && ResearchStorage.get(player, ModAttachments.BLUEPRINTS).contains(design) ? "✓" : "…"));
        }
        // The readouts below use the player's research or world position, so they are skipped when
        // there is no player.
        if (player == null) return;
        switch (name) {
            case "copper_relay" ->
                    lines.add(Component.translatable("physicsworld.tooltip.pulse_ticks", PhysicsRules.pulseTicks(knowledge::contains)));
            case "thermal_shield" ->
                    lines.add(Component.translatable("physicsworld.tooltip.fire_reduction", Math.round((1.0 - PhysicsRules.fire(knowledge::contains)) * 100.0)));
            case "reflector" ->
                    lines.add(Component.translatable("physicsworld.tooltip.scan_range", PhysicsRules.scanRange(knowledge::contains)));
            case "thermometer" -> lines.add(Component.translatable("physicsworld.tooltip.temperature_value",
                    String.format(Locale.ROOT, "%.2f", player.level().getBiome(player.blockPosition()).value().getBaseTemperature())));
            case "spectroscope" -> lines.add(Component.translatable("physicsworld.tooltip.light_values",
                    player.level().getBrightness(LightLayer.SKY, player.blockPosition()), player.level().getBrightness(LightLayer.BLOCK, player.blockPosition())));
            case "magnetic_glove" -> {
                long now = player.level().getGameTime();
                long until = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getLong("glove_until").orElse(0L);
                // Uses the same active window as ScientificGearItem: an expiry in (now, now +
                // 200]. The seconds left are rounded up, so 21 ticks left gives (21 + 19) / 20 =
                // 2.
                boolean active = ScientificGearItem.unlocked(player, "magnetic", "magnetism_electromagnetism") && until > now && until <= now + 200L;
                lines.add(Component.translatable(active ? "physicsworld.tooltip.glove_active" : "physicsworld.tooltip.glove_inactive",
                        active ? (until - now + 19) / 20 : 0L).withStyle(active ? ChatFormatting.GREEN : ChatFormatting.GRAY));
            }
            default -> {
            }
        }
    }

    /**
     * Client-only helper that wraps tooltip lines to fit the scaled screen width.
     */
    private static final class ClientText {
        /**
         * Splits the flattened text of a line into literal pieces that fit the width. Each piece
         * carries only the line's top-level style.
         */
        private static void wrap(Component line, List<Component> output) {
            Minecraft minecraft = Minecraft.getInstance();
            // Off the client thread the line is added unwrapped, without touching the window or
            // font.
            if (!minecraft.isSameThread()) { output.add(line); return; }
            // Width is the scaled screen width minus 32, clamped to 48..260; a 200-wide screen
            // gives 168.
            int width = Math.max(48, Math.min(260, minecraft.getWindow().getGuiScaledWidth() - 32));
            String remaining = line.getString();
            while (minecraft.font.width(remaining) > width) {
                String part = minecraft.font.plainSubstrByWidth(remaining, width);
                int split = part.lastIndexOf(' ');
                // Breaks at the last space, if it is not at index 0, so words stay whole. A single
                // over-long word is cut at the width instead.
                if (split > 0) part = part.substring(0, split);
                // An empty piece would never shrink the remaining text, so the loop stops and the
                // rest goes out as one line.
                if (part.isEmpty()) break;
                output.add(Component.literal(part).setStyle(line.getStyle()));
                // stripLeading drops the space at the break so the next piece does not start with
                // one.
                remaining = remaining.substring(part.length()).stripLeading();
            }
            if (!remaining.isEmpty()) output.add(Component.literal(remaining).setStyle(line.getStyle()));
        }
    }
}
