/*
 * Applies a download result to the fragment. On code 0 it reloads the rates and refreshes the rate
 * line and the list values; in every case it stops the spinning refresh icon.
 */
package com.bellatia.calc.interest.ui.calc;

import com.bellatia.calc.interest.log.DebugLog;

final class DownloadResultRunnable implements Runnable {
	final DownloadCallback callback;
	final int resultCode;

	DownloadResultRunnable(DownloadCallback downloadCallback, int result) {
		callback = downloadCallback;
		resultCode = result;
	}

	@Override
	public void run() {
		// Any non-zero code leaves the previously loaded rates in place.
		if (resultCode == 0) {
			DebugLog.info("ExchangeFragment", "onDownloadCurrencyFiles, updateCurrencyRateList, UPDATE_EXCHANGE");
			callback.refreshRunnable.fragment.loadCurrencyRates();
			// false makes the adapter take only the new rates and redraw, instead of getting the
			// list again.
			callback.refreshRunnable.fragment.updateRateInfo(false);
		}
		callback.refreshRunnable.fragment.refreshImageView.clearAnimation();
	}
}
