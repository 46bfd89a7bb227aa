package com.bellatia.calc.interest.ui.calc;

import com.bellatia.calc.interest.engine.CurrencyCallback;

/**
 * Moves the download result onto the fragment's handler thread before it touches any views.
 */
final class DownloadCallback implements CurrencyCallback {
	final RefreshRunnable r;

	DownloadCallback(RefreshRunnable refreshRunnable) {
		r = refreshRunnable;
	}

	@Override
	public void onCurrencyReady(int result) {
		r.fragment.handler.post(new DownloadResultRunnable(this, result));
	}
}
