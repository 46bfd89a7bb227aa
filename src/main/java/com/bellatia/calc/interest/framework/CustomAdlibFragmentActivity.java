/*
 * FragmentActivity counterpart of CustomAdlibActivity: on destroy it hands the content root view
 * to Application.recursiveRecycle, then calls the superclass teardown.
 */
package com.bellatia.calc.interest.framework;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bellatia.calc.interest.utils.Application;

public class CustomAdlibFragmentActivity extends FragmentActivity {
	@Override
	protected void onDestroy() {
		final View rootView = findViewById(android.R.id.content);
		Application.recursiveRecycle(rootView);
		super.onDestroy();
	}
}
