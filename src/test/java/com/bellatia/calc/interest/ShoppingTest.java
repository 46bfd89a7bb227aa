package com.bellatia.calc.interest;

import static com.bellatia.calc.interest.AppTestSupport.click;
import static com.bellatia.calc.interest.AppTestSupport.idle;
import static com.bellatia.calc.interest.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.bellatia.calc.interest.db.DbHelper;
import com.bellatia.calc.interest.db.ShoppingDetailTable;
import com.bellatia.calc.interest.db.ShoppingHistoryTable;
import com.bellatia.calc.interest.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.lang.reflect.Field;

/** The shopping list (suffix shopping): items, their sums, the menu, and the saved lists. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingTest {

    private MainActivity activity;
    private View root;

    /** The tables are singletons: each test starts on its own new database. */
    @Before
    public void freshTables() throws Exception {
        for (Class<?> c : new Class<?>[] {DbHelper.class, ShoppingHistoryTable.class, ShoppingDetailTable.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    private void start() {
        activity = AppTestSupport.start("shopping").get();
        root = activity.findViewById(R.id.content_layout);
    }

    private ViewGroup rows() {
        return (ViewGroup) ((ViewGroup) root.findViewById(R.id.recyclerView)).getChildAt(0);
    }

    private View row(int i) {
        return rows().getChildAt(i);
    }

    private void type(int row, int id, String text) {
        EditText e = (EditText) row(row).findViewById(id);
        e.requestFocus();
        e.setText(text);
        settle();
    }

    /** Adds items of the given costs after the first one, which the new list already has. */
    private void items(String... costs) {
        for (int i = 0; i < costs.length; i++) {
            if (i > 0) {
                click(root, R.id.add_new_layout);
            }
            type(i, R.id.name_edittext, "item" + i);
            type(i, R.id.cost_edittext, costs[i]);
        }
    }

    private void tick(int row) {
        row(row).findViewById(R.id.checkbox).performClick();
        settle();
    }

    /** Gives the sum threads a moment and runs what they post. */
    private static void settle() {
        for (int i = 0; i < 10; i++) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Checks a shown sum, once the threads computing it have posted it. */
    private void assertShown(String expected, int id) {
        for (int i = 0; i < 200 && !expected.equals(text(id)); i++) {
            settle();
        }
        assertEquals(expected, text(id));
    }

    private void menu(int itemId) {
        click(root, R.id.more_button);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        settle();
    }

    private static void press(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        settle();
    }

    /** The saved list at the position of the history drawer, as the drawer's list shows it. */
    private View historyItem(int position) {
        ListView list = (ListView) activity.findViewById(R.id.history_listview);
        return list.getAdapter().getView(position, null, list);
    }

    private void historyMenu(int position, int index) {
        historyItem(position).findViewById(R.id.item_touch_view).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        settle();
    }

    private String sharedText() {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void itemsShowTheSumOfAllAndOfTheTicked() {
        start();
        items("1000", "2500", "500");
        assertShown("4,000.00", R.id.sum_textview);
        tick(0);
        tick(2);
        assertShown("2 selected", R.id.sel_sum_title_textview);
        assertShown("1,500.00", R.id.sel_sum_textview);
    }

    @Test
    public void deletingItemsTakesThemOutOfTheSum() {
        start();
        items("1000", "2500", "500");
        type(1, R.id.cost_edittext, "2500");
        click(row(1), R.id.del_button);
        settle();
        assertShown("1,500.00", R.id.sum_textview);
        type(1, R.id.cost_edittext, "500");
        click(row(1), R.id.del_button);
        settle();
        assertShown("1,000.00", R.id.sum_textview);
        assertEquals("item0", ((TextView) row(0).findViewById(R.id.name_edittext)).getText().toString());
        assertEquals(2, rows().getChildCount());
    }

    @Test
    public void menuDeletesTheTickedItemsThenAll() {
        start();
        items("1000", "2500", "500");
        tick(1);
        menu(R.id.menu_delete_sel);
        press(DialogInterface.BUTTON_POSITIVE);
        assertShown("1,500.00", R.id.sum_textview);
        assertEquals(3, rows().getChildCount());
        menu(R.id.menu_delete_all);
        press(DialogInterface.BUTTON_POSITIVE);
        assertShown("0.00", R.id.sum_textview);
        assertEquals(2, rows().getChildCount());
        assertEquals("", ((TextView) row(0).findViewById(R.id.cost_edittext)).getText().toString());
    }

    @Test
    public void touchingTheCostPutsTheCaretAfterIt() {
        start();
        items("1234");
        EditText cost = (EditText) row(0).findViewById(R.id.cost_edittext);
        cost.setSelection(0);
        long t = SystemClock.uptimeMillis();
        cost.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        cost.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
        assertEquals(4, cost.getSelectionStart());
        assertEquals(4, cost.getSelectionEnd());
    }

    @Test
    public void sendSharesTheSumsAndEachItem() {
        start();
        items("1000", "2500");
        menu(R.id.menu_send);
        assertEquals("Total: 3,500.00\n  item0 1,000.00\n  item1 2,500.00\n", sharedText());
        tick(1);
        menu(R.id.menu_send);
        assertEquals("Total: 3,500.00\n1 selected: 2,500.00\n  item0 1,000.00\n√ item1 2,500.00\n", sharedText());
    }

    @Test
    public void newListAsksFirstStartsEmptyAndTheHistoryReopensTheOld() {
        start();
        menu(R.id.menu_new_shopping);
        assertNull("an empty list is replaced without asking", ShadowAlertDialog.getLatestAlertDialog());
        items("1000", "2500", "500");
        menu(R.id.menu_new_shopping);
        press(DialogInterface.BUTTON_POSITIVE);
        assertShown("0.00", R.id.sum_textview);
        assertEquals(2, rows().getChildCount());
        assertTrue(texts(historyItem(0)).contains("4,000.00"));

        historyMenu(0, 1);
        assertShown("4,000.00", R.id.sum_textview);
        assertEquals("item2", ((TextView) row(2).findViewById(R.id.name_edittext)).getText().toString());
    }

    @Test
    public void historyListsTakeAMemoAndAreCopiedSharedDeletedAndCleared() {
        start();
        items("1000");
        menu(R.id.menu_archive);
        menu(R.id.menu_archive);
        ListView list = (ListView) activity.findViewById(R.id.history_listview);
        assertEquals(2, list.getAdapter().getCount());

        historyMenu(0, 0);
        AlertDialog memo = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(memo).getView()).setText("weekly");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("weekly", texts(historyItem(0)).get(0));

        historyMenu(0, 2);
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clip.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.startsWith("[weekly]\n") && copied.contains("Total: 1,000.00\n"));
        historyMenu(0, 3);
        assertEquals(copied, sharedText());

        historyMenu(0, 4);
        assertEquals(1, list.getAdapter().getCount());
        historyMenu(0, 5);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, list.getAdapter().getCount());
        assertShown("1,000.00", R.id.sum_textview);
    }
}
