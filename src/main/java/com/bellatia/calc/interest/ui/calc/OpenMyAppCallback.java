/*
 * Confirm callback for the MYAPP dialog that reads fragment.appName when confirmed and passes it
 * to Application.openAppPage; cancel and dismiss do nothing.
 */
package com.bellatia.calc.interest.ui.calc;

import com.bellatia.calc.interest.utils.Application;
import com.bellatia.libjee.ui.ConfirmCallback;

final class OpenMyAppCallback implements ConfirmCallback {
	final MainMenuFragment fragment;
	OpenMyAppCallback(MainMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onConfirm() {
		Application.openAppPage(fragment.getHostActivity(), fragment.appName);
	}

	@Override
	public void onCancel() {
	}
	
	@Override
	public void onDismiss() {
		
	}
}
