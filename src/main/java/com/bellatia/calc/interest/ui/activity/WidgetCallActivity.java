package com.bellatia.calc.interest.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Tap target of the D-day widget: opens the app on its D-day screen, handing on the widget's
 * extras, and closes itself.
 */
public class WidgetCallActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = new Intent(this, MainActivity.class);
        // putExtras(Intent) copies only the widget intent's extras, not its action or data.
        intent.putExtras(getIntent());
        startActivity(intent);
        // Finishes at once so this screen does not stay in the back stack.
        finish();
    }
}
