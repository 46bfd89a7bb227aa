package com.bellatia.calc.interest.ui.activity;

import android.widget.Toast;

import com.bellatia.calc.interest.R;
import com.bellatia.libjee.ui.PromoCodeCallback;

/**
 * The promo code server is not there, so every code is refused.
 */
final class PromoCodeListener implements PromoCodeCallback {

    final InfoActivity activity;

    PromoCodeListener(InfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInput(String code) {
        // The code is ignored and nothing is stored, so isPromoCodeUsed keeps whatever value it
        // had.
        Toast.makeText(activity, R.string.promo_code_refused, Toast.LENGTH_SHORT).show();
    }
}
