/*
 * For any intent delivered to it, whatever its action, this receiver logs the call and then calls
 * DdayBannerAppWidget.sendDdayWidgetUpdate with the receiving context.
 */
package com.bellatia.calc.interest.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.calc.interest.ui.appwidget.DdayBannerAppWidget;

public class DateChangeReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		DebugLog.info("DateChangeReceiver", "onReceive");

		DdayBannerAppWidget.sendDdayWidgetUpdate(context);
	}
}
