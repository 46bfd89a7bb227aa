/*
 * Lists two savings kinds, installment and regular, as plain constants.
 */
package com.bellatia.calc.interest.ui.calc;

public enum SavingsType {
    INSTALLMENT_SAVINGS, REGULAR_SAVINGS
}
