/*
 * Hosts the unit-conversion screen: a tab strip over a pager of fourteen unit pages, and a sign
 * keypad that slides in and out on non-tablet layouts. Helper listener classes in this package
 * call back into its package-visible fields and methods. The page listener calls showPage on each
 * selection, which wires the selected page's callbacks and sets the keypad's result key from that
 * page's value. After a slide-out the keypad is hidden and a back view is shown, and tapping that
 * view runs slideInKeypad. The tab shown first comes from the saved last selected position.
 */
package com.bellatia.calc.interest.ui.calc;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.bellatia.calc.interest.R;
import com.bellatia.calc.interest.prefs.AppPrefs;
import com.bellatia.calc.interest.engine.NumberUtils;
import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.calc.interest.ui.activity.MainActivity;
import com.bellatia.calc.interest.ui.adapter.UnitSlidingTabAdapter;
import com.bellatia.calc.interest.ui.control.ValueChangeListener;
import com.bellatia.calc.interest.ui.view.KeypadSignView;
import com.bellatia.calc.interest.ui.view.SlidingTabLayout;
import com.bellatia.calc.interest.ui.view.UnitPageView;
import com.bellatia.calc.interest.ui.view.UnitType;
import com.bellatia.libjee.utils.DeviceUtils;

import java.text.NumberFormat;
import java.util.Vector;

