/*
 * Runs a VAT calculator screen with four linked fields (rate, gross, net and VAT amount) that
 * solve for each other as the user types on a custom keypad. Helper watcher, keypad and animation
 * listener classes each receive this fragment and call back into calcVat, postClearButtonUpdate
 * and the package-private fields. calcVat uses whichever amount field holds focus as the input and
 * rewrites the other two, so focus is shared state that drives the result. Inputs, unit and
 * rounding choices are saved to preferences on each change and reloaded on the next view creation
 * when restoring is enabled. Results can be stored to and reloaded from a history table shown in
 * the right drawer.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.bellatia.calc.interest.R;
import com.bellatia.calc.interest.db.VatHistoryTable;
import com.bellatia.calc.interest.ui.activity.MainActivity;
import com.bellatia.calc.interest.ui.control.FormatType;
import com.bellatia.calc.interest.ui.control.MultiEditText;
import com.bellatia.calc.interest.ui.control.RepeatTouchListener;
import com.bellatia.calc.interest.ui.control.ValueChangeListener;
import com.bellatia.calc.interest.ui.view.KeypadCurrencyView;
import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.calc.interest.prefs.AppPrefs;
import com.bellatia.calc.interest.engine.NumberUtils;
import com.bellatia.libjee.utils.LocaleUtils;

public final class VatFragment extends Fragment implements View.OnClickListener, View.OnTouchListener,
        AdapterView.OnItemSelectedListener, ValueChangeListener {

	/**
	 * Application context set in onCreateView; the preference, adapter and history calls below all
	 * use it.
	 */
	Context appContext;
	/**
	 * Activity stored by onAttach; getHostActivity falls back to getActivity while this is still
	 * null.
	 */
	Activity activity;

	/**
	 * Package-private so the helper watcher and listener classes built with this fragment can
	 * reach the fields directly.
	 */
	MultiEditText vatRateEdit, grossAmountEdit, netAmountEdit, vatAmountEdit;
	private Spinner unitSpinner, roundSpinner;
	KeypadCurrencyView keypadView;
	private View keypadBackView;

	/**
	 * Selected unit; its ordinal matches the unit spinner position, so the resource array must
	 * list items in UnitSlot declaration order.
	 */
	private UnitSlot unit;
	/**
	 * Selected rounding; its ordinal matches the round spinner position, so the resource array
	 * must follow RoundingType declaration order.
	 */
	private RoundingType roundMode;

	/**
	 * Created on the thread that builds the fragment, so posted clear-button updates run on that
	 * thread's message queue.
	 */
	private Handler uiHandler = new Handler();

	/**
	 * Created anew in each onViewCreated and handed to MainActivity as the right drawer content;
	 * addToHistory refreshes it after an insert.
	 */
	private VatHistoryFragment historyFragment;

	@Override
	public void onAttach(Activity activity) {
		DebugLog.info("VatFragment", "onAttach");
		this.activity = activity;
		super.onAttach(activity);
	}

	/**
	 * Prefers the activity kept from onAttach and otherwise asks the fragment for its current
	 * activity.
	 */
	private Activity getHostActivity() {
		if (activity != null)
			return activity;
		else
			return getActivity();
	}

	/**
	 * appContext must be set here because onViewCreated reads it before any other lifecycle method
	 * does.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		appContext = getHostActivity().getApplicationContext();
		
		return inflater.inflate(R.layout.fragment_vat, container, false);
	}

	/**
	 * Builds the history drawer, picks a default rate, restores saved input, wires the four
	 * fields, the spinners and the keypad, then schedules a clear-button refresh.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		DebugLog.info("VatFragment", "onViewCreated");

		MainActivity activity = (MainActivity) getHostActivity();

		// Clears any drawer listener left from a previous screen before this screen installs its
		// own history fragment.
		activity.setRightDrawerListener(null);

		historyFragment = new VatHistoryFragment();
		((MainActivity) getHostActivity()).setRightDrawerFragment(historyFragment);
		view.findViewById(R.id.history_list_btn_layout).setOnClickListener(this);

		// default setings.
		float ratePercent = 20f;
		// The country code picks the default VAT percentage; a code with no branch below falls to
		// the final else and gets 0.
		String countryCode = LocaleUtils.getCountry().toUpperCase();
		if (countryCode.equals("AT")) { ratePercent = 20f; }
		else if (countryCode.equals("BE")) { ratePercent = 21f; }
		else if (countryCode.equals("BG")) { ratePercent = 20f; }
		else if (countryCode.equals("HR")) { ratePercent = 25f; }
		else if (countryCode.equals("CY")) { ratePercent = 19f; }
		else if (countryCode.equals("CZ")) { ratePercent = 21f; }
		else if (countryCode.equals("DK")) { ratePercent = 25f; }
		else if (countryCode.equals("EE")) { ratePercent = 20f; }
		else if (countryCode.equals("FI")) { ratePercent = 24f; }
		else if (countryCode.equals("FR")) { ratePercent = 20f; }
		else if (countryCode.equals("DE")) { ratePercent = 19f; }
		else if (countryCode.equals("GR")) { ratePercent = 23f; }
		else if (countryCode.equals("HU")) { ratePercent = 27f; }
		else if (countryCode.equals("IE")) { ratePercent = 23f; }
		else if (countryCode.equals("IT")) { ratePercent = 22f; }
		else if (countryCode.equals("LV") || countryCode.equals("LT")) { ratePercent = 21f; }
		else if (countryCode.equals("LU") || countryCode.equals("BD")) { ratePercent = 15f; }
		else if (countryCode.equals("MT") || countryCode.equals("DO")) { ratePercent = 18f; }
		else if (countryCode.equals("NL")) { ratePercent = 21f; }
		else if (countryCode.equals("PL")) { ratePercent = 23f; }
		else if (countryCode.equals("PT")) { ratePercent = 23f; }
		else if (countryCode.equals("RO")) { ratePercent = 24f; }
		else if (countryCode.equals("SK") || countryCode.equals("GB") || countryCode.equals("AL")) { ratePercent = 20f; }
		else if (countryCode.equals("SI")) { ratePercent = 22f; }
		else if (countryCode.equals("ES")) { ratePercent = 21f; }
		else if (countryCode.equals("SE")) { ratePercent = 25f; }
		else if (countryCode.equals("AD")) { ratePercent = 4.5f; }
		else if (countryCode.equals("AZ")) { ratePercent = 18f; }
		else if (countryCode.equals("AR")) { ratePercent = 21f; }
		else if (countryCode.equals("AM")) { ratePercent = 20f; }
		else if (countryCode.equals("AU")) { ratePercent = 10f; }
		else if (countryCode.equals("BY")) { ratePercent = 20f; }
		else if (countryCode.equals("BB")) { ratePercent = 17.5f; }
		else if (countryCode.equals("BA") || countryCode.equals("BR")) { ratePercent = 17f; }
		else if (countryCode.equals("BO")) { ratePercent = 13f; }
		else if (countryCode.equals("CA")) { ratePercent = 5f; }
		else if (countryCode.equals("CL")) { ratePercent = 19f; }
		else if (countryCode.equals("CO")) { ratePercent = 16f; }
		else if (countryCode.equals("CN")) { ratePercent = 17f; }
		else if (countryCode.equals("EC")) { ratePercent = 12f; }
		else if (countryCode.equals("EG")) { ratePercent = 10f; }
		else if (countryCode.equals("SV")) { ratePercent = 13f; }
		else if (countryCode.equals("ET") || countryCode.equals("FJ")) { ratePercent = 15f; }
		else if (countryCode.equals("FO")) { ratePercent = 25f; }
		else if (countryCode.equals("GE")) { ratePercent = 18f; }
		else if (countryCode.equals("GH")) { ratePercent = 15f; }
		else if (countryCode.equals("GT")) { ratePercent = 12f; }
		else if (countryCode.equals("GY")) { ratePercent = 16f; }
		else if (countryCode.equals("IR")) { ratePercent = 8f; }
		else if (countryCode.equals("IS")) { ratePercent = 25.5f; }
		else if (countryCode.equals("IN")) { ratePercent = 5.5f; }
		else if (countryCode.equals("ID")) { ratePercent = 10f; }
		else if (countryCode.equals("IL")) { ratePercent = 18f; }
		else if (countryCode.equals("JP")) { ratePercent = 8f; }
		else if (countryCode.equals("JE")) { ratePercent = 5f; }
		else if (countryCode.equals("JO")) { ratePercent = 16f; }
		else if (countryCode.equals("KZ")) { ratePercent = 12f; }
		else if (countryCode.equals("LB")) { ratePercent = 10f; }
		else if (countryCode.equals("LI")) { ratePercent = 8f; }
		else if (countryCode.equals("MA") || countryCode.equals("MD")) { ratePercent = 20f; }
		else if (countryCode.equals("MK")) { ratePercent = 18f; }
		else if (countryCode.equals("MY")) { ratePercent = 6f; }
		else if (countryCode.equals("MV")) { ratePercent = 6f; }
		else if (countryCode.equals("MX")) { ratePercent = 16f; }
		else if (countryCode.equals("MC")) { ratePercent = 19.6f; }
		else if (countryCode.equals("MN")) { ratePercent = 10f; }
		else if (countryCode.equals("ME")) { ratePercent = 19f; }
		else if (countryCode.equals("MU") || countryCode.equals("NA")) { ratePercent = 15f; }
		else if (countryCode.equals("NP")) { ratePercent = 13f; }
		else if (countryCode.equals("NZ")) { ratePercent = 15f; }
		else if (countryCode.equals("NO")) { ratePercent = 25f; }
		else if (countryCode.equals("PS")) { ratePercent = 14.5f; }
		else if (countryCode.equals("PK")) { ratePercent = 17f; }
		else if (countryCode.equals("PA")) { ratePercent = 7f; }
		else if (countryCode.equals("PY")) { ratePercent = 10f; }
		else if (countryCode.equals("PE")) { ratePercent = 18f; }
		else if (countryCode.equals("PH")) { ratePercent = 12f; }
		else if (countryCode.equals("RU") || countryCode.equals("RW")) { ratePercent = 18f; }
		else if (countryCode.equals("KN")) { ratePercent = 17f; }
		else if (countryCode.equals("RS")) { ratePercent = 20f; }
		else if (countryCode.equals("SG")) { ratePercent = 7f; }
		else if (countryCode.equals("ZA")) { ratePercent = 14f; }
		else if (countryCode.equals("KR")) { ratePercent = 10f; }
		else if (countryCode.equals("LK")) { ratePercent = 12f; }
		else if (countryCode.equals("CH")) { ratePercent = 8f; }
		else if (countryCode.equals("TW")) { ratePercent = 5f; }
		else if (countryCode.equals("TH")) { ratePercent = 7f; }
		else if (countryCode.equals("TT")) { ratePercent = 15f; }
		else if (countryCode.equals("TN") || countryCode.equals("TR")) { ratePercent = 18f; }
		else if (countryCode.equals("UA")) { ratePercent = 20f; }
		else if (countryCode.equals("UY")) { ratePercent = 22f; }
		else if (countryCode.equals("UZ")) { ratePercent = 20f; }
		else if (countryCode.equals("VN")) { ratePercent = 10f; }
		else if (countryCode.equals("VE")) { ratePercent = 12f; }
		else { ratePercent = 0f; }

		// Slots 0 to 3 hold the raw text of rate, gross, net and VAT; slots 4 and 5 hold enum
		// names for unit and rounding.
		String vatText[] = new String[6];
		vatText[0] = String.valueOf(ratePercent);
		vatText[1] = "";
		vatText[2] = "";
		vatText[3] = "";
		vatText[4] = UnitSlot.UNIT_A.name();
		vatText[5] = RoundingType.FLOOR.name();

		// When restoring is enabled, each saved key overrides its default only if present, so a
		// partly saved state keeps defaults for the rest.
		Context context = appContext;
		if (context != null && AppPrefs.isRestoreLastInput(context)) {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

			vatText[0] = pref.getString("last_vat_rate", vatText[0]);
			vatText[1] = pref.getString("last_vat_gross_amount", vatText[1]);
			vatText[2] = pref.getString("last_vat_net_amount", vatText[2]);
			vatText[3] = pref.getString("last_vat_vat_amount", vatText[3]);
			vatText[4] = pref.getString("last_vat_unit", vatText[4]);
			vatText[5] = pref.getString("last_vat_round", vatText[5]);
		}

		// Logs each of the six restored values for debugging.
		DebugLog.info("VatFragment", "vat remember: ");
		for (int i = 0; i < vatText.length; i++) {
			DebugLog.info("VatFragment", "   " + vatText[i]);
		}

		// The rate field is formatted as a percent and starts from the default or restored rate;
		// its watcher starts recalculation on edits.
		vatRateEdit = (MultiEditText) view.findViewById(R.id.vat_rate_edittext);
		vatRateEdit.setFocusOnly();
		vatRateEdit.setFormatType(FormatType.PERCENT);
		vatRateEdit.setTextWithFormatStripZeros(vatText[0]);
		vatRateEdit.setDigitLimit(3, 2);
		vatRateEdit.setHint("0%");
		vatRateEdit.setOnTouchListener(this);
		vatRateEdit.addTextChangedListener(new VatRateWatcher(this));

		// Both arrows share onClick, which moves the rate by one; RepeatTouchListener is attached
		// alongside for repeated presses.
		View vatRateUpImageView = view.findViewById(R.id.vat_rate_up_imageview);
		View vatRateDownImageView = view.findViewById(R.id.vat_rate_down_imageview);
		vatRateUpImageView.setOnClickListener(this);
		vatRateUpImageView.setOnTouchListener(new RepeatTouchListener());
		vatRateDownImageView.setOnClickListener(this);
		vatRateDownImageView.setOnTouchListener(new RepeatTouchListener());

		// The three amount fields share the same setup and differ only in their watcher, which
		// tells calcVat which field was typed into.
		grossAmountEdit = (MultiEditText) view.findViewById(R.id.vat_gross_amount_edittext);
		grossAmountEdit.setFocusOnly();
		grossAmountEdit.setFormatType(FormatType.CURRENCY);
		grossAmountEdit.setTextWithFormatStripZeros(vatText[1]);
		grossAmountEdit.setDigitLimit(12, 2);
		grossAmountEdit.setHint(NumberUtils.formatCurrency(0, 0));
		grossAmountEdit.setOnTouchListener(this);
		grossAmountEdit.addTextChangedListener(new VatGrossAmountWatcher(this));

		netAmountEdit = (MultiEditText) view.findViewById(R.id.vat_net_amount_edittext);
		netAmountEdit.setFocusOnly();
		netAmountEdit.setFormatType(FormatType.CURRENCY);
		netAmountEdit.setTextWithFormatStripZeros(vatText[2]);
		netAmountEdit.setDigitLimit(12, 2);
		netAmountEdit.setHint(NumberUtils.formatCurrency(0, 0));
		netAmountEdit.setOnTouchListener(this);
		netAmountEdit.addTextChangedListener(new VatNetAmountWatcher(this));

		vatAmountEdit = (MultiEditText) view.findViewById(R.id.vat_vat_amount_edittext);
		vatAmountEdit.setFocusOnly();
		vatAmountEdit.setFormatType(FormatType.CURRENCY);
		vatAmountEdit.setTextWithFormatStripZeros(vatText[3]);
		vatAmountEdit.setDigitLimit(12, 2);
		vatAmountEdit.setHint(NumberUtils.formatCurrency(0, 0));
		vatAmountEdit.setOnTouchListener(this);
		vatAmountEdit.addTextChangedListener(new VatAmountWatcher(this));

		// unit & round
		if (LocaleUtils.usesUnitRounding()) {
			// valueOf needs an exact enum constant name, so saved unit and round strings must
			// match UnitSlot and RoundingType names.
			unit = UnitSlot.valueOf(vatText[4]);

			unitSpinner = (Spinner) view.findViewById(R.id.vat_unit_spinner);
			ArrayAdapter<CharSequence> adapter = ArrayAdapter
					.createFromResource(appContext, R.array.vat_unit_array, android.R.layout.simple_spinner_item);
			adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
			unitSpinner.setAdapter(adapter);
			// Setting the initial position uses the ordinal, which relies on the array and enum
			// sharing one order.
			unitSpinner.setSelection(unit.ordinal());
			unitSpinner.setOnItemSelectedListener(this);

			roundMode = RoundingType.valueOf(vatText[5]);

			roundSpinner = (Spinner) view.findViewById(R.id.vat_round_spinner);
			ArrayAdapter<CharSequence> roundAdapter = ArrayAdapter
					.createFromResource(appContext, R.array.vat_round_array, android.R.layout.simple_spinner_item);
			roundAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
			roundSpinner.setAdapter(roundAdapter);
			roundSpinner.setSelection(roundMode.ordinal());
			roundSpinner.setOnItemSelectedListener(this);
		} else {
			// Without unit rounding the whole unit and round row is hidden and both spinners stay
			// null, which loadHistory checks.
			view.findViewById(R.id.unit_round_layout).setVisibility(View.GONE);
		}

		// Posted rather than called so the clear buttons update after the fields finish their
		// current layout and text changes.
		postClearButtonUpdate();

		// keypad view init
		keypadView = (KeypadCurrencyView) view.findViewById(R.id.keypad_view);
		// Keypad key presses go through VatKeypadListener, which holds this fragment to drive the
		// focused field.
		keypadView.setOnKeypadListener(new VatKeypadListener(this));
		keypadView.setClearButtonState(1);

		keypadBackView = view.findViewById(R.id.keypad_back_imageview);
		keypadBackView.setOnClickListener(this);
		
		view.findViewById(R.id.menu_button_layout).setOnClickListener(this);
		view.findViewById(R.id.title_textview).setOnClickListener(this);

		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Focuses the first empty field in the order rate, gross, net, VAT, or gross when all are
	 * filled; calcVat later reads focus to pick its input.
	 */
	@Override
	public void onResume() {
		if (vatRateEdit.getRawText().length() == 0) {
			vatRateEdit.requestFocus();
		} else if (grossAmountEdit.getRawText().length() == 0) {
			grossAmountEdit.requestFocus();
		} else if (netAmountEdit.getRawText().length() == 0) {
			netAmountEdit.requestFocus();
		} else if (vatAmountEdit.getRawText().length() == 0) {
			vatAmountEdit.requestFocus();
		} else {
			grossAmountEdit.requestFocus();
		}

		postClearButtonUpdate();

		super.onResume();
	}

	/**
	 * Spinner positions map straight to enum constants by index, are saved alone (other values
	 * passed as null) and trigger a recalculation.
	 */
	@Override
	public void onItemSelected(AdapterView parent, View view, int index, long id) {
		DebugLog.info("VatFragment", "onItemSelected, parent: " + parent + ", view: " + view
				+ ", position: " + index + ", id: " + id);
		// A null parent has no id to switch on, so the event is ignored.
		if (parent == null)
			return;

		Context context = appContext;
		switch (parent.getId()) {
		case R.id.vat_unit_spinner:
			unit = UnitSlot.values()[index];
			AppPrefs.saveVatValues(context, null, null, null, null, unit, null);
			postClearButtonUpdate();
			calcVat(false, false);
			break;
		case R.id.vat_round_spinner:
			roundMode = RoundingType.values()[index];
			AppPrefs.saveVatValues(context, null, null, null, null, null, roundMode);
			postClearButtonUpdate();
			calcVat(false, false);
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView view) {
	}

	/**
	 * Handles rate arrows, history and menu buttons, the title and the keypad back button; other
	 * ids fall through with no effect.
	 */
	@Override
	public void onClick(View v) {
		Context context = appContext;
		double rate = 0d;

		switch (v.getId()) {
		case R.id.vat_rate_up_imageview:
			// The current value plus one becomes the new rate, e.g. 20 becomes 21, which is saved
			// and used to recompute the fields without adding to history.
			rate = vatRateEdit.getValue();
			rate += 1d;
			vatRateEdit.setDoubleWithFormatStripZeros(rate);
			AppPrefs.saveVatValues(context, vatRateEdit.getRawText(), null, null, null, null, null);
			calcVat(false, false);
			break;

		case R.id.vat_rate_down_imageview:
			rate = vatRateEdit.getValue();
			rate -= 1d;
			vatRateEdit.setDoubleWithFormatStripZeros(rate);
			AppPrefs.saveVatValues(context, vatRateEdit.getRawText(), null, null, null, null, null);
			calcVat(false, false);
			break;

		// Opens the drawer that holds the history fragment installed in onViewCreated.
		case R.id.history_list_btn_layout:
			((MainActivity) getHostActivity()).openRightDrawerMenu();
			break;

		case R.id.title_textview:
		case R.id.menu_button_layout:
			MainActivity mainActivity = (MainActivity) getHostActivity();
			mainActivity.openLeftDrawer();
			break;
			
		case R.id.keypad_back_imageview:
			showKeypad();
			break;
		}
	}

	/**
	 * On finger-up over any of the four fields, refreshes the clear buttons and slides the keypad
	 * in if it is hidden.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			switch (v.getId()) {
			case R.id.vat_rate_edittext:
			case R.id.vat_gross_amount_edittext:
			case R.id.vat_net_amount_edittext:
			case R.id.vat_vat_amount_edittext:
				postClearButtonUpdate();
				if (keypadView != null) {
					if (!keypadView.isShown())
						showKeypad();
				}
				break;
			}
			break;
		}
		// Returning false lets the field run its own touch handling too, so taps still move focus
		// and cursor.
		return false;
	}

	/**
	 * Solves the missing amounts from the focused one at the current rate, rounds by unit or
	 * precision, writes back the non-focused fields, saves them and optionally records history.
	 */
	void calcVat(boolean updateSpinner, boolean saveToHistory) {
		DebugLog.info("VatFragment", "calcVat: " + updateSpinner + ", " + saveToHistory);
		int precision = NumberUtils.getDecimalDigits();
		double rate = vatRateEdit.getValue() / 100d;
		double gross = grossAmountEdit.getValue();
		double net = netAmountEdit.getValue();
		double vat = vatAmountEdit.getValue();

		// A zero rate would divide by zero when the VAT field is edited (-100% when the gross is),
		// a rate below zero is no VAT, and with all amounts at zero there is nothing to solve, so
		// these cases leave the fields untouched.
		if (rate <= 0d || (gross == 0d && net == 0d && vat == 0d))
			return;

		// Only the focused field counts as input; with none focused no formula runs and the
		// current values are only rounded and rewritten.
		boolean grossEdited = grossAmountEdit.isFocused();
		boolean netEdited = netAmountEdit.isFocused();
		boolean vatEdited = vatAmountEdit.isFocused();

		// the edited field's own precision raises the precision used for all results
		if (grossEdited) {
			// If gross has more fraction digits than the default precision, its count is used,
			// e.g. default 2 and a gross of 10.125 gives 3.
			int curPrecision = NumberUtils.getFractionDigits(gross);
			if (curPrecision >= precision)
				precision = curPrecision;
			// Net is gross divided by one plus rate; at 20% a gross of 120 gives net round(120 /
			// 1.2) = 100 and VAT 20.
			net = NumberUtils.round(gross / (1d + rate), precision);
			vat = gross - net;
		} else if (netEdited) {
			int curPrecision = NumberUtils.getFractionDigits(net);
			if (curPrecision >= precision)
				precision = curPrecision;
			// VAT is net times rate and gross is their sum; at 20% a net of 100 gives VAT 20 and
			// gross 120.
			vat = NumberUtils.round(net * rate, precision);
			gross = net + vat;
		} else if (vatEdited) {
			int curPrecision = NumberUtils.getFractionDigits(vat);
			if (curPrecision >= precision)
				precision = curPrecision;
			// Net is VAT divided by rate; at 20% a VAT of 20 gives net 100 and gross 120.
			net = NumberUtils.round(vat / rate, precision);
			gross = net + vat;
		}

		// Defaults for locales without unit rounding; they are passed to history as given.
		UnitSlot unit = UnitSlot.UNIT_A; // default
		RoundingType roundMode = RoundingType.FLOOR;

		// With unit rounding the live spinner positions are read, not the unit and roundMode
		// fields.
		if (LocaleUtils.usesUnitRounding()) {
			int curPos = unitSpinner.getSelectedItemPosition();
			unit = UnitSlot.values()[curPos];

			curPos = roundSpinner.getSelectedItemPosition();
			roundMode = RoundingType.values()[curPos];
		}

		if (LocaleUtils.usesUnitRounding()) {
			// Amounts are rounded to whole numbers first; net is then rebuilt as gross minus VAT
			// so the three always add up.
			long longGross = Math.round(gross);
			long longVat = Math.round(vat);

			// Only UNIT_B rounds VAT to a multiple of ten; UNIT_A keeps the whole-number VAT.
			if (unit == UnitSlot.UNIT_B) {
				if (roundMode == RoundingType.FLOOR) {
					// FLOOR drops the last digit, e.g. a VAT of 1234 becomes 1230.
					longVat = longVat - longVat % 10;
				} else {
					// Any other mode rounds half up to the nearest ten: 1234 gives (1239 / 10) *
					// 10 = 1230 and 1235 gives 1240.
					longVat = ((longVat + 5) / 10) * 10;
				}
			}
			// The net is rebuilt from gross and the rounded VAT, so a VAT changed by rounding
			// moves into net rather than gross.
			long longNet = longGross - longVat;

			// The focused field is never overwritten so the user's digits and cursor stay intact
			// while they type.
			if (!grossEdited)
				grossAmountEdit.setLongWithFormatStripZeros(longGross);
			if (!netEdited)
				netAmountEdit.setLongWithFormatStripZeros(longNet);
			if (!vatEdited)
				vatAmountEdit.setLongWithFormatStripZeros(longVat);

		} else {
			// Without unit rounding each non-focused result is rounded to the chosen precision
			// before display.
			if (!grossEdited) {
				gross = NumberUtils.round(gross, precision);
				grossAmountEdit.setDoubleWithFormatStripZeros(gross);
			}
			if (!netEdited) {
				net = NumberUtils.round(net, precision);
				netAmountEdit.setDoubleWithFormatStripZeros(net);
			}
			if (!vatEdited) {
				vat = NumberUtils.round(vat, precision);
				vatAmountEdit.setDoubleWithFormatStripZeros(vat);
			}
		}

		// Saves all four raw texts; null unit and rounding leave those saved values as they are.
		AppPrefs.saveVatValues(appContext, vatRateEdit.getRawText(), grossAmountEdit.getRawText(),
				netAmountEdit.getRawText(), vatAmountEdit.getRawText(), null, null);

		// History receives the rate converted back to a percent and the computed amounts, not the
		// rounded whole-number ones.
		if (saveToHistory) {
			addToHistory(rate * 100d, gross, net, vat, unit, roundMode);
		}
	}

	/**
	 * Hides the keypad back button, shows the keypad and slides it in; the slide-in listener
	 * receives this fragment.
	 */
	private void showKeypad() {
		keypadBackView.setVisibility(View.INVISIBLE);
		keypadView.setVisibility(View.VISIBLE);
		Animation anim = AnimationUtils.loadAnimation(appContext, R.anim.keypad_slide_in);
		anim.setAnimationListener(new VatKeypadSlideInListener(this));
		keypadView.startAnimation(anim);
		AlphaAnimation alphaAnim = new AlphaAnimation(1, 0);
		alphaAnim.setDuration(300);
		alphaAnim.setAnimationListener(new VatResultFadeOutListener(this));

		// Records in preferences that the keypad has been shown.
		AppPrefs.setKeypadShown(appContext);
	}

	/**
	 * Does nothing before onViewCreated has set keypadView.
	 */
	public void applyBgColors() {
		if (keypadView == null)
			return;

		keypadView.tintBackground();
	}

	@Override
	public void onValueChanged(int id, String strInfo) {
	}

	/**
	 * Each call queues one VatClearButtonUpdater on uiHandler, which then calls
	 * updateClearButtons.
	 */
	final void postClearButtonUpdate() {
		uiHandler.post(new VatClearButtonUpdater(this));
	}

	/**
	 * Builds a history row with amounts stored as strings and inserts it only when an equal row is
	 * not already stored.
	 */
	private void addToHistory(double rate, double grossAmount, double netAmount, double vatAmount,
			UnitSlot unit, RoundingType roundMode) {
		VatHistoryTable table = VatHistoryTable.getInstance(appContext);
		VatHistoryTable.VatHistoryRow row = new VatHistoryTable.VatHistoryRow();

		// An id of -1 marks the row as new before insert.
		row.id = -1;
		row.rate = NumberUtils.doubleToString(rate);
		row.grossAmount = NumberUtils.doubleToString(grossAmount);
		row.netAmount = NumberUtils.doubleToString(netAmount);
		row.vatAmount = NumberUtils.doubleToString(vatAmount);
		row.unit = unit;
		row.roundType = roundMode;

		// Duplicate results are logged and skipped, so repeated saves of one calculation leave a
		// single row.
		if (!VatHistoryTable.exists(appContext, row)) {
			table.insert(appContext, row);
			DebugLog.info("VatFragment", "addToHistory, insert success");
		} else {
			DebugLog.info("VatFragment", "addToHistory, already exists");
		}

		// The drawer list is refreshed in both branches, including when nothing was inserted.
		if (historyFragment != null) {
			historyFragment.refreshList();
		}
	}

	/**
	 * Loads a stored row into the four fields and, when the spinners exist, restores unit and
	 * rounding by ordinal.
	 */
	public void loadHistory(int historyId) {

		VatHistoryTable table = VatHistoryTable.getInstance(appContext);

		// An unknown id returns without touching the fields.
		VatHistoryTable.VatHistoryRow row = table.getRow(historyId);
		if (row == null)
			return;

		// The keypad is shown first so the restored values appear with it on screen.
		showKeypad();

		vatRateEdit.setTextWithFormatStripZeros(row.rate);
		grossAmountEdit.setTextWithFormatStripZeros(row.grossAmount);
		netAmountEdit.setTextWithFormatStripZeros(row.netAmount);
		vatAmountEdit.setTextWithFormatStripZeros(row.vatAmount);

		// Both spinners are created together, so a non-null unit spinner means the round spinner
		// exists too; a changed position reaches onItemSelected, which saves and recalculates.
		if (unitSpinner != null) {
			unitSpinner.setSelection(row.unit.ordinal());
			roundSpinner.setSelection(row.roundType.ordinal());
		}
	}

	/**
	 * Runs from the posted updater so each field refreshes its own clear button against its
	 * current text and focus.
	 */
	void updateClearButtons() {
		vatRateEdit.updateClearButton();
		grossAmountEdit.updateClearButton();
		netAmountEdit.updateClearButton();
		vatAmountEdit.updateClearButton();
	}

}
