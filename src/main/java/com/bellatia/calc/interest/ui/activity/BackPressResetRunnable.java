package com.bellatia.calc.interest.ui.activity;

/**
 * Forgets the first back press after two seconds.
 */
final class BackPressResetRunnable implements Runnable {

    final MainActivity activity;

    BackPressResetRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // Sleeps on the calling thread; an interrupt ends the wait early and the flag is still
            // cleared.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            // reset at once
        }
        activity.backPressedOnce = false;
    }
}