public final class UnitFragment extends Fragment
        implements View.OnClickListener, View.OnTouchListener, ValueChangeListener {
    /**
     * Set in onAttach and read by listener classes in this package; getHostActivity falls back to
     * getActivity while this is null.
     */
    Activity activity;
    /**
     * Application context taken in onCreateView, so it is not tied to the activity; it is used for
     * preferences and animation loading.
     */
    Context context;
    KeypadSignView keypadView;
    View keypadBackView;

    private SlidingTabLayout tabLayout;
    private Vector<View> pages;
    private ViewPager viewPager;
    private UnitSlidingTabAdapter adapter;
    /**
     * The page most recently passed to showPage; keypad keys and the result key act on it, and it
     * is null until showPage first runs.
     */
    UnitPageView currentPage;

    @Override
    public final void onAttach(final Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
    }

    private Activity getHostActivity() {
        if (activity != null)
            return activity;

        return getActivity();
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // onAttach runs before onCreateView in the fragment lifecycle, so the saved activity is
        // normally available here.
        context = getHostActivity().getApplicationContext();
        return inflater.inflate(R.layout.fragment_unit, container, false);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        DebugLog.info("UnitFragment", "onViewCreated");
        tabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);

        // initialize view pager
        pages = new Vector<View>();

        // Builds one page per UnitType constant at indices 0 to 13 in enum order; values()[i]
        // throws if UnitType has fewer than fourteen constants.
        for (int i = 0; i < 14; i++) {
            UnitPageView v = new UnitPageView(activity);
            v.setUnitEntry(UnitType.values()[i]);
            pages.add(v);
        }
        adapter = new UnitSlidingTabAdapter(activity, pages);
        viewPager.setAdapter(adapter);

        // initialize tab layout
        tabLayout.setViewPager(viewPager);
        tabLayout.setDividerColors(Color.WHITE);
        tabLayout.setSelectedIndicatorColors(Color.WHITE);
        tabLayout.setOnPageChangeListener(new UnitPageChangeListener(this));

        // initialize keypad
        keypadView = (KeypadSignView) view.findViewById(R.id.keypad_view);
        keypadView.setOnKeypadListener(new UnitKeypadListener(this));
        keypadView.setClearButtonState(1);
        // Result state is 0 on tablets and 1 otherwise; updateKeypadState changes it later only on
        // phones.
        keypadView.setResultState(DeviceUtils.isTabletLayout() ? 0 : 1);

        keypadBackView = view.findViewById(R.id.keypad_back_imageview);
        keypadBackView.setOnClickListener(this);

        final int lastUnitSelectPos = AppPrefs.getLastUnitSelectPos(context);
        viewPager.setCurrentItem(lastUnitSelectPos);
        // Keeps two pages on each side of the current one alive, so nearby unit pages are not
        // rebuilt when swiping.
        viewPager.setOffscreenPageLimit(2);

        DebugLog.info("UnitFragment", "mPage setCurrentItem: " + AppPrefs.getLastUnitSelectPos(context));
        // page 0 gets no page-selected callback, so set it up directly
        if (lastUnitSelectPos == 0) {
            showPage(0);
        }

        view.findViewById(R.id.menu_button_layout).setOnClickListener(this);
        view.findViewById(R.id.title_textview).setOnClickListener(this);

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * Called by the host on back. On phone layouts a visible keypad is slid out and true is
     * returned to consume the back press; otherwise false lets the host handle it.
     */
    public final boolean onBackPressed() {
        if (keypadView.isShown() && DeviceUtils.isPhoneLayout()) {
            slideOutKeypad();
            return true;
        }
        return false;
    }

    /**
     * Logs each value it receives. It tests position 0 separately from other positions, and for
     * those compares the text with zero formatted in the default locale, "00" and "000".
     */
    @Override
    public final void onValueChanged(final int position, final String text) {
        DebugLog.info("UnitFragment", "onEditKeyResult, text: " + text);
        if (position == 0) {
        } else {
            if (text.equals(NumberFormat.getInstance().format(0))) {
            } else if (text.equals("00")) {
            } else if (text.equals("000")) {
            }
        }
    }

    @Override
    public final void onClick(View view) {
        // Both the menu button and the title open the left drawer, which requires the host to be a
        // MainActivity.
        switch (view.getId()) {
            case R.id.menu_button_layout:
            case R.id.title_textview:
                ((MainActivity)getHostActivity()).openLeftDrawer();
                break;
            case R.id.keypad_back_imageview:
                slideInKeypad();
                break;
            default:
                break;
        }
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Only touch-down on the from-currency field brings the keypad in. Returning false leaves
        // the event unconsumed, so the view still handles it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            switch (view.getId()) {
                case R.id.from_currency_edittext:
                    slideInKeypad();
                    break;
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * Looks up the page for a pager position, attaches new touch, scroll and value-change
     * listeners to it, then syncs the keypad's result key to its current value. The position must
     * lie in 0..13, or Vector.get throws.
     */
    void showPage(int position) {
        currentPage = (UnitPageView) pages.get(position);

        if (currentPage != null) {
            currentPage.setOnValueTouchListener(new UnitValueTouchListener(this));
            currentPage.setOnListScrollListener(new UnitListScrollListener(this));
            currentPage.setOnValueChangeListener(new UnitValueChangeListener(this));
            updateKeypadState(currentPage.getValue());
        }
    }

    /**
     * On phones only, sets result state 0 when the expression holds an operator and 1 otherwise.
     * UnitKeypadListener treats state 0 as "commit the value" and any other state as "slide the
     * keypad away".
     */
    void updateKeypadState(String expression) {
        // Returns quietly if onViewCreated has not yet found the keypad.
        if (keypadView == null)
            return;

        if (DeviceUtils.isPhoneLayout()) {
            if (NumberUtils.hasOperator(expression))
                keypadView.setResultState(0);
            else
                keypadView.setResultState(1);
        }
    }

    /**
     * Starts the slide-out only when the keypad is showing and the layout is not tablet. Hiding
     * happens later in SlideOutAnimationListener, when the animation ends.
     */
    final void slideOutKeypad() {
        if (keypadView.isShown() && !DeviceUtils.isTabletLayout()) {
            final Animation animation = AnimationUtils.loadAnimation(context, R.anim.keypad_slide_out);
            animation.setAnimationListener(new SlideOutAnimationListener(this));
            keypadView.startAnimation(animation);
        }
    }

    /**
     * The keypad is made visible before the animation starts so the slide-in is drawn, and the
     * back view is hidden at once. The isShown check stops a restart while the keypad is already
     * visible.
     */
    final void slideInKeypad() {
        if (!keypadView.isShown() && !DeviceUtils.isTabletLayout()) {
            keypadBackView.setVisibility(View.INVISIBLE);
            keypadView.setVisibility(View.VISIBLE);

            final Animation animation = AnimationUtils.loadAnimation(context, R.anim.keypad_slide_in);
            animation.setAnimationListener(new SlideInAnimationListener(this));
            keypadView.startAnimation(animation);
        }
    }

    /**
     * Does nothing until onViewCreated has set the keypad.
     */
    public final void applyBgColors() {
        if (keypadView == null)
            return;

        keypadView.tintBackground();
    }
}
