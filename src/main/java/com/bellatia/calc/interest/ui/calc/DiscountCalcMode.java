/*
 * Two modes of the discount screen; DiscountKeypadListener only recomputes linked amounts in
 * DISCOUNT_RATE.
 */
package com.bellatia.calc.interest.ui.calc;

public enum DiscountCalcMode {
    DISCOUNT_AMOUNT,        // 할인금액계산
    DISCOUNT_RATE,          // 할인율계산
}
