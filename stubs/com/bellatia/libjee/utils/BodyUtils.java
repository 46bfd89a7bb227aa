/* Stand-in for the missing library com.bellatia.libjee: body measures. */
package com.bellatia.libjee.utils;

public final class BodyUtils {
    /**
     * Body fat in percent by the U.S. Navy circumference method, all lengths in cm; hip is used
     * for women only.
     */
    public static double getBodyFatPercent(boolean isMale, double height, double waist, double neck, double hip) {
        if (isMale) {
            return 495 / (1.0324 - 0.19077 * Math.log10(waist - neck) + 0.15456 * Math.log10(height)) - 450;
        }
        return 495 / (1.29579 - 0.35004 * Math.log10(waist + hip - neck) + 0.22100 * Math.log10(height)) - 450;
    }
}
