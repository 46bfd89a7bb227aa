/*
 * Carries actions from the currency list rows back into ExchangeFragment. Choosing a row as source
 * or target selects that currency in the matching spinner and recomputes the rate. Starring or
 * unstarring a row flags the currency in both of the fragment's lists, re-sorts them and gives the
 * list adapter the re-sorted amounts.
 */
package com.bellatia.calc.interest.ui.calc;

import com.bellatia.calc.interest.engine.CurrencyCore;
import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.calc.interest.ui.adapter.CurrencyListCallback;

import java.util.ArrayList;

final class CurrencyListListener implements CurrencyListCallback {
	final ExchangeFragment fragment;

	CurrencyListListener(ExchangeFragment f) {
		fragment = f;
	}

	@Override
	public void setFromCurrency(String key) {
		DebugLog.info("ExchangeFragment", "onSetToFrom: " + key);
		// findCurrencyIndex returns 0 for a key it cannot find, so an unknown code selects the
		// first spinner item instead of failing.
		fragment.fromSpinner.setSelection(fragment.findCurrencyIndex(key));
		// Passing true makes updateRateInfo give the whole list to the adapter again through
		// setList, not just new rates.
		fragment.updateRateInfo(true);
	}

	@Override
	public void setToCurrency(String key) {
		DebugLog.info("ExchangeFragment", "onSetToTo: " + key);
		fragment.toSpinner.setSelection(fragment.findCurrencyIndex(key));
		fragment.updateRateInfo(true);
	}

	@Override
	public void addFavorite(String key) {
		DebugLog.info("ExchangeFragment", "onAddToFavorites: " + key);

		// The cast is needed because the field is a raw list; only the first entry with this key
		// is flagged, since the loop stops there.
		for (ValueEntry entry : (ArrayList<ValueEntry>) fragment.currencyAmounts) {
			if (entry.key.equals(key)) {
				entry.starred = true;
				break;
			}
		}

		// The spinner items are a separate list with their own flag, so it is set here too before
		// both lists are sorted.
		for (ItemEntry entry : (ArrayList<ItemEntry>) fragment.currencyItems) {
			if (entry.key.equals(key)) {
				entry.starred = true;
				break;
			}
		}

		// update lists
		String fromString = fragment.getFromCode();
		String toString = fragment.getToCode();
		fragment.sortAndSelect(fromString, toString);

		double fromAmount = fragment.fromEditText.getValue();
		// The adapter gets the re-sorted amounts, the source rate and the amount typed in the
		// source field.
		fragment.currencyListAdapter.setList(fragment.currencyAmounts, fromString, toString,
			CurrencyCore.getRate(fromString), fromAmount);
	}

	@Override
	public void removeFavorite(String key) {
		DebugLog.info("ExchangeFragment", "onRemoveFromFavorites: " + key);

		// Mirrors addFavorite with the flag cleared; a key found in neither list only leads to a
		// re-sort and a refill.
		for (ValueEntry entry : (ArrayList<ValueEntry>) fragment.currencyAmounts) {
			if (entry.key.equals(key)) {
				entry.starred = false;
				break;
			}
		}

		for (ItemEntry entry : (ArrayList<ItemEntry>) fragment.currencyItems) {
			if (entry.key.equals(key)) {
				entry.starred = false;
				break;
			}
		}

		// update lists
		String fromString = fragment.getFromCode();
		String toString = fragment.getToCode();
		fragment.sortAndSelect(fromString, toString);

		double fromAmount = fragment.fromEditText.getValue();
		fragment.currencyListAdapter.setList(fragment.currencyAmounts, fromString, toString,
			CurrencyCore.getRate(fromString), fromAmount);
	}
}
