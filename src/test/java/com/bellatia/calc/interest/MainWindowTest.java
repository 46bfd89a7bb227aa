/*
 * Exercises the main window and the screens its menu opens; with no shared setup, each test starts
 * the activity or screen it needs. Small helpers read drawer state, pick menu entries by MenuType,
 * send the back key, and take the latest dialog or started intent from Robolectric's shadows.
 * Tests that depend on run count or install time write those preferences before starting. Global
 * state such as the default locale and Application.needToRestart is put back before a test ends.
 */
package com.bellatia.calc.interest;

import static com.bellatia.calc.interest.AppTestSupport.activity;
import static com.bellatia.calc.interest.AppTestSupport.answer;
import static com.bellatia.calc.interest.AppTestSupport.click;
import static com.bellatia.calc.interest.AppTestSupport.idle;
import static com.bellatia.calc.interest.AppTestSupport.press;
import static com.bellatia.calc.interest.AppTestSupport.settle;
import static com.bellatia.calc.interest.AppTestSupport.start;
import static com.bellatia.calc.interest.AppTestSupport.texts;
import static com.bellatia.calc.interest.AppTestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellatia.calc.interest.prefs.AppPrefs;
import com.bellatia.calc.interest.ui.activity.InfoActivity;
import com.bellatia.calc.interest.ui.activity.MoreAppsActivity;
import com.bellatia.calc.interest.ui.activity.SettingsActivity;
import com.bellatia.calc.interest.ui.activity.TranslateActivity;
import com.bellatia.calc.interest.ui.activity.WhoHelpUsActivity;
import com.bellatia.calc.interest.ui.calc.MenuType;
import com.bellatia.calc.interest.utils.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The main window (suffix interest): drawers, menu, colour mode, back key, popups, and the screens the menu opens. */
@RunWith(RobolectricTestRunner.class)
public class MainWindowTest {

    private boolean open(int drawerId) {
        // The answer comes from the DrawerLayout itself, so it reflects the drawer after any open
        // or close call.
        return ((DrawerLayout) view(R.id.drawer_layout)).isDrawerOpen(view(drawerId));
    }

    private void menu(MenuType type) {
        // The entry is located by the constant's ordinal, so this relies on the drawer listing
        // items in MenuType order.
        click(view(R.id.left_drawer), type.ordinal());
    }

    /** Presses the back key as the system delivers it. */
    private void back() {
        // Both halves of the key press go through dispatchKeyEvent, and idle runs whatever the
        // press posted before the test reads state.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    private static AlertDialog dialog() {
        // A null result means no dialog was shown since Robolectric last reset its record of
        // dialogs.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static String title(AlertDialog d) {
        return shadowOf(d).getTitle().toString();
    }

    private static Intent started() {
        // Each call takes the next started intent off Robolectric's queue, so successive calls see
        // successive launches and null means nothing more was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void startShowsInterestScreenBothDrawersAndBanner() {
        // The run count reads 1 after this first start, because each test begins with fresh
        // preferences.
        start("interest");
        assertTrue(texts(view(R.id.content_layout)).contains("Interest Calculator"));
        assertFalse(open(R.id.left_drawer) || open(R.id.right_drawer));
        // The left drawer is idled after opening so that its menu items are laid out before their
        // texts are read.
        activity.openLeftDrawer();
        idle();
        List<String> menu = texts(view(R.id.left_drawer));
        for (String name : new String[] { "Calculator", "Currency Converter", "Loan Calculator", "Shopping List",
                "More apps", "Premium", "Info", "Settings", "Change color" }) {
            assertTrue(name, menu.contains(name));
        }
        activity.openRightDrawerMenu();
        assertTrue(open(R.id.right_drawer));
        assertFalse(texts(view(R.id.right_drawer)).isEmpty());
        assertEquals(View.VISIBLE, view(R.id.ad_view).getVisibility());
        assertEquals(1, AppPrefs.getRunCount(activity));
    }

