/*
 * Forwards every broadcast it receives, with context and intent unchanged, to a new Google
 * Analytics CampaignTrackingReceiver created per call, and adds no handling of its own.
 */
package com.bellatia.calc.interest.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.analytics.CampaignTrackingReceiver;

public class ReferrerReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		CampaignTrackingReceiver receiver = new CampaignTrackingReceiver();
		receiver.onReceive(context, intent);
	}
}
