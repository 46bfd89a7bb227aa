package com.bellatia.calc.interest.ui.control;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

/**
 * Repeats the click of a held view: after 400 ms, then every 100 ms until the touch ends. The
 * touch is not consumed, so a plain tap still clicks once.
 */
public class RepeatTouchListener implements View.OnTouchListener, Runnable {
    private static final int INITIAL_DELAY = 400;
    private static final int REPEAT_INTERVAL = 100;

    /**
     * The handler is bound to the main looper, so performClick runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View heldView;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                heldView = v;
                // Drops any pending repeat, so a new touch restarts the 400 ms wait.
                handler.removeCallbacks(this);
                handler.postDelayed(this, INITIAL_DELAY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(this);
                // Clearing heldView also stops a run that is already queued, because run checks
                // it.
                heldView = null;
                break;
            default:
                break;
        }
        // Returning false lets the view handle the touch itself, so its own first click still
        // happens.
        return false;
    }

    @Override
    public void run() {
        if (heldView != null) {
            heldView.performClick();
            handler.postDelayed(this, REPEAT_INTERVAL);
        }
    }
}
