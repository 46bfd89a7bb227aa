/*
 * Posted one second after the refresh spin starts; it begins downloading currency files and
 * reports back through a new DownloadCallback.
 */
package com.bellatia.calc.interest.ui.calc;

import com.bellatia.calc.interest.engine.CurrencyCore;

final class RefreshRunnable implements Runnable {
	final ExchangeFragment fragment;

	RefreshRunnable(ExchangeFragment f) {
		fragment = f;
	}

	@Override
	public void run() {
		CurrencyCore.downloadCurrencyFiles(fragment.context, new DownloadCallback(this));
	}
}
