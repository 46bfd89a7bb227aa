/*
 * Tests the shopping list screen, started with suffix shopping before each test. Helpers fill rows
 * of the recycler view through their EditTexts and tick checkboxes. They choose popup menu items
 * by calling the popup's click listener directly. Sums are computed on other threads and posted
 * back, so settle sleeps and runs the main looper in short rounds. assertShown retries until the
 * expected text appears. Saved lists are read and driven through AppTestSupport's history helpers.
 */
package com.bellatia.calc.interest;

import static com.bellatia.calc.interest.AppTestSupport.clearHistory;
import static com.bellatia.calc.interest.AppTestSupport.click;
import static com.bellatia.calc.interest.AppTestSupport.clipboard;
import static com.bellatia.calc.interest.AppTestSupport.historyCount;
import static com.bellatia.calc.interest.AppTestSupport.historyMenu;
import static com.bellatia.calc.interest.AppTestSupport.historyRow;
import static com.bellatia.calc.interest.AppTestSupport.idle;
import static com.bellatia.calc.interest.AppTestSupport.memo;
import static com.bellatia.calc.interest.AppTestSupport.press;
import static com.bellatia.calc.interest.AppTestSupport.sharedText;
import static com.bellatia.calc.interest.AppTestSupport.start;
import static com.bellatia.calc.interest.AppTestSupport.tap;
import static com.bellatia.calc.interest.AppTestSupport.text;
import static com.bellatia.calc.interest.AppTestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** The shopping list (suffix shopping): items, their sums, the menu, and the saved lists. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingTest {

    @Before
    public void setUp() {
        start("shopping");
    }

    private ViewGroup rows() {
        // Rows are the children of the recycler view's first child; in these tests that group
        // holds one child more than the item rows.
        return (ViewGroup) ((ViewGroup) view(R.id.recyclerView)).getChildAt(0);
    }

    private View row(int i) {
        return rows().getChildAt(i);
    }

    private void type(int row, int id, String text) {
        EditText e = (EditText) row(row).findViewById(id);
        // The field is focused before its text is set, as a user edit would be, and settle lets
        // the resulting sum work post its result.
        e.requestFocus();
        e.setText(text);
        settle();
    }

    /** Adds items of the given costs after the first one, which the new list already has. */
    private void items(String... costs) {
        for (int i = 0; i < costs.length; i++) {
            // A new list already has row 0, so the add button is pressed only from the second cost
            // on; items("1000", "2500") presses it once and names the rows item0 and item1.
            if (i > 0) {
                click(R.id.add_new_layout);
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
        // Ten rounds of a 5 ms sleep, each followed by running the main looper's queued tasks,
        // about 50 ms in all; an interrupt becomes a test failure.
        for (int i = 0; i < 10; i++) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    /** Checks a shown sum, once the threads computing it have posted it. */
    private void assertShown(String expected, int id) {
        // Rechecks after each settle and gives up after 200 rounds, roughly 10 seconds of sleeps;
        // it then fails with the last text shown.
        for (int i = 0; i < 200 && !expected.equals(text(id)); i++) {
            settle();
        }
        assertEquals(expected, text(id));
    }

    private void menu(int itemId) {
        click(R.id.more_button);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The listener gets the menu item found by id, so no menu view is clicked.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        settle();
    }

    @Test
    public void itemsShowTheSumOfAllAndOfTheTicked() {
        // 1000 + 2500 + 500 gives 4,000.00; ticking rows 0 and 2 selects 1000 and 500, so the
        // screen shows 2 selected and 1,500.00.
        items("1000", "2500", "500");
        assertShown("4,000.00", R.id.sum_textview);
        tick(0);
        tick(2);
        assertShown("2 selected", R.id.sel_sum_title_textview);
        assertShown("1,500.00", R.id.sel_sum_textview);
    }

    @Test
    public void deletingItemsTakesThemOutOfTheSum() {
        items("1000", "2500", "500");
        type(1, R.id.cost_edittext, "2500");
        // Deleting row 1 (2500) leaves 1000 + 500 = 1,500.00; the next delete of row 1, now the
        // 500 item, leaves 1,000.00 with item0 still first.
        click(row(1), R.id.del_button);
        settle();
        assertShown("1,500.00", R.id.sum_textview);
        type(1, R.id.cost_edittext, "500");
        click(row(1), R.id.del_button);
        settle();
        assertShown("1,000.00", R.id.sum_textview);
        assertEquals("item0", text(row(0), R.id.name_edittext));
        assertEquals(2, rows().getChildCount());
    }

    @Test
    public void menuDeletesTheTickedItemsThenAll() {
        items("1000", "2500", "500");
        tick(1);
        // After confirmation the ticked 2500 item is gone, leaving 1000 + 500 = 1,500.00 on two
        // items, though the group holds three children.
        menu(R.id.menu_delete_sel);
        press(DialogInterface.BUTTON_POSITIVE);
        assertShown("1,500.00", R.id.sum_textview);
        assertEquals(3, rows().getChildCount());
        menu(R.id.menu_delete_all);
        press(DialogInterface.BUTTON_POSITIVE);
        // Deleting all leaves one row with an empty cost and a sum of 0.00.
        assertShown("0.00", R.id.sum_textview);
        assertEquals(2, rows().getChildCount());
        assertEquals("", text(row(0), R.id.cost_edittext));
    }

    @Test
    public void touchingTheCostPutsTheCaretAfterIt() {
        items("1234");
        EditText cost = (EditText) row(0).findViewById(R.id.cost_edittext);
        // The caret starts at 0; the tap must move it to the end of the four digits, so both
        // selection ends are 4.
        cost.setSelection(0);
        tap(cost);
        assertEquals(4, cost.getSelectionStart());
        assertEquals(4, cost.getSelectionEnd());
    }

    @Test
    public void sendSharesTheSumsAndEachItem() {
        items("1000", "2500");
        menu(R.id.menu_send);
        // Unticked items start with two spaces; once item1 is ticked, a 1 selected line is added
        // and item1 is marked with √.
        assertEquals("Total: 3,500.00\n  item0 1,000.00\n  item1 2,500.00\n", sharedText());
        tick(1);
        menu(R.id.menu_send);
        assertEquals("Total: 3,500.00\n1 selected: 2,500.00\n  item0 1,000.00\n√ item1 2,500.00\n", sharedText());
    }

    @Test
    public void newListAsksFirstStartsEmptyAndTheHistoryReopensTheOld() {
        menu(R.id.menu_new_shopping);
        assertNull("an empty list is replaced without asking", ShadowAlertDialog.getLatestAlertDialog());
        items("1000", "2500", "500");
        menu(R.id.menu_new_shopping);
        // A list with items asks first; confirming stores it, so history row 0 shows its 4,000.00
        // total while the screen starts at 0.00.
        press(DialogInterface.BUTTON_POSITIVE);
        assertShown("0.00", R.id.sum_textview);
        assertEquals(2, rows().getChildCount());
        assertTrue(historyRow(0).contains("4,000.00"));

        // Entry 1 of the row menu reopens the stored list: its sum comes back and row 2 is item2
        // again.
        historyMenu(0, 1);
        assertShown("4,000.00", R.id.sum_textview);
        assertEquals("item2", text(row(2), R.id.name_edittext));
    }

    @Test
    public void historyListsTakeAMemoAndAreCopiedSharedDeletedAndCleared() {
        items("1000");
        // Archiving twice stores two history rows of the single 1000 item; the current list stays,
        // as the final 1,000.00 check shows.
        menu(R.id.menu_archive);
        menu(R.id.menu_archive);
        assertEquals(2, historyCount());

        memo(0, "weekly");
        assertEquals("weekly", historyRow(0).get(0));

        // Entries 2, 3 and 4 of the row menu copy, share and delete; the copy starts with the memo
        // in brackets, and sharing sends the same text.
        historyMenu(0, 2);
        String copied = clipboard();
        assertTrue(copied, copied.startsWith("[weekly]\n") && copied.contains("Total: 1,000.00\n"));
        historyMenu(0, 3);
        assertEquals(copied, sharedText());

        historyMenu(0, 4);
        assertEquals(1, historyCount());
        clearHistory();
        assertEquals(0, historyCount());
        assertShown("1,000.00", R.id.sum_textview);
    }
}
