package com.fenrelio.physicsworld.research;

import java.util.List;

/**
 * 科研节点 - 定义一个可研究的物理概念
 */
public final class ResearchNode {
    private final String id;
    private final ResearchType type;
    private final String name;
    private final int cost;
    private final List<String> requirements;
    private final String result;

    /**
     * 创建科研节点
     * @param id 唯一标识符
     * @param type 研究类型
     * @param name 显示名称
     * @param cost 所需材料数量
     * @param result 产出物ID
     * @param requirements 前置要求
     */
    public ResearchNode(String id, ResearchType type, String name, int cost, String result, String... requirements) {
        // Zero cost is allowed; only negative cost is rejected.
        if (cost < 0) throw new IllegalArgumentException("Negative research cost: " + id);
        this.id = id;
        this.type = type;
        this.name = name;
        this.cost = cost;
        // List.of copies the varargs into an immutable list and throws on a null element.
        this.requirements = List.of(requirements);
        this.result = result;
    }

    public String getId() {
        return id;
    }

    public ResearchType getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getCost() {
        return cost;
    }

    public List<String> getRequirements() {
        return requirements;
    }

    /**
     * Returns only the first requirement, or null when there are none. Use getRequirements for the
     * full list.
     */
    public String getRequiredResearch() {
        return requirements.isEmpty() ? null : requirements.getFirst();
    }

    public boolean hasRequirement() {
        return !requirements.isEmpty();
    }

    public String getResult() {
        return result;
    }

    /** Lang key for the player-facing name. */
    public String titleKey() { return "research.physicsworld." + id; }

    /** Lang key for the detailed scientific explanation. */
    public String descriptionKey() { return titleKey() + ".description"; }
}
