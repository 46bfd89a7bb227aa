/*
 * Computes the natural log of the Gamma function with a Lanczos series of 15 fixed coefficients,
 * with no shared state. Arguments that are not positive, including NaN, return NaN instead of
 * throwing.
 */
package com.bellatia.calc.interest.engine;

public final class LogGamma {
    private static final double[] LANCZOS_COEFFS = new double[]{0.9999999999999971D, 57.15623566586292D, -59.59796035547549D, 14.136097974741746D, -0.4919138160976202D, 3.399464998481189E-5D, 4.652362892704858E-5D, -9.837447530487956E-5D, 1.580887032249125E-4D, -2.1026444172410488E-4D, 2.1743961811521265E-4D, -1.643181065367639E-4D, 8.441822398385275E-5D, -2.6190838401581408E-5D, 3.6899182659531625E-6D};
    private static final double HALF_LOG_2PI = Math.log(6.283185307179586D) * 0.5D;

    // Lanczos approximation of ln(Gamma(x)); NaN for NaN or non-positive x
    public static double logGamma(double x) {
        if (!Double.isNaN(x) && x > 0.0D) {
            double sum = 0.0D;

            // Adds c[i]/(x+i) from the last coefficient down to index 1, then adds c[0] as the
            // constant term.
            for (int i = LANCZOS_COEFFS.length - 1; i > 0; --i) {
                sum += LANCZOS_COEFFS[i] / (x + i);
            }

            sum += LANCZOS_COEFFS[0];
            // Forms t from x plus the fixed constant and one half.
            double bigt = x + 4.7421875D + 0.5D;
            // Evaluates (x+0.5)·ln t − t + ½·ln(2π) + ln(sum/x). Dividing the series by x moves
            // the result from Gamma(x+1) to Gamma(x).
            return (x + 0.5D) * Math.log(bigt) - bigt + HALF_LOG_2PI + Math.log(sum / x);
        } else {
            return Double.NaN;
        }
    }
}
