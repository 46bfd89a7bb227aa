/*
 * Activity base whose onDestroy passes the content root view to Application.recursiveRecycle
 * before running the framework's own teardown.
 */
package com.bellatia.calc.interest.framework;

import android.app.Activity;
import android.view.View;

import com.bellatia.calc.interest.utils.Application;

public class CustomAdlibActivity extends Activity {
	@Override
	protected void onDestroy() {
		final View rootView = findViewById(android.R.id.content);
		Application.recursiveRecycle(rootView);
		super.onDestroy();
	}
}
