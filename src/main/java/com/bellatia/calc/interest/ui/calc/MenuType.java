/*
 * Menu entry identifiers; ordinals double as view ids for row items.
 */
package com.bellatia.calc.interest.ui.calc;

public enum MenuType {
	BASIC,
	CURRENCY,
	INTEREST,
	DDAY,
	DISCOUNT,
	LOAN,
	UNIT,
	HEALTH,
	TIP,
	VAT,
	FUEL,
	SHOPPING,
	MOREAPPS,
	MYAPP,
	BUYPREMIUM,
	INFO,
	SETTINGS,
	CHANGECOLOR,
	
	MY_EMPTY,
}
