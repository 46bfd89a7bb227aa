package com.bellatia.libjee.ui;

/**
 * Stand-in for the missing library com.bellatia.libjee: a text-input answer
 * (see InputDialogListener).
 */
public interface PromoCodeCallback extends InputDialogListener {
}
