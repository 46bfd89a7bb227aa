/*
 * Shows the helpers' thanks layout, and a click on its back layout closes the activity.
 */
package com.bellatia.calc.interest.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.bellatia.calc.interest.R;

/**
 * Thanks the people who help with the app.
 */
public class WhoHelpUsActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_who_help_us);
        findViewById(R.id.back_button_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ignores v, so any view given this listener finishes the activity.
        finish();
    }
}
