/*
 * Confirm callback holding the menu name passed to openMenuApp. Confirming hands it with the host
 * activity to Application.openAppPage; cancel and dismiss are ignored.
 */
package com.bellatia.calc.interest.ui.calc;

import com.bellatia.calc.interest.utils.Application;
import com.bellatia.libjee.ui.ConfirmCallback;

final class OpenMenuAppCallback implements ConfirmCallback {
	final MainMenuFragment fragment;
	final String menuName;
	OpenMenuAppCallback(MainMenuFragment fragment, String menu) {
		this.fragment = fragment;
		this.menuName = menu;
	}

	@Override
	public void onConfirm() {
		Application.openAppPage(fragment.getHostActivity(), menuName);
	}

	@Override
	public void onCancel() {
	}
	
	@Override
	public void onDismiss() {
		
	}
}
