/*
 * Names the six research branches used to group nodes and to choose branch colors.
 */
package com.fenrelio.physicsworld.research;

public enum ResearchType {
    MECHANICS,
    GRAVITY,
    ELECTRICITY,
    THERMODYNAMICS,
    LIGHT,
    MAGNETISM
}
