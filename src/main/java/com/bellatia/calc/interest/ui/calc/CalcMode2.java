package com.bellatia.calc.interest.ui.calc;

/**
 * Which quantity the interest screen solves for.
 */
public enum CalcMode2 {
    DEPOSIT, FUTURE_VALUE, CALC_INTEREST, CALC_PERIOD
}
