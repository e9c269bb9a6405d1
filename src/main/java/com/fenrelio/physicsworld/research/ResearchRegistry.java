/*
 * Builds a fixed, insertion-ordered table of research nodes in a static initializer, then checks
 * that every prerequisite names a registered node, so class initialization fails on a bad table.
 * Lookups go through get, getAll hands out a read-only view, and canonicalId turns two short
 * aliases into full ids; get itself does not resolve aliases. The map is filled only by the
 * private add during initialization and no shown method changes it afterward.
 */
package com.fenrelio.physicsworld.research;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ResearchRegistry {
    /**
     * LinkedHashMap keeps the order of the add calls, so iterating getAll lists nodes branch by
     * branch exactly as registered below.
     */
    private static final Map<String, ResearchNode> RESEARCHES = new LinkedHashMap<>();

    static {
        // The only node without prerequisites; every other branch's basic node requires
        // mechanics_mass, so all branches open only after mass is researched.
        add("mechanics_basic", ResearchType.MECHANICS, "Основы механики", 0, "Unlocks mechanics");
        add("mechanics_mass", ResearchType.MECHANICS, "Масса", 9, "25% less knockback", "mechanics_basic");
        // Requires gravity_weight, which is registered later; this works because prerequisites are
        // checked only after every add call, so the mechanics chain runs mass, gravity_basic,
        // gravity_weight, then momentum.
        add("mechanics_momentum", ResearchType.MECHANICS, "Импульс", 5,
                "Up to 25% melee damage from motion", "gravity_weight");
        add("mechanics_force", ResearchType.MECHANICS, "Сила", 4, "20% melee damage",
                "mechanics_momentum");
        add("mechanics_friction", ResearchType.MECHANICS, "Трение", 6,
                "Light template in offhand improves ice traction", "mechanics_force");
        add("mechanics_energy", ResearchType.MECHANICS, "Механическая энергия", 8,
                "10% faster mining while grounded", "mechanics_friction");
        add("gravity_basic", ResearchType.GRAVITY, "Основы гравитации", 0, "Unlocks gravity",
                "mechanics_mass");
        // With two prerequisites, both must be researched, since ResearchRequirements.areMet uses
        // allMatch over the whole list.
        add("gravity_weight", ResearchType.GRAVITY, "Вес", 3, "45% less knockback", "mechanics_mass",
                "gravity_basic");
        add("gravity_density", ResearchType.GRAVITY, "Плотность", 6,
                "Density ballast enables controlled sinking", "gravity_weight");
        add("gravity_force", ResearchType.GRAVITY, "Гравитационная сила", 8,
                "20% less fall damage", "gravity_density");
        add("gravity_potential", ResearchType.GRAVITY, "Потенциальная энергия", 10,
                "40% less fall damage", "gravity_force");
        add("electricity_basic", ResearchType.ELECTRICITY, "Основы электричества", 0,
                "Unlocks electricity", "mechanics_mass");
        add("electricity_charge", ResearchType.ELECTRICITY, "Электрический заряд", 4,
                "Capacitor stores a redstone charge", "electricity_basic");
        add("electricity_conductivity", ResearchType.ELECTRICITY, "Проводимость", 6,
                "Copper relay emits a redstone signal", "electricity_charge");
        add("electricity_current", ResearchType.ELECTRICITY, "Электрический ток", 8,
                "Relay pulses last twice as long", "electricity_conductivity");
        add("electricity_voltage", ResearchType.ELECTRICITY, "Напряжение", 10,
                "Relay pulses last four times as long", "electricity_current");
        add("electricity_circuit", ResearchType.ELECTRICITY, "Электрическая цепь", 12,
                "Relay can run repeating pulses", "electricity_voltage");
        add("thermodynamics_basic", ResearchType.THERMODYNAMICS, "Основы термодинамики", 0,
                "Unlocks thermodynamics", "mechanics_mass");
        add("thermodynamics_temperature", ResearchType.THERMODYNAMICS, "Температура", 4,
                "Thermometer measures biome temperature", "thermodynamics_basic");
        add("thermodynamics_heat", ResearchType.THERMODYNAMICS, "Теплота", 6,
                "Thermal shield reduces fire damage by 15%", "thermodynamics_temperature");
        add("thermodynamics_transfer", ResearchType.THERMODYNAMICS, "Теплопередача", 8,
                "Thermal shield reduces fire damage by 30%", "thermodynamics_heat");
        add("thermodynamics_expansion", ResearchType.THERMODYNAMICS, "Тепловое расширение", 10,
                "Thermal press converts cobblestone to stone using coal", "thermodynamics_transfer");
        add("light_basic", ResearchType.LIGHT, "Основы оптики", 0, "Unlocks optics", "mechanics_mass");
        add("light_reflection", ResearchType.LIGHT, "Отражение света", 4,
                "Reflector reveals nearby living entities", "light_basic");
        add("light_refraction", ResearchType.LIGHT, "Преломление света", 6,
                "Lens extends scanning range", "light_reflection");
        add("light_lens", ResearchType.LIGHT, "Линзы", 8,
                "Lens reveals entities through a narrow beam", "light_refraction");
        add("light_spectrum", ResearchType.LIGHT, "Спектр света", 10,
                "Spectroscope measures skylight and block light", "light_lens");
        add("magnetism_basic", ResearchType.MAGNETISM, "Основы магнетизма", 0,
                "Unlocks magnetism", "mechanics_mass");
        add("magnetism_field", ResearchType.MAGNETISM, "Магнитное поле", 4,
                "Magnet attracts dropped iron within 3 blocks", "magnetism_basic");
        add("magnetism_force", ResearchType.MAGNETISM, "Магнитная сила", 6,
                "Magnet range increases to 5 blocks", "magnetism_field");
        add("magnetism_materials", ResearchType.MAGNETISM, "Магнитные материалы", 8,
                "Magnet also attracts gold and copper", "magnetism_force");
        // Crosses branches: unlocking it needs the electricity chain up to electricity_current as
        // well as the magnetism chain.
        add("magnetism_electromagnetism", ResearchType.MAGNETISM, "Электромагнетизм", 12,
                "Powered magnet attracts metal within 7 blocks", "magnetism_materials",
                "electricity_current");
        // Every prerequisite must name a registered research.
        for (ResearchNode node : RESEARCHES.values()) {
            // A misspelled prerequisite throws here during static initialization, which Java
            // surfaces as ExceptionInInitializerError on the class's first use.
            for (String requirement : node.getRequirements()) if (!RESEARCHES.containsKey(requirement)) {
                throw new IllegalStateException("Unknown prerequisite " + requirement);
            }
        }
    }

    private ResearchRegistry() {
    }

    /**
     * The requirements varargs may be empty, as for mechanics_basic, giving a node with no
     * prerequisites.
     */
    private static void add(
            String id, ResearchType type, String name, int cost, String result, String... requirements) {
        // putIfAbsent returns the existing node when the id is already present, so a repeated id
        // throws instead of silently replacing the first entry.
        if (RESEARCHES.putIfAbsent(id, new ResearchNode(id, type, name, cost, result, requirements)) != null) {
            throw new IllegalStateException("Duplicate research " + id);
        }
    }

    public static ResearchNode get(String id) {
        // Returns null for unknown ids and for aliases such as "mass", since no canonicalization
        // happens here.
        return RESEARCHES.get(id);
    }

    public static Map<String, ResearchNode> getAll() {
        // Writes through this view throw UnsupportedOperationException, keeping the registry fixed
        // for callers.
        return Collections.unmodifiableMap(RESEARCHES);
    }

    // Maps short aliases to full research ids; other ids are returned unchanged.
    public static String canonicalId(String id) {
        // A switch on a null String throws NullPointerException, so callers must pass a non-null
        // id.
        return switch (id) {
            case "mass" -> "mechanics_mass";
            case "weight" -> "gravity_weight";
            default -> id;
        };
    }
}
