package com.bellatia.calc.interest;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bellatia.calc.interest.db.CalcHistoryTable;
import com.bellatia.calc.interest.db.DbHelper;
import com.bellatia.calc.interest.db.DdayTable;
import com.bellatia.calc.interest.db.DdayWidgetTable;
import com.bellatia.calc.interest.db.DiscountHistoryTable;
import com.bellatia.calc.interest.db.FuelHistoryTable;
import com.bellatia.calc.interest.db.HealthHistoryTable;
import com.bellatia.calc.interest.db.InterestHistoryTable;
import com.bellatia.calc.interest.db.LoanHistoryTable;
import com.bellatia.calc.interest.db.ShoppingDetailTable;
import com.bellatia.calc.interest.db.ShoppingHistoryTable;
import com.bellatia.calc.interest.db.TipHistoryTable;
import com.bellatia.calc.interest.db.VatHistoryTable;
import com.bellatia.calc.interest.ui.activity.MainActivity;
import com.bellatia.calc.interest.utils.Application;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts MainActivity as the app would for a package suffix, and reads and taps its views. The helpers without a
 * view find their view in the activity the last start() started.
 */
public final class AppTestSupport {

    /** The activity the last start() started, and its lifecycle. */
    static MainActivity activity;
    static ActivityController<MainActivity> controller;

    private AppTestSupport() {
    }

    /**
     * Starts MainActivity showing the calculator of the given package suffix, as a phone shows it to a finger (in
     * touch mode), on a new database.
     */
    public static MainActivity start(String suffix) {
        // The singletons are dropped before the activity is built, so it opens this test's
        // database and not a helper kept from an earlier test.
        freshDb();
        // Touch mode is set before the activity exists, so its views take focus on a tap the way
        // they do on a phone.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // Set before buildActivity, so the new activity sees this suffix.
        Application.packageSuffix = suffix;
        // setup() takes the activity through create, start and resume and makes it visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    /** The database helper and the tables are process-wide singletons: drops those of an earlier test. */
    static void freshDb() {
        for (Class<?> c : new Class<?>[] {DbHelper.class, CalcHistoryTable.class, DdayTable.class,
                DdayWidgetTable.class, DiscountHistoryTable.class, FuelHistoryTable.class, HealthHistoryTable.class,
                InterestHistoryTable.class, LoanHistoryTable.class, ShoppingDetailTable.class,
                ShoppingHistoryTable.class, TipHistoryTable.class, VatHistoryTable.class}) {
            drop(c);
        }
    }

    /** Sets the static field instance of the class to null. */
    static void drop(Class<?> c) {
        try {
            // Each listed class must declare a static field named instance. Otherwise the test
            // fails here.
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs what is posted on the main thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets a second go by: posted work, layout passes and the keypad's animations. */
    public static void settle() {
        // idleFor moves the paused looper's clock forward. idle() alone runs only what is due now,
        // not delayed posts or animations.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Clicks the view and runs what the click posts. */
    public static void click(View root, int id) {
        View v = root.findViewById(id);
        if (v == null) {
            // Names the missing id so the failure message can be read.
            throw new AssertionError("no view " + root.getResources().getResourceEntryName(id));
        }
        v.performClick();
        idle();
    }

    public static void click(int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    /** Touches a view as a finger does (a field takes the focus). */
    public static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // Down and up at (1,1), inside the view, with the same timestamp.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    public static void tap(int id) {
        tap(activity.findViewById(id));
    }

    /** Clicks the keypad keys: digits . = + - * / %, C clear, D delete, s ±; then settles. */
    public static void keys(String keys) {
        String[] names = {"dot", "result", "plus", "minus", "multiply", "divide", "percent", "clear", "del",
                "plus_minus"};
        for (char c : keys.toCharArray()) {
            // '=' is at index 1 and maps to calc_result_button. Any character not in the table is
            // taken as a digit, for example '7' gives calc_num_7_button.
            int i = ".=+-*/%CDs".indexOf(c);
            String name = "calc_" + (i < 0 ? "num_" + c : names[i]) + "_button";
            click(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
        }
        // Settles once after all the keys, not after each one.
        settle();
    }

    /** Taps the field, then types the keys on the keypad. */
    public static void enter(int field, String keys) {
        tap(field);
        keys(keys);
    }

    public static <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void select(int spinner, int position) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position);
        settle();
    }

    public static int selected(int spinner) {
        return ((Spinner) view(spinner)).getSelectedItemPosition();
    }

    /** Picks the item of the list dialog shown; returns the dialog shown then. */
    public static AlertDialog pick(int item) {
        // Acts on the dialog shown last.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        settle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The row at the position of the history list, as the list's adapter makes it. */
    private static View historyView(int position) {
        ListView list = activity.findViewById(R.id.history_listview);
        // Builds a new row from the adapter (no convertView), so no layout pass is needed. The row
        // is not attached to the list.
        return list.getAdapter().getView(position, null, list);
    }

    public static List<String> historyRow(int position) {
        return texts(historyView(position));
    }

    public static int historyCount() {
        return AppTestSupport.<ListView>view(R.id.history_listview).getAdapter().getCount();
    }

    /** Taps the row of the history list and picks the item of its menu; returns the dialog shown then. */
    public static AlertDialog historyMenu(int position, int item) {
        // The row takes its taps on item_touch_view.
        historyView(position).findViewById(R.id.item_touch_view).performClick();
        return pick(item);
    }

    /** Gives the row of the history list a memo (item 0 of its menu). */
    public static void memo(int position, String text) {
        historyMenu(position, 0);
        answer(text);
    }

    /** Clears the history (item 5 of a row's menu) and confirms. */
    public static void clearHistory() {
        // Goes through row 0's menu, so the history must have at least one row.
        historyMenu(0, 5);
        press(AlertDialog.BUTTON_POSITIVE);
    }

    /** Presses the button of the dialog shown. */
    public static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        settle();
    }

    /** Types the text into the input dialog shown and presses its OK. */
    public static void answer(String text) {
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(text);
        press(AlertDialog.BUTTON_POSITIVE);
    }

    /** The text on the clipboard. */
    public static String clipboard() {
        Context app = RuntimeEnvironment.getApplication();
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Something must have been copied first, because getPrimaryClip gives null on an empty
        // clipboard.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The text the next started activity (a chooser) shares. */
    public static String sharedText() {
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The chooser carries the share intent in EXTRA_INTENT.
        return chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
    }

    /** Every text shown under root (visible views only), in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A hidden view hides its children too, so the whole subtree is skipped.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // Empty texts are left out, so blank fields don't appear in the list.
            if (t != null && t.length() > 0) {
                out.add(t.toString());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
