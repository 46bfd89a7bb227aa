/*
 * Runs the currency exchange screen: a source and a target currency chosen in two spinners, an
 * amount typed through a custom keypad, the converted amount, and a list of all currencies valued
 * against the source. onViewCreated seeds the favourites and the last inputs from the default
 * SharedPreferences. It builds parallel ValueEntry and ItemEntry lists from a string array, sorts
 * them, and wires the views to small listener classes that call back into its package-private
 * fields. onResume and the refresh icon queue a CurrencyCore download one second later, and its
 * result reloads the rates. Every conversion passes through updateRateInfo, which divides the
 * target rate by the source rate.
 */
package com.bellatia.calc.interest.ui.calc;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bellatia.calc.interest.R;
import com.bellatia.calc.interest.engine.CurrencyCore;
import com.bellatia.calc.interest.engine.NumberUtils;
import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.calc.interest.prefs.AppPrefs;
import com.bellatia.calc.interest.ui.activity.MainActivity;
import com.bellatia.calc.interest.ui.adapter.CurrencyListAdapter;
import com.bellatia.calc.interest.ui.adapter.CurrencySpinnerAdapter;
import com.bellatia.calc.interest.ui.control.MultiEditText;
import com.bellatia.calc.interest.ui.control.ValueChangeListener;
import com.bellatia.calc.interest.ui.view.KeypadCurrencyView;
import com.bellatia.libjee.utils.DeviceUtils;
import com.bellatia.libjee.utils.LocaleUtils;
import com.bellatia.libjee.utils.ScaleAnimations;
import com.bellatia.libjee.utils.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public final class ExchangeFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, ValueChangeListener {
	private static final String TAG = "ExchangeFragment";

	/**
	 * Kept from onAttach, so getSafeActivity can return it before falling back to getActivity.
	 */
	Activity activity;
	/**
	 * The application context, taken in onCreateView and used for preferences, animations,
	 * downloads and saving the inputs.
	 */
	Context context;

	/**
	 * fromEditText holds the typed amount; toEditText shows the converted result written by
	 * updateRateInfo.
	 */
	MultiEditText fromEditText, toEditText;
	/**
	 * Both spinners share one adapter over currencyItems, so a selected position is an index into
	 * currencyItems.
	 */
	Spinner fromSpinner, toSpinner;
	private ImageView swapImageView;

	private TextView updateDateTextView;
	ImageView refreshImageView;
	private ListView currencyListView;
	private TextView rateInfoTextView;

	View keypadBackView;
	KeypadCurrencyView keypadView;

	/**
	 * Created with the fragment; it delays the download in startRefreshAnimation and carries
	 * download results back from DownloadCallback.
	 */
	Handler handler = new Handler();

	private String[] currencyCodes;
	/**
	 * Raw lists: currencyAmounts holds ValueEntry objects whose amount field carries each
	 * currency's loaded rate, and currencyItems holds ItemEntry objects for the spinners. Both are
	 * built from the same array and flagged together, and each is sorted with its own comparator.
	 */
	ArrayList currencyAmounts;
	ArrayList currencyItems;
	CurrencyListAdapter currencyListAdapter;
	private CurrencySpinnerAdapter spinnerAdapter;

	@Override
	public void onAttach(Activity activity) {
		DebugLog.info(TAG, "onAttach");
		this.activity = activity;
		super.onAttach(activity);
	}

	private Activity getSafeActivity() {
		return activity != null ? activity : getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Taken here, before onViewCreated reads preferences through it.
		context = getSafeActivity().getApplicationContext();
		return inflater.inflate(R.layout.fragment_exchange, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		DebugLog.info(TAG, "onViewCreated");

		// set default favorite currency if needed.
		if (context != null) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			String favorites = prefs.getString("favorite_currency_string_list", "");
			// With an empty favourites string, eight fixed codes are added and then the locale's
			// own currency. A fixed code is skipped when it equals the locale's, so that code is
			// added only once, at the end; with EUR as the locale currency, EUR comes after USD.
			if (favorites.length() == 0) {
				String currencyCode = DecimalFormat.getCurrencyInstance().getCurrency().getCurrencyCode();
				if (!currencyCode.equals("KRW")) {
					AppPrefs.addFavoriteCurrency(context, "KRW");
				}
				if (!currencyCode.equals("CNY")) {
					AppPrefs.addFavoriteCurrency(context, "CNY");
				}
				if (!currencyCode.equals("JPY")) {
					AppPrefs.addFavoriteCurrency(context, "JPY");
				}
				if (!currencyCode.equals("CAD")) {
					AppPrefs.addFavoriteCurrency(context, "CAD");
				}
				if (!currencyCode.equals("AUD")) {
					AppPrefs.addFavoriteCurrency(context, "AUD");
				}
				if (!currencyCode.equals("GBP")) {
					AppPrefs.addFavoriteCurrency(context, "GBP");
				}
				if (!currencyCode.equals("EUR")) {
					AppPrefs.addFavoriteCurrency(context, "EUR");
				}
				if (!currencyCode.equals("USD")) {
					AppPrefs.addFavoriteCurrency(context, "USD");
				}
				AppPrefs.addFavoriteCurrency(context, currencyCode);
				DebugLog.info("SettingPref", "initCurrencyFavorites, default currency code: "
						+ DecimalFormat.getCurrencyInstance().getCurrency().getCurrencyCode());
			}
		}

		final Context self = context;
		final String currentCode = LocaleUtils.getCurrency().getCurrencyCode();

		// The order is from code, from amount, to code, to amount. The default target is the
		// locale currency, or EUR when that is USD, so the defaults never pair USD with USD.
		String[] prevInputs = new String[] {
				"USD",
				"",
				currentCode.equals("USD") ? "EUR" : currentCode,
				""
		};

		if (self != null) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(self);
			prevInputs[0] = prefs.getString("last_exchange_from_code", prevInputs[0]);
			// The codes are always read back when stored, but the amounts only when restoring the
			// last input is switched on; otherwise they stay empty.
			if (AppPrefs.isRestoreLastInput(self))
				prevInputs[1] = prefs.getString("last_exchange_from_amount", prevInputs[1]);
			prevInputs[2] = prefs.getString("last_exchange_to_code", prevInputs[2]);
			if (AppPrefs.isRestoreLastInput(self))
				prevInputs[3] = prefs.getString("last_exchange_to_amount", prevInputs[3]);
		}
		DebugLog.info(TAG, "onViewCreated, prevInputs: " + prevInputs[0] + ", " + prevInputs[1] + ", " + prevInputs[2] + ", " + prevInputs[3]);

		currencyCodes = getResources().getStringArray(R.array.currency_code_array);

		// A view created again on this fragment refills the lists it kept, so nothing is listed twice.
		if (currencyAmounts == null)
			currencyAmounts = new ArrayList();
		currencyAmounts.clear();
		if (currencyItems == null)
			currencyItems = new ArrayList();
		currencyItems.clear();

		for (int i = 0; i < currencyCodes.length; i++) {
			String key = currencyCodes[i];
			// Each array entry ends in its three-letter code, which becomes the key; longer
			// strings keep only their last three characters.
			if (3 < key.length())
				key = key.substring(key.length() - 3, key.length());
			String parsedText = StringUtils.substring(currencyCodes[i], currencyCodes[i].length() - 6);

			// currency amount
			currencyAmounts.add(new ValueEntry(key, parsedText));

			// currency item
			currencyItems.add(new ItemEntry(key, parsedText));
		}

		// The spinners do not exist yet, so sortAndSelect only sorts here; the spinners are then
		// selected by index in the sorted list.
		sortAndSelect(prevInputs[0], prevInputs[2]);

		// find views
		fromSpinner = (Spinner) view.findViewById(R.id.from_currency_spinner);
		spinnerAdapter = new CurrencySpinnerAdapter(getSafeActivity());
		spinnerAdapter.setItems(currencyItems);
		fromSpinner.setAdapter(spinnerAdapter);
		// A saved code that is not in the list selects position 0.
		fromSpinner.setSelection(findCurrencyIndex(prevInputs[0]));
		fromSpinner.setOnItemSelectedListener(new FromSpinnerListener(this));

		fromEditText = (MultiEditText) view.findViewById(R.id.from_currency_edittext);
		fromEditText.setFocusOnly();
		fromEditText.setTextWithFormat(prevInputs[1]);
		fromEditText.setOnTouchListener(this);
		fromEditText.setDigitLimit(12, 2);
		// The watcher is added after the saved text is set, so restoring the input neither saves
		// it again nor changes the keypad's result state.
		fromEditText.addTextChangedListener(new FromTextWatcher(this));

		toSpinner = (Spinner) view.findViewById(R.id.to_currency_spinner);
		toSpinner.setAdapter(spinnerAdapter);
		toSpinner.setSelection(findCurrencyIndex(prevInputs[2]));
		toSpinner.setOnItemSelectedListener(new ToSpinnerListener(this));

		toEditText = (MultiEditText) view.findViewById(R.id.to_currency_textview);
		toEditText.setFocusOnly();
		toEditText.setTextWithFormat(prevInputs[3]);
		// Added after the restored text for the same reason as the source watcher.
		toEditText.addTextChangedListener(new ToTextWatcher(this));

		swapImageView = (ImageView) view.findViewById(R.id.swap_imageview);
		swapImageView.setOnClickListener(this);

		updateDateTextView = (TextView) view.findViewById(R.id.update_datetime_textview);

		refreshImageView = (ImageView) view.findViewById(R.id.refresh_imageview);
		refreshImageView.setOnClickListener(this);

		rateInfoTextView = (TextView) view.findViewById(R.id.info_textview);
		// Without a context, or until the preference flag is set, the hint is shown and fades
		// between full and half opacity over eleven one-second passes.
		if (self == null || PreferenceManager.getDefaultSharedPreferences(self).getBoolean("is_currency_list_click_xp", false) == false) {
			rateInfoTextView.setVisibility(View.VISIBLE);
			rateInfoTextView.setText(R.string.msg_click_list);

			AlphaAnimation alphaAni = new AlphaAnimation(1.0f, 0.5f);
			alphaAni.setDuration(1000);
			alphaAni.setRepeatCount(10);
			alphaAni.setRepeatMode(AlphaAnimation.REVERSE);
			rateInfoTextView.startAnimation(alphaAni);
		}

		currencyListView = (ListView) view.findViewById(R.id.currency_listview);
		currencyListView.setOnScrollListener(new CurrencyListScrollListener(this));

		currencyListAdapter = new CurrencyListAdapter(getSafeActivity());
		currencyListAdapter.setListener(new CurrencyListListener(this));
		double fromAmount = fromEditText.getValue();
		// This first fill uses whatever values the entries hold before loadCurrencyRates runs
		// below.
		currencyListAdapter.setList(currencyAmounts, getFromCode(), getToCode(), CurrencyCore.getRate(getFromCode()), fromAmount);
		currencyListView.setAdapter(currencyListAdapter);

		DebugLog.info(TAG, "onCreate, updateCurrencyRateList, UPDATE_EXCHANGE");
		// Loading copies the rates into the amount entries, and updateRateInfo(true) then gives
		// the refreshed list to the adapter.
		loadCurrencyRates();
		updateRateInfo(true);

		keypadView = (KeypadCurrencyView) view.findViewById(R.id.keypad_view);
		keypadView.setOnKeypadListener(new ExchangeKeypadListener(this));
		// With result state 1, RESULT hides the keypad in ExchangeKeypadListener; FromTextWatcher
		// switches the state to 0 while the amount is an empty number.
		keypadView.setResultState(1);
		// With clear state 1, CLEAR is not wiped by the keypad listener but passed to the edit
		// text as an ordinary key.
		keypadView.setClearButtonState(1);

		keypadBackView = view.findViewById(R.id.keypad_back_imageview);
		keypadBackView.setOnClickListener(this);

		view.findViewById(R.id.menu_button_layout).setOnClickListener(this);
		view.findViewById(R.id.title_textview).setOnClickListener(this);

		fromEditText.requestFocus();
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onResume() {
		// Each resume spins the refresh icon and queues a download one second later.
		startRefreshAnimation();

		DebugLog.info(TAG, "onResume, mFromEt: " + fromEditText.getText().toString() + ", "
				+ fromEditText.getRawText());
		super.onResume();
	}

	public boolean onBackPressed() {
		// Hiding is handled here only on phone layouts, as on the unit screen; otherwise the
		// caller keeps its default behaviour.
		if (keypadView.isShown() && DeviceUtils.isPhoneLayout()) {
			hideKeypad();
			return true;
		}
		return false;
	}

	@Override
	public void onValueChanged(int type, String text) {
		DebugLog.info(TAG, "onEditKeyResult, text: " + text);
		// false: the adapter only takes new rates and redraws.
		updateRateInfo(false);
	}

	@Override
	public void onClick(View v) {
		Animation ani = null;
		switch (v.getId()) {
			case R.id.menu_button_layout:
			case R.id.title_textview:
			((MainActivity) getSafeActivity()).openLeftDrawer();
			break;

			case R.id.keypad_back_imageview:
			showKeypad();
			break;

			case R.id.swap_imageview:
			// SwapAnimationListener exchanges the spinner positions when this scale animation
			// ends.
			ani = ScaleAnimations.makeScaleAnimation(1.1f, 0.7f);
			ani.setAnimationListener(new SwapAnimationListener(this));
			swapImageView.startAnimation(ani);
			break;

			case R.id.refresh_imageview:
			startRefreshAnimation();
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		// Only a press on the source field opens the keypad; returning false lets the edit text
		// handle the touch as usual.
		if (action == MotionEvent.ACTION_DOWN) {
			switch (v.getId()) {
				case R.id.from_currency_edittext:
				showKeypad();
				break;

				default:
				break;
			}
		}
		return false;
	}

	void sortAndSelect(String fromString, String toString) {
		// Sorting moves entries, so both selections are set again by code. The null checks allow
		// the call from onViewCreated before the spinners are found.
		Collections.sort(currencyAmounts, new ValueEntryComparator(this));
		Collections.sort(currencyItems, new ItemComparator(this));
		if (fromSpinner != null) {
			fromSpinner.setSelection(findCurrencyIndex(fromString));
		}
		if (toSpinner != null) {
			toSpinner.setSelection(findCurrencyIndex(toString));
		}
	}

	private void startRefreshAnimation() {
		// One full turn per second around the icon's centre, repeating until
		// DownloadResultRunnable clears the animation.
		RotateAnimation rotateAni = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateAni.setDuration(1000);
		rotateAni.setRepeatMode(Animation.RESTART);
		rotateAni.setRepeatCount(Animation.INFINITE);
		refreshImageView.startAnimation(rotateAni);

		// Each call queues its own RefreshRunnable, which starts the download one second after the
		// spin begins.
		handler.postDelayed(new RefreshRunnable(this), 1000);
	}

	void loadCurrencyRates() {
		CurrencyCore.loadRates("USD");

		updateDateTextView.setText(CurrencyCore.getUpdateDate());

		// copy the loaded rate of each currency into its amount entry
		HashMap rateMap = CurrencyCore.getRates();
		if (rateMap != null) {
			// Copying into a typed map gives Double lookups from the raw map that CurrencyCore
			// returns.
			HashMap<String, Double> currencyRateMap = new HashMap<String, Double>();
			currencyRateMap.putAll(rateMap);

			if (currencyAmounts != null) {
				Double d;
				for (Object o : currencyAmounts) {
					ValueEntry amount = (ValueEntry) o;
					if (amount == null)
						continue;
					d = currencyRateMap.get(amount.key);
					// A currency missing from the loaded map gets a rate of 0.
					double rate = (d == null ? 0 : d);
					amount.amount = rate;
				}
			}

		}
	}

	private void updateAmountList(boolean isReset) {
		// Positions index currencyItems because both spinners use the adapter over that list.
		String fromCode = ((ItemEntry) currencyItems.get(fromSpinner.getSelectedItemPosition())).key;
		String toCode = ((ItemEntry) currencyItems.get(toSpinner.getSelectedItemPosition())).key;
		double fromAmount = fromEditText.getValue();

		DebugLog.info(TAG, "updateCurrencyAmountList, resetList: " + isReset);
		DebugLog.info(TAG, "updateCurrencyAmountList, fromCurrencyCode: " + fromCode);
		DebugLog.info(TAG, "updateCurrencyAmountList, toCurrencyCode: " + toCode);
		DebugLog.info(TAG, "updateCurrencyAmountList, fromAmount: " + fromAmount);

		// true hands the whole list to the adapter again; false only sets new rates and asks the
		// adapter to update the list.
		if (isReset) {
			currencyListAdapter.setList(currencyAmounts, fromCode, toCode, CurrencyCore.getRate(fromCode), fromAmount);
		} else {
			currencyListAdapter.setRates(fromCode, toCode, CurrencyCore.getRate(fromCode), fromAmount);
			currencyListAdapter.updateList(true);
		}
	}

	final void updateRateInfo(boolean updateAmountList) {
		String fromCode = ((ItemEntry) currencyItems.get(fromSpinner.getSelectedItemPosition())).key;
		String toCode = ((ItemEntry) currencyItems.get(toSpinner.getSelectedItemPosition())).key;
		double fromAmount = fromEditText.parseValue(1.0);

		double[] rates = new double[] {0, 0};
		rates[0] = CurrencyCore.getRate(fromCode);
		rates[1] = CurrencyCore.getRate(toCode);

		double unitRate = 0, result = 0;
		// With a source rate of 1.25 and a target rate of 1500, unitRate is 1200, and an amount of
		// 3 gives 3600. A source rate of 0, as for a currency with no loaded rate, leaves both at
		// 0.
		if (rates[0] != 0) {
			unitRate = rates[1] / rates[0];
		}
		if (rates[0] != 0) {
			result = fromAmount * unitRate;
		}
		toEditText.setDoubleWithFormatStripZeros(result, 2);
		// Produces a line such as "1 USD = 1200.00000 KRW", with unitRate passed through
		// formatDecimal with 5.
		String rateStr = NumberUtils.formatGrouped("1") + " " + fromCode + " = "
				+ NumberUtils.formatDecimal(String.valueOf(unitRate), 5) + " " + toCode;
		rateInfoTextView.setText(rateStr);
		DebugLog.info(TAG, "calcCurrencyRate, fromCode: " + fromCode + ", rate: " + rates[0]);
		DebugLog.info(TAG, "calcCurrencyRate, toCode: " + toCode + ", rate: " + rates[1]);
		DebugLog.info(TAG, "calcCurrencyRate, fromAmount: " + fromAmount + ", result: " + result);

		// The flag only chooses between refilling and refreshing the list; the rate line and
		// result are always updated.
		updateAmountList(updateAmountList);
	}

	final void hideKeypad() {
		// In landscape, neither this nor showKeypad does anything; hiding only starts the
		// slide-out, with PanelAnimationEndListener attached.
		if (keypadView.isShown() && !DeviceUtils.isLandscape()) {
			Animation ani = AnimationUtils.loadAnimation(context, R.anim.keypad_slide_out);
			ani.setAnimationListener(new PanelAnimationEndListener(this));
			keypadView.startAnimation(ani);
		}
	}

	private void showKeypad() {
		if (!keypadView.isShown() && !DeviceUtils.isLandscape()) {
			// The view whose click calls showKeypad is made invisible while the keypad slides in.
			keypadBackView.setVisibility(View.INVISIBLE);
			keypadView.setVisibility(View.VISIBLE);
			Animation ani = AnimationUtils.loadAnimation(context, R.anim.keypad_slide_in);
			ani.setAnimationListener(new KeypadShowListener(this));
			keypadView.startAnimation(ani);
		}
	}

	int findCurrencyIndex(String what) {
		// A linear search over currencyItems; no match returns 0, which is also a valid position,
		// so callers cannot tell a miss from the first item.
		int matchedIdx = 0;
		int len = currencyItems.size();
		for (int i = 0; i < len; i++) {
			String key = ((ItemEntry) currencyItems.get(i)).key;
			if (key.equals(what)) {
				matchedIdx = i;
				break;
			}
		}
		return matchedIdx;
	}

	final String getFromCode() {
		// Read through the spinner position, so the result follows the current sort of
		// currencyItems.
		return ((ItemEntry) currencyItems.get(fromSpinner.getSelectedItemPosition())).key;
	}

	final String getToCode() {
		return ((ItemEntry) currencyItems.get(toSpinner.getSelectedItemPosition())).key;
	}

	public final void applyBgColors() {
		// Does nothing until onViewCreated has found the keypad.
		if (keypadView == null)
			return;

		keypadView.tintBackground();
	}
}
