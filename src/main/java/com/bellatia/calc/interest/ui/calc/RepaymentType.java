/*
 * Three repayment options; no behaviour is attached to them here.
 */
package com.bellatia.calc.interest.ui.calc;

public enum RepaymentType {
	LEVEL_PAYMENT,
	LEVEL_PRINCIPAL,
	BALLOON,
}
