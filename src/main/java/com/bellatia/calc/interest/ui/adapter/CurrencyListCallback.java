/*
 * Receives currency list menu choices: set from or to currency, add or remove a favorite.
 */
package com.bellatia.calc.interest.ui.adapter;

public interface CurrencyListCallback {

    void setFromCurrency(String code);

    void setToCurrency(String code);

    void addFavorite(String code);

    void removeFavorite(String code);

}
