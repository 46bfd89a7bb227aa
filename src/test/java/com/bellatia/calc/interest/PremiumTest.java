/*
 * Tests the no-ads purchase flow under Robolectric. Each test starts the interest screen through
 * AppTestSupport and drives the Premium dialog from either the drawer menu or the banner's empty
 * slot. It then checks AppPrefs.isPremium and the ad view's visibility. A purchase exists only
 * when a test calls IabHelper.grantPurchaseForTest, before start or before confirming the dialog.
 * Without one, confirming leaves the user unpaid. After each test, revoke clears granted
 * purchases, resets Application.versionCode and drops the PremiumApi singleton, so none of these
 * carry into the next test.
 */
package com.bellatia.calc.interest;

import static com.bellatia.calc.interest.AppTestSupport.activity;
import static com.bellatia.calc.interest.AppTestSupport.click;
import static com.bellatia.calc.interest.AppTestSupport.press;
import static com.bellatia.calc.interest.AppTestSupport.settle;
import static com.bellatia.calc.interest.AppTestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.bellatia.calc.interest.engine.PremiumApi;
import com.bellatia.calc.interest.prefs.AppPrefs;
import com.bellatia.calc.interest.ui.calc.MenuType;
import com.bellatia.calc.interest.utils.Application;
import com.bellatia.iabhelper.utils.IabHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Premium (no ads): the buy dialog, the billing stand-in that answers unpaid, and a purchase given by a test. */
@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    @After
    public void revoke() {
        // Granted purchases live in IabHelper's static state, so they are withdrawn here;
        // otherwise the next test's start would find one held.
        IabHelper.revokePurchasesForTest();
        // Undoes the 0 set by paidUserServerRefusesAFormerPremiumUser, so each test starts again
        // from -1.
        Application.versionCode = -1;
        // the paid-user check built the server singleton: later tests build their own
        AppTestSupport.drop(PremiumApi.class);
    }

    /** Starts the interest screen and lets the one-second billing check run. */
    private void start() {
        AppTestSupport.start("interest");
        settle();
    }

    private int adVisibility() {
        return view(R.id.ad_view).getVisibility();
    }

    /**
     * Confirms the dialog only after checking its title is Premium; the outcome depends on whether
     * a purchase was granted before the call.
     */
    private void buyFromMenu() {
        activity.openLeftDrawer();
        // The drawer entry is clicked by position, and that position is BUYPREMIUM's enum ordinal.
        click(view(R.id.left_drawer), MenuType.BUYPREMIUM.ordinal());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Premium", shadowOf(dialog).getTitle().toString());
        press(AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void buyPremiumGoesThroughTheDialogAndStaysUnpaid() {
        // Nothing is granted, so confirming must leave the user unpaid, keep the banner visible
        // and close the drawer.
        start();
        buyFromMenu();
        assertFalse(AppPrefs.isPremium(activity));
        assertEquals(View.VISIBLE, adVisibility());
        assertFalse(((DrawerLayout) view(R.id.drawer_layout)).isDrawerOpen(view(R.id.left_drawer)));

        // the slot under the banner offers the same dialog; cancel buys nothing
        click(R.id.ad_empty_layout);
        // The negative button must leave premium off.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(AppPrefs.isPremium(activity));
    }

    @Test
    public void purchaseGivenByTheStoreHidesTheBanner() {
        start();
        assertEquals(View.VISIBLE, adVisibility());
        // The purchase is granted after start, so the banner was shown at start; it disappears
        // only once the dialog is confirmed.
        IabHelper.grantPurchaseForTest("calc_no_ads");
        buyFromMenu();
        assertTrue(AppPrefs.isPremium(activity));
        assertEquals(View.GONE, adVisibility());
    }

    @Test
    public void heldPurchaseFoundAtStartHidesBannerMenuItemAndPopups() {
        // Both the purchase and these preference values exist before start; with the purchase
        // held, no dialog may appear at start.
        IabHelper.grantPurchaseForTest("calc_no_ads");
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("run_count", 9)
                .putLong("install_time", 1L).commit();
        start();
        assertTrue(AppPrefs.isPremium(activity));
        assertEquals(View.GONE, adVisibility());
        assertNull(ShadowAlertDialog.getLatestDialog());

        // next start: hidden at once, and no premium item in the menu
        AppTestSupport.start("interest");
        assertEquals(View.GONE, adVisibility());
        // The menu row is found by a view id equal to the BUYPREMIUM ordinal; its text view is
        // hidden, while the row itself stays in the list.
        View item = view(R.id.left_drawer).findViewById(MenuType.BUYPREMIUM.ordinal());
        assertEquals(View.GONE, item.findViewById(R.id.menu_textview).getVisibility());
    }

    @Test
    public void paidUserServerRefusesAFormerPremiumUser() {
        // A user flagged as no-ads with versionCode 0 and no granted purchase must have premium
        // turned off by the paid-user check at start.
        AppPrefs.setNoAdsUser(RuntimeEnvironment.getApplication(), true);
        Application.versionCode = 0;
        start();
        assertFalse(AppPrefs.isPremium(activity));
    }
}
