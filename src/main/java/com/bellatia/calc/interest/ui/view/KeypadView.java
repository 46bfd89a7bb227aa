/*
 * Provides the shared base for the keypad layouts: subclasses call onKeyPressed with a KeypadKey,
 * and this class forwards it to the one registered listener. When there is no listener, or the
 * listener returns true, it also gives touch feedback.
 */
package com.bellatia.calc.interest.ui.view;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bellatia.calc.interest.prefs.AppPrefs;
import com.bellatia.calc.interest.utils.Application;
import com.bellatia.libjee.utils.LocaleUtils;

public class KeypadView extends LinearLayout {

    private KeypadListener listener;

    public KeypadView(Context context) {
        super(context);
    }

    public KeypadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeypadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected final void onKeyPressed(KeypadKey key) {
        // With no listener every key gives feedback; a listener returning false suppresses the
        // sound and vibration for that key.
        if (listener == null || listener.onKeyPressed(key)) {
            if (AppPrefs.isKeypadTouchSoundOn(getContext())) {
                AudioManager am = (AudioManager) Application.getAppContext().getSystemService(Context.AUDIO_SERVICE);
                // Silent and vibrate ringer modes skip the sound entirely.
                if (am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                    // play the key sound relative to the ring volume
                    float curVol = am.getStreamVolume(AudioManager.STREAM_RING);
                    float maxVol = am.getStreamMaxVolume(AudioManager.STREAM_RING);
                    // For example, ring volume 5 of a maximum of 7 gives a ratio of about 0.71.
                    float ratio = curVol / maxVol;
                    LocaleUtils.playSound(getContext(), AppPrefs.getKeypadTouchSound(getContext()), ratio);
                }
            }
            // Vibration is checked independently of the sound and the ringer mode.
            if (AppPrefs.isKeypadTouchVibrationOn(getContext())) {
                LocaleUtils.vibrate(getContext());
            }
        }
    }

    public void setOnKeypadListener(KeypadListener listener) {
        // Replaces any earlier listener; passing null restores feedback for every key.
        this.listener = listener;
    }
}
