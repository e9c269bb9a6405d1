// Stand-in for Minecraft's ProblemReporter: where load and save problems are reported; DISCARDING ignores them.
package net.minecraft.util;

public interface ProblemReporter {
    ProblemReporter DISCARDING = new ProblemReporter() {
    };
}