    @Test
    public void menuItemsDoWhatTheySay() {
        start("interest");
        activity.openLeftDrawer();
        // Choosing the calculator already shown just closes the drawer and launches nothing.
        menu(MenuType.INTEREST);
        assertFalse(open(R.id.left_drawer));
        assertNull(started());

        menu(MenuType.LOAN);
        // Another app of the family is offered through a titled dialog whose positive button
        // starts an intent for its store listing; info and settings open their screens directly.
        assertEquals("Loan Calculator", title(dialog()));
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(started().getDataString().startsWith("market://details?id=com.bellatia.calc.loan"));

        menu(MenuType.MYAPP);
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(started().getDataString().startsWith("market://details?id=com.bellatia.calc&"));

        menu(MenuType.MOREAPPS);
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(started().getDataString().contains("store/search"));

        menu(MenuType.INFO);
        assertEquals(InfoActivity.class.getName(), started().getComponent().getClassName());
        menu(MenuType.SETTINGS);
        assertEquals(SettingsActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void startsAndItsOwnMenuReturnsInTurkish() {
        // The default locale is global to the JVM, so it is restored in finally whatever the
        // outcome, and later tests keep their usual locale.
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("tr"));
        try {
            start("interest");
            activity.openLeftDrawer();
            menu(MenuType.INTEREST);
            assertFalse(open(R.id.left_drawer));
            assertNull(started());
            // In Turkish the entry for this calculator must still be recognised, so neither a
            // dialog nor a launch follows.
            assertNull(ShadowAlertDialog.getLatestDialog());
        } finally {
            Locale.setDefault(locale);
        }
    }

    private void drag(float fromX, float toX) {
        View touch = view(R.id.color_change_touch_view);
        // Down, move and up at increasing event times make one long horizontal swipe across the
        // touch view.
        touch.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        touch.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, 100, 0));
        touch.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    @Test
    public void colourModeDragConfirmKeepsAndBackReverts() {
        start("interest");
        int saved = AppPrefs.getThemeColor(activity);
        activity.openLeftDrawer();
        menu(MenuType.CHANGECOLOR);
        assertEquals(View.VISIBLE, view(R.id.color_change_layout).getVisibility());
        assertFalse(open(R.id.left_drawer));
        // A full swipe changes the live colour in Application.themeColor before anything is saved.
        drag(0, 2500);
        int changed = Application.themeColor;
        assertNotEquals(saved, changed);
        // Confirming hides the colour layout and writes the new colour to preferences.
        click(R.id.color_change_confirm_imageview);
        assertEquals(View.GONE, view(R.id.color_change_layout).getVisibility());
        assertEquals(changed, AppPrefs.getThemeColor(activity));

        // Colour mode is entered again directly; after a reverse swipe, back leaves the mode and
        // restores the confirmed colour, both live and saved.
        activity.setBgColorChangeMode(true, false);
        drag(2500, 0);
        assertNotEquals(changed, Application.themeColor);
        back();
        assertEquals(View.GONE, view(R.id.color_change_layout).getVisibility());
        assertEquals(changed, Application.themeColor);
        assertEquals(changed, AppPrefs.getThemeColor(activity));
    }

    @Test
    public void backClosesDrawerOpensMenuThenExits() {
        start("interest");
        activity.openRightDrawerMenu();
        // Back first closes an open drawer, then opens the left drawer with an exit hint toast,
        // and only the third press finishes the activity.
        back();
        assertFalse(open(R.id.right_drawer));
        assertFalse(activity.isFinishing());
        back();
        assertTrue(open(R.id.left_drawer));
        assertEquals("Press back again to exit.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        back();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ratePopupComesByRunCountAndNoMoreStopsIt() {
        // Five runs and an install three days back (3 x 86,400,000 ms) bring the popup, which
        // appears only after settle and not at start.
        prefs().edit().putInt("run_count", 5).putLong("install_time", System.currentTimeMillis() - 3 * 86400000L)
                .commit();
        start("interest");
        assertNull(ShadowAlertDialog.getLatestDialog());
        settle();
        assertEquals("Rate this app", title(dialog()));
        // Declining sets no_more_review_popup, so the next start shows the share popup instead;
        // its positive button starts a chooser and sets no_more_share_popup.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(prefs().getBoolean("no_more_review_popup", false));

        // the next run offers sharing instead; "Rate now" there shares the app
        ShadowAlertDialog.reset();
        // After the reset, any dialog read next can only have come from this start.
        start("interest");
        settle();
        assertEquals("Recommend", title(dialog()));
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Intent.ACTION_CHOOSER, started().getAction());
        assertTrue(prefs().getBoolean("no_more_share_popup", false));
    }

