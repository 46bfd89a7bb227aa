package com.bellatia.calc.interest.ui.adapter;

/**
 * Callbacks from the VAT history list: close, tap and long press, by list position.
 */
public interface VatHistoryListener {

    void onClose();

    void onSelect(int position);

    void onLongSelect(int position);

}
