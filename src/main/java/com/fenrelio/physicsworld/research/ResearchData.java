/*
 * Holds one string constant; the private constructor blocks instances.
 */
package com.fenrelio.physicsworld.research;

/**
 * 研究数据常量
 */
public final class ResearchData {
    /** 质量研究ID */
    public static final String MASS_RESEARCH_ID = "mass";

    private ResearchData() {}
}
