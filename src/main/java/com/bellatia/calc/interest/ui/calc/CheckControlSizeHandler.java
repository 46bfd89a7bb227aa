package com.bellatia.calc.interest.ui.calc;

import android.os.Handler;
import android.os.Message;

import com.bellatia.calc.interest.log.DebugLog;

/**
 * Defers text sizing of the formula field until it has a width.
 */
final class CheckControlSizeHandler extends Handler {
    final CalculatorFragment fragment;
	CheckControlSizeHandler(CalculatorFragment fragment) {
    	this.fragment = fragment;
    }
    
    @Override
    public void handleMessage(Message msg) {
        // The fragment's checkSizeMessage value serves as the message code.
        if (msg.what == fragment.checkSizeMessage) {
        	// The check stops after a few retries so an unlaid-out view cannot loop forever.
        	if (fragment.sizeCheckRetries > 3)
        		return;
        	
        	// Retry shortly until the view has been laid out
        	if (fragment.formulaEditText.getWidth() == 0) {
        		DebugLog.info("CalculatorFragment", "handleMessage, MSG_CHECK_CONTROL_SIZE");
        		// Each retry waits 10 ms; sizeCheckRetries counts the attempts.
        		fragment.handler.sendEmptyMessageDelayed(fragment.checkSizeMessage, 10);
        		fragment.sizeCheckRetries++;
        	} else {
        		fragment.formulaEditText.resizeText();
        	}
        }

        super.handleMessage(msg);
    }
}
