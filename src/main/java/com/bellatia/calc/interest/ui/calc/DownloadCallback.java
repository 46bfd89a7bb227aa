/*
 * Receives the result code of a currency download and posts it, wrapped in a
 * DownloadResultRunnable, to the fragment's Handler, so the views are changed on the thread that
 * created that Handler.
 */
package com.bellatia.calc.interest.ui.calc;

import com.bellatia.calc.interest.engine.CurrencyCallback;

final class DownloadCallback implements CurrencyCallback {
	final RefreshRunnable refreshRunnable;

	DownloadCallback(RefreshRunnable refreshRunnable) {
		this.refreshRunnable = refreshRunnable;
	}

	@Override
	public void onCurrencyReady(int result) {
		refreshRunnable.fragment.handler.post(new DownloadResultRunnable(this, result));
	}
}
