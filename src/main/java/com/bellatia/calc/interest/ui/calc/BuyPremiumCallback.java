/*
 * Confirm listener for the premium dialog: on confirmation it casts the menu fragment's host to
 * MainActivity and calls buyNoAds.
 */
package com.bellatia.calc.interest.ui.calc;

import com.bellatia.calc.interest.ui.activity.MainActivity;
import com.bellatia.calc.interest.ui.control.ConfirmListener;

final class BuyPremiumCallback implements ConfirmListener {
	final MainMenuFragment fragment;
	BuyPremiumCallback(MainMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onConfirm() {
		((MainActivity)fragment.getHostActivity()).buyNoAds();
	}
}
