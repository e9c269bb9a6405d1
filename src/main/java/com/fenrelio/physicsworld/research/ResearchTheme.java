/*
 * Gives each research branch a fixed color constant and blends two packed 32-bit colors byte by
 * byte with a clamped fraction.
 */
package com.fenrelio.physicsworld.research;

public final class ResearchTheme {
    private ResearchTheme() {
    }

    public static int branch(ResearchType type) {
        return switch (type) {
            case MECHANICS -> 0xFF75ACCD;
            case GRAVITY -> 0xFFAD91CD;
            case ELECTRICITY -> 0xFFD2BA73;
            case THERMODYNAMICS -> 0xFFD29A70;
            case LIGHT -> 0xFF70BDB7;
            case MAGNETISM -> 0xFF919CD0;
        };
    }

    // Linearly blends each 8-bit ARGB channel of the two colors.
    public static int mix(int from, int to, double amount) {
        // Amounts below 0 or above 1 are pinned, so the result always lies between the two inputs
        // per channel.
        double fraction = Math.clamp(amount, 0.0, 1.0);
        int result = 0;
        for (int shift : new int[] {0, 8, 16, 24}) {
            // The unsigned shift and mask keep the top byte from sign-extending when the color is
            // negative as an int.
            int fromChannel = from >>> shift & 0xFF;
            int toChannel = to >>> shift & 0xFF;
            // Example: channels 0 and 255 at fraction 0.5 give 127.5, which rounds to 128, so the
            // byte never exceeds 255.
            result |= (int) Math.round(fromChannel + (toChannel - fromChannel) * fraction) << shift;
        }
        return result;
    }
}