    @Test
    public void noPopupBeforeTheRunCountOrADayOfUse() {
        // Neither a run count of 7 with no install time stored nor a count of 0 with an install
        // time near the epoch brings a popup.
        prefs().edit().putInt("run_count", 7).commit();
        start("interest");
        settle();
        assertNull(ShadowAlertDialog.getLatestDialog());
        prefs().edit().putInt("run_count", 0).putLong("install_time", 1L).commit();
        start("interest");
        settle();
        assertNull(ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void drawerEventsOfTheRightDrawerReachTheFragmentsListener() {
        start("interest");
        final List<String> events = new ArrayList<>();
        // Opening and closing the left drawer adds nothing to this listener, while the right
        // drawer adds one opened and one closed event.
        activity.setRightDrawerListener(new DrawerLayout.DrawerListener() {
            public void onDrawerSlide(View v, float offset) {
            }

            public void onDrawerOpened(View v) {
                events.add("opened");
            }

            public void onDrawerClosed(View v) {
                events.add("closed");
            }

            public void onDrawerStateChanged(int state) {
            }
        });
        activity.openLeftDrawer();
        activity.showContent();
        activity.openRightDrawerMenu();
        activity.showContent();
        assertEquals("[opened, closed]", events.toString());
    }

    private static boolean switchOn(Activity a, int id) {
        // A switch's state is read from the drawable resource it was last given.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId()
                == R.drawable.ic_setting_switch_on;
    }

    @Test
    public void settingsOptionsAreKept() {
        // Each click toggles a switch whose preference is read straight back; the currency prefix
        // is kept from the text field with no separate save step.
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        assertTrue(switchOn(settings, R.id.keep_last_input_onoff_imageview));
        click(settings.getWindow().getDecorView(), R.id.keep_last_input_onoff_imageview);
        click(settings.getWindow().getDecorView(), R.id.keypad_touch_sound_onoff_imageview);
        click(settings.getWindow().getDecorView(), R.id.use_system_font_onoff_imageview);
        ((EditText) settings.findViewById(R.id.my_currency_prefix_edittext)).setText("EUR ");
        assertFalse(AppPrefs.isRestoreLastInput(settings));
        assertTrue(AppPrefs.isKeypadTouchSoundOn(settings));
        assertTrue(AppPrefs.isUseSystemFont(settings));
        assertEquals("EUR ", AppPrefs.getCurrencySymbols(settings)[0]);

        // A new settings screen reads the kept values back into its switches and field.
        SettingsActivity again = Robolectric.setupActivity(SettingsActivity.class);
        assertFalse(switchOn(again, R.id.keep_last_input_onoff_imageview));
        assertTrue(switchOn(again, R.id.keypad_touch_sound_onoff_imageview));
        assertEquals("EUR ", ((EditText) again.findViewById(R.id.my_currency_prefix_edittext)).getText().toString());
        // a changed font restarts the main window when it comes back
        assertTrue(Application.needToRestart);
        // needToRestart is a static flag, so it is cleared here so that it does not carry into
        // later tests in the same process.
        Application.needToRestart = false;
    }

    @Test
    public void infoShowsVersionAndLeadsOnAndRefusesPromoCodes() {
        InfoActivity info = Robolectric.setupActivity(InfoActivity.class);
        View root = info.getWindow().getDecorView();
        assertEquals("1.0", ((TextView) info.findViewById(R.id.version_textview)).getText().toString());
        // The translation and helper rows start their own screens; WhoHelpUsActivity is then also
        // set up once on its own.
        click(root, R.id.translation_layout);
        assertEquals(TranslateActivity.class.getName(), started().getComponent().getClassName());
        click(root, R.id.who_help_us_layout);
        assertEquals(WhoHelpUsActivity.class.getName(), started().getComponent().getClassName());
        Robolectric.setupActivity(WhoHelpUsActivity.class);

        click(root, R.id.promo_layout);
        // An unknown promo code is refused with a toast, stays marked unused in preferences, and
        // leaves the promo entry visible.
        answer("FREE2024");
        assertEquals("This promo code is not valid.", ShadowToast.getTextOfLatestToast());
        assertFalse(AppPrefs.isPromoCodeUsed(info));
        assertEquals(View.VISIBLE, info.findViewById(R.id.promo_layout).getVisibility());
    }

    @Test
    public void translateSendsAnOffer() {
        TranslateActivity translate = Robolectric.setupActivity(TranslateActivity.class);
        click(translate.getWindow().getDecorView(), R.id.participate_textview);
        // The click starts a chooser, and the mail intent it wraps carries the recipient, a
        // subject naming translation and a body inviting participation.
        Intent mail = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("Translation"));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("participate"));
    }

    @Test
    public void moreAppsShowsTheAppListPage() {
        MoreAppsActivity more = Robolectric.setupActivity(MoreAppsActivity.class);
        // The page address carries a language parameter that varies, so only its fixed start and
        // its fixed store and title-bar options are checked.
        String url = shadowOf((WebView) more.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://apps.example/app/family.php?lang=")
                && url.endsWith("&appstore=GOOGLEPLAY&hasTitleBar=false"));
        // The back button layout finishes the activity.
        click(more.getWindow().getDecorView(), R.id.back_button_layout);
        assertTrue(more.isFinishing());
    }

    @Test
    public void installReferrerIsHandedToAnalytics() {
        // The broadcast is aimed at the app's own package so that its receiver gets it, and idle
        // lets the receiver run before the stored referrer is read.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("referrer", "utm_source=test"));
        idle();
        assertEquals("utm_source=test", RuntimeEnvironment.getApplication()
                .getSharedPreferences("analytics_campaign", 0).getString("referrer", null));
    }
}
