/*
 * Confirm callback for the "other apps" dialog: confirming calls Application.openMoreApps with the
 * fragment's host; cancel and dismiss do nothing.
 */
package com.bellatia.calc.interest.ui.calc;

import com.bellatia.calc.interest.utils.Application;
import com.bellatia.libjee.ui.ConfirmCallback;

final class MoreAppsCallback implements ConfirmCallback {
	final MainMenuFragment fragment;
	MoreAppsCallback(MainMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onConfirm() {
		Application.openMoreApps(fragment.getHostActivity());
	}

	@Override
	public void onCancel() {
		
	}
	
	@Override
	public void onDismiss() {
		
	}
}
