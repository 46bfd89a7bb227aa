package com.bellatia.calc.interest.engine;

/**
 * States of the Calculator. NORMAL is the reset state; SUCCESS is the RESULT state seen from
 * outside, since the engine sets RESULT after a successful evaluation.
 */
public final class CalcState {
    public static final int NORMAL = 0;
    public static final int RESULT = 1;
    /**
     * SUCCESS has the same value as RESULT, so one switch cannot use both as case labels.
     */
    public static final int SUCCESS = RESULT;
    public static final int INVALID_OP = 2;
    public static final int WRONG_FORMAT = 3;
    public static final int UNKNOWN_ERROR = 4;
    public static final int POSITIVE_INFINITY = 5;
    public static final int NEGATIVE_INFINITY = 6;

    private CalcState() {
    }
}
