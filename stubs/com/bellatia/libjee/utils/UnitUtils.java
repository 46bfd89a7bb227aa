/* Stand-in for the missing library com.bellatia.libjee: metre / feet-and-inches conversion. */
package com.bellatia.libjee.utils;

public final class UnitUtils {
    private static final double METERS_PER_INCH = 0.0254;

    /** {whole feet, remaining inches}; 1.8 m gives {5, 10.866...}. */
    public static double[] metersToFeetAndInches(double meters) {
        double inches = meters / METERS_PER_INCH;
        double feet = Math.floor(inches / 12);
        return new double[] { feet, inches - feet * 12 };
    }

    /** 5 ft 10 in gives 1.778 m. */
    public static double feetAndInchesToMeters(double feet, double inches) {
        return (feet * 12 + inches) * METERS_PER_INCH;
    }
}
