/*
 * Lists the four interest calculation modes as plain constants.
 */
package com.bellatia.calc.interest.ui.calc;

public enum InterestCalcMode {
    DEPOSIT, FUTURE_VALUE, CALC_INTEREST, CALC_PERIOD
}
