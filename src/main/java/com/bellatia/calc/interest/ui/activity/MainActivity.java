/*
 * Hosts the calculator app's single main screen: onCreate picks one content fragment from the
 * build's package suffix and puts a menu fragment in the left drawer. A right drawer is filled by
 * whichever fragment calls setRightDrawerFragment. The activity routes drawer, back-key,
 * history-loading and theme-colour calls to the current content fragment by checking its concrete
 * type. Around these it manages banner and interstitial ads, an in-app purchase that removes ads,
 * and a drag gesture that shifts the theme hue. It also shows rate, share and cross-promotion
 * popups, gated by run counts and next-request times kept in default SharedPreferences.
 */
package com.bellatia.calc.interest.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.bellatia.calc.interest.R;
import com.bellatia.calc.interest.framework.CustomAdlibFragmentActivity;
import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.calc.interest.prefs.AppPrefs;
import com.bellatia.calc.interest.ui.calc.CalculatorFragment;
import com.bellatia.calc.interest.ui.calc.DdayFragment;
import com.bellatia.calc.interest.ui.calc.DiscountFragment;
import com.bellatia.calc.interest.ui.calc.ExchangeFragment;
import com.bellatia.calc.interest.ui.calc.FuelFragment;
import com.bellatia.calc.interest.ui.calc.HealthFragment;
import com.bellatia.calc.interest.ui.calc.InterestFragment;
import com.bellatia.calc.interest.ui.calc.LoanFragment;
import com.bellatia.calc.interest.ui.calc.MainMenuFragment;
import com.bellatia.calc.interest.ui.calc.MenuType;
import com.bellatia.calc.interest.ui.calc.ShoppingFragment;
import com.bellatia.calc.interest.ui.calc.TipFragment;
import com.bellatia.calc.interest.ui.calc.UnitFragment;
import com.bellatia.calc.interest.ui.calc.VatFragment;
import com.bellatia.calc.interest.ui.control.PremiumDialogHelper;
import com.bellatia.calc.interest.utils.Application;
import com.bellatia.iabhelper.utils.IabAsyncInProgressException;
import com.bellatia.iabhelper.utils.IabBroadcastListener;
import com.bellatia.iabhelper.utils.IabBroadcastReceiver;
import com.bellatia.iabhelper.utils.IabHelper;
import com.bellatia.iabhelper.utils.IabPurchase;
import com.bellatia.iabhelper.utils.PurchaseFinishedListener;
import com.bellatia.iabhelper.utils.QueryInventoryFinishedListener;
import com.bellatia.iabhelper.utils.SetupFinishedListener;
import com.bellatia.libjee.ui.DialogUtils;
import com.bellatia.libjee.utils.CalendarDate;
import com.bellatia.libjee.utils.DeviceUtils;
import com.bellatia.libjee.utils.LocaleUtils;

import java.util.Calendar;

/**
 * Receives taps and touches from the colour-change controls, and broadcasts from the in-app
 * billing receiver that trigger an inventory query.
 */
public class MainActivity extends CustomAdlibFragmentActivity
        implements View.OnClickListener, View.OnTouchListener, IabBroadcastListener {

    private static final String TAG = "MainActivity";

    /**
     * Set true in onCreate and onResumeFragments, and false in onSaveInstanceState, so it reads
     * false between saving state and the next fragment resume.
     */
    private boolean fragmentsResumed;

    private InterstitialAd interstitialAd;
    /**
     * Cleared only by exitWithoutAds, so that onPause skips the interstitial when that exit path
     * finishes the activity.
     */
    private boolean interstitialAllowed = true;

    /**
     * X position of the last ACTION_DOWN on the colour-change touch view; each move event measures
     * its hue offset from here.
     */
    private float touchStartX = 0.0f;

    // drawer, navigation
    DrawerLayout drawerLayout;
    /**
     * The two drawer containers, used as the targets of every open, close and lock call in this
     * class.
     */
    FrameLayout leftDrawer;
    FrameLayout rightDrawer;
    private MainMenuFragment leftDrawerFragment;
    DrawerLayout.DrawerListener rightDrawerListener;
    /**
     * The one calculator screen shown in content_layout; its concrete type decides fullscreen
     * mode, back-key handling, colour tinting and which history loader has any effect.
     */
    Fragment contentFragment;

    // background color change
    private ImageView calcBgImageView;
    private ViewGroup colorChangeLayout;
    private ImageView colorChangeBackImageView;
    private ImageView colorChangeConfirmImageView;
    private ImageView colorChangeArrowImageView;
    /**
     * True while the background-colour editor is visible; the back key then cancels the edit
     * instead of doing its normal drawer handling.
     */
    boolean bgColorChangeMode;

    // ad
    ViewGroup adLayout;
    /**
     * Banner view from the layout; onCreate resizes it to DeviceUtils.getBannerAdHeight and it is
     * hidden instead of loaded for premium users.
     */
    AdView adView;

    // etc
    boolean backPressedOnce = false;
    /**
     * Created in onCreate and used to delay the paid-user check by one second.
     */
    Handler handler;
    /**
     * Unregistered in onDestroy only when it is non-null.
     */
    IabBroadcastReceiver broadcastReceiver;

    // iab
    protected IabHelper iabHelper;
    /**
     * The billing callbacks are created when the activity is constructed, each holding a reference
     * to this activity.
     */
    SetupFinishedListener iabSetupListener = new IabSetupListener(this);
    QueryInventoryFinishedListener queryInventoryListener = new InventoryQueryListener(this);
    private PurchaseFinishedListener purchaseFinishedListener = new PurchaseListener(this);

    /**
     * Works in this order: restore or choose the content fragment, set window flags, inflate the
     * layout, attach the fragments, then record install time and run count. After that it wires
     * the drawers and colour controls, applies the saved theme colour, and either hides ads or
     * loads them. The window flags are set before setContentView so the layout is inflated under
     * the right fullscreen mode.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.info(TAG, "onCreate");

        // The Mobile Ads SDK is initialised before any ad request is built further down in this
        // method.
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        handler = new Handler();
        // Reset here because a new instance has not saved state yet.
        fragmentsResumed = true;

        // main content 메인 화면 설정
        if (savedInstanceState != null) {
            DebugLog.info(TAG, "onCreate, has savedInstanceState");
            // Uses the same "mContentFragment" key that onSaveInstanceState writes, so the
            // restored fragment keeps its state instead of a fresh one being built.
            contentFragment = getSupportFragmentManager().getFragment(savedInstanceState, "mContentFragment");
        }

        // Only when nothing was restored, the screen type comes from the package suffix, e.g.
        // suffix "vat" becomes "VAT" and so VatFragment. MenuType.valueOf throws
        // IllegalArgumentException if the suffix names no constant.
        if (contentFragment == null) {
            // Upper-casing with Locale.ENGLISH keeps the enum lookup the same on devices whose
            // default locale changes letter casing.
            MenuType menuType = MenuType.valueOf(Application.packageSuffix.toUpperCase(java.util.Locale.ENGLISH));
            switch (menuType) {
                case BASIC:
                    contentFragment = new CalculatorFragment();
                    break;
                case CURRENCY:
                    contentFragment = new ExchangeFragment();
                    break;
                case INTEREST:
                    contentFragment = new InterestFragment();
                    break;
                case DDAY:
                    contentFragment = new DdayFragment();
                    break;
                case DISCOUNT:
                    contentFragment = new DiscountFragment();
                    break;
                case LOAN:
                    contentFragment = new LoanFragment();
                    break;
                case UNIT:
                    contentFragment = new UnitFragment();
                    break;
                case HEALTH:
                    contentFragment = new HealthFragment();
                    break;
                case TIP:
                    contentFragment = new TipFragment();
                    break;
                case VAT:
                    contentFragment = new VatFragment();
                    break;
                case FUEL:
                    contentFragment = new FuelFragment();
                    break;
                case SHOPPING:
                    contentFragment = new ShoppingFragment();
                    break;
            }
        }

        // The shopping screen alone runs with the status bar visible; every other screen forces
        // fullscreen. Each branch clears the opposite flag so that only one of the two stays set.
        if (contentFragment instanceof ShoppingFragment) {
            // exit full screen
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            // set full screen
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }

        // Must come before the transactions below, which need content_layout and left_drawer to
        // exist.
        setContentView(R.layout.activity_main);

        // replace is used instead of add, so a fragment the framework re-attached on recreation is
        // swapped rather than stacked.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_layout, contentFragment).commit();

        leftDrawerFragment = new MainMenuFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.left_drawer, leftDrawerFragment).commit();

        // save install time
        long installTime = 0;
        // The install time is written once, on the first launch where the stored value is still 0,
        // and is never overwritten after that.
        Context aContext = getApplicationContext();
        if (aContext != null) {
            installTime = PreferenceManager.getDefaultSharedPreferences(aContext).getLong("install_time", 0);
        }
        // A missing key reads as 0, which is the signal that no install time has been stored yet.
        if (installTime == 0) {
            aContext = getApplicationContext();
            if (aContext != null) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(aContext);
                SharedPreferences.Editor prefEditor = prefs.edit();
                prefEditor.putLong("install_time", System.currentTimeMillis());
                prefEditor.commit();
            }
        }

        // drawer
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        leftDrawer = (FrameLayout) findViewById(R.id.left_drawer);
        rightDrawer = (FrameLayout) findViewById(R.id.right_drawer);
        // The drawer layout is kept from taking focus.
        drawerLayout.setFocusable(false);
        // The drawer listener holds this activity, so drawer events can reach it.
        drawerLayout.setDrawerListener(new DrawerListener(this));
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow_left, Gravity.START);
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow_right, Gravity.END);

        // save launch count
        Context context = getApplicationContext();
        // Counts every onCreate, so recreating the activity after a configuration change also adds
        // one. The ad and popup gates below read this count back through AppPrefs.getRunCount.
        if (context != null) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            // Reads 0 on first launch, so the stored value becomes 1.
            int launchCount = sp.getInt("run_count", 0);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("run_count", launchCount + 1);
            editor.commit();
        }

        calcBgImageView = (ImageView) findViewById(R.id.calc_bg_imageview);

        // background color change
        colorChangeLayout = (ViewGroup) findViewById(R.id.color_change_layout);
        // Only the touch view gets the drag listener; the back and confirm images get click
        // listeners and the arrow is only animated.
        findViewById(R.id.color_change_touch_view).setOnTouchListener(this);
        colorChangeBackImageView = (ImageView) findViewById(R.id.color_change_back_imageview);
        colorChangeBackImageView.setOnClickListener(this);
        colorChangeConfirmImageView = (ImageView) findViewById(R.id.color_change_confirm_imageview);
        colorChangeConfirmImageView.setOnClickListener(this);
        colorChangeArrowImageView = (ImageView) findViewById(R.id.color_change_arrow_imageview);

        // The shared theme colour is loaded from preferences before applyBgColors, which reads it.
        Application.themeColor = AppPrefs.getThemeColor(getApplicationContext());

        // At this point contentFragment has been committed but may not have its views yet; the
        // fragment-side applyBgColors methods are called anyway.
        applyBgColors();

        // ad
        adLayout = (ViewGroup) findViewById(R.id.ad_layout);
        adView = (AdView) findViewById(R.id.ad_view);
        // The banner takes the full width and a device-dependent height.
        adView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, (int) DeviceUtils.getBannerAdHeight()));

        // Premium users never get an ad request; everyone else loads the banner and the
        // interstitial right away.
        if (AppPrefs.isPremium(getApplicationContext())) {
            // hide ads immediately if premium user
            hideAds();
        } else {
            initAdPlatforms();
        }

        // The paid-user check runs one second after creation.
        handler.postDelayed(new VerifyPaidUserRunnable(this), 1000);
    }

    /**
     * Back cancels the colour edit and reverts it; confirm ends the edit and saves the colour.
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.color_change_back_imageview:
                setBgColorChangeMode(false, false);
                break;
            case R.id.color_change_confirm_imageview:
                setBgColorChangeMode(false, true);
                break;

            // Tapping the empty ad area opens the premium offer dialog.
            case R.id.ad_empty_layout:
                PremiumDialogHelper.show(this, new BuyPremiumCallback(this));
                break;

            default:
                break;
        }
    }

    /**
     * Drag handler for the colour editor. Each move event adds the horizontal distance from the
     * touch-down point divided by 250 to the hue. Always returns false, so the event is not
     * consumed.
     */
    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        switch (v.getId()) {
            case R.id.color_change_touch_view:
                final int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        touchStartX = event.getX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The offset is measured from touchStartX, which is only reset on
                        // ACTION_DOWN. During one drag, later move events keep adding the full
                        // distance from that same point.
                        float diff = event.getX() - touchStartX;
                        // Scale of 250 pixels per degree: a 500 px drag adds 2 degrees of hue on
                        // each move event.
                        float increaseValue = diff / 250.0f;
                        float hsv[] = new float[3];
                        // Color.colorToHSV gives hue in [0, 360), with saturation and value in [0,
                        // 1].
                        Color.colorToHSV(Application.themeColor, hsv);
                        hsv[0] += increaseValue;
                        // Wrap negative hues into range, e.g. hue 1 with a -500 px drag gives -1,
                        // then 359.
                        if (hsv[0] < 0) {
                            hsv[0] = 360 + hsv[0];
                        }
                        // Wrap past the top, e.g. hue 359 plus 2 gives 361, then 1.
                        hsv[0] %= 360;
                        Application.themeColor = Color.HSVToColor(hsv);
                        applyBgColors();
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                break;
            default:
                break;
        }
        // Returning false keeps the touch event available to other handlers.
        return false;
    }

    /**
     * Maps a promoted app key to its description string and opens a two-button dialog whose
     * listener receives the same key. Unknown keys fall back to the "level" description.
     */
    private void showNewAppAdsPopup(String appName) {
        DebugLog.info(TAG, "showNewAppAdsPopup: " + appName);

        int msgId = R.string.developer_new_app_desc_level;

        if (appName.equals("calc")) {
            msgId = R.string.developer_new_app_desc_calc;
        } else if (appName.equals("level")) {
            msgId = R.string.developer_new_app_desc_level;
        } else if (appName.equals("green")) {
            msgId = R.string.developer_new_app_desc_green;
        } else if (appName.equals("timer")) {
            msgId = R.string.developer_new_app_desc_timer;
        } else if (appName.equals("flash")) {
            msgId = R.string.developer_new_app_desc_flash;
        }

        // The false argument is passed on to DialogUtils.showConfirmDialog; the cancel button uses
        // the platform's own cancel text.
        DialogUtils.showConfirmDialog(this,
                getString(R.string.developer_new_app_title),
                getString(msgId),
                getString(R.string.menu_review),
                getString(android.R.string.cancel),
                false,
                new StoreDialogListener(this, appName));
    }

    /**
     * Releases what onCreate and later calls set up. Any open dialog is dismissed, the billing
     * receiver is unregistered, the billing helper is disposed and nulled, and the banner is
     * destroyed, all before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        DebugLog.info(TAG, "onDestroy: Calc end~~~~~~~~~~~~~~~~~");
        DialogUtils.dismiss();

        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }

        if (iabHelper != null) {
            iabHelper.dispose();
            // Nulling the helper makes later null checks, such as those in onActivityResult and
            // buyNoAds, skip billing calls.
            iabHelper = null;
        }

        if (adView != null) {
            adView.destroy();
        }

        Application.onDestroy();

        super.onDestroy();
    }

    /**
     * Reports activity start and stop to Google Analytics, paired with onStop.
     */
    @Override
    protected void onStart() {
        DebugLog.info(TAG, "onStart");
        super.onStart();

        // GA
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        DebugLog.info(TAG, "onStop");
        super.onStop();

        // GA
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    protected void onResume() {
        DebugLog.info(TAG, "onResume");
        super.onResume();
    }

    /**
     * Runs after the fragments have resumed, so it can safely reach leftDrawerFragment. It resumes
     * the banner, re-checks the premium state and locale, and restarts the activity when
     * Application.needToRestart is set.
     */
    @Override
    protected final void onResumeFragments() {
        DebugLog.info(TAG, "onResumeFragments");
        fragmentsResumed = true;
        super.onResumeFragments();

        // ad
        if (adView != null) {
            // WebView timers are process-wide, so resuming them through a throwaway WebView also
            // restarts the timers the ad views rely on; failures are ignored.
            adView.resume();
            try {
                new WebView(this).resumeTimers();
            } catch (Exception e) {
                // nothing to do
            }
        }

        // premium
        if (!AppPrefs.isAdsEnabled(getApplicationContext())) {
            // Ads are hidden again on every resume once they are disabled, for example after a
            // purchase done while this screen was paused.
            hideAds();
        }
        // The menu updates its premium entry from the same ads-enabled flag.
        leftDrawerFragment.updatePremiumVisibility(AppPrefs.isAdsEnabled(getApplicationContext()));

        // language
        if (AppPrefs.hasCustomLanguage(getApplicationContext())) {
            // A language chosen in the app is re-applied on every resume, because the saved
            // language is kept apart from the device locale.
            LocaleUtils.setLocale(getApplicationContext(), AppPrefs.getLanguage(getApplicationContext()), null);
        }

        DebugLog.info(TAG, "onResume, Application.sNeedToRestart: " + Application.needToRestart);
        // The flag is cleared before restarting; if it were left set, the new instance would
        // restart again in a loop.
        if (Application.needToRestart) {
            Application.needToRestart = false;
            // Relaunching with the same intent rebuilds the screen.
            finish();
            startActivity(getIntent());
        }
    }

    /**
     * Pauses the banner and WebView timers. It may also show an interstitial, but only when the
     * activity is finishing, ads are enabled, interstitialAllowed is still true, the stored
     * next-request time has passed, and the run count is at least the stored target and above 3.
     */
    @Override
    protected void onPause() {
        DebugLog.info(TAG, "onPause");
        super.onPause();

        // ad
        if (adView != null) {
            adView.pause();
            try {
                new WebView(this).pauseTimers();
            } catch (Exception e) {
                // nothing to do
            }
        }

        // Stays false unless every gate below passes.
        boolean showInterstitialAd = false;
        if (isFinishing()) {
            if (AppPrefs.isAdsEnabled(getApplicationContext())) {
                boolean isTimeToReqInterstitialAds;
                Context aContext = getApplicationContext();
                if (aContext == null) {
                    isTimeToReqInterstitialAds = false;
                } else {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(aContext);
                    // A stored value of 0 means the schedule has never been set; the run-count
                    // target defaults to 2.
                    long nextReqTime = prefs.getLong("interstitial_ads_next_req_time", 0L);
                    int runCount = AppPrefs.getRunCount(aContext);
                    int nextRunCount = prefs.getInt("interstitial_ads_next_run_count", 2);
                    // On the first qualifying exit the schedule is only set up and nothing is
                    // shown, so at least one more finishing exit is needed before an ad appears.
                    if (nextReqTime == 0L) {
                        AppPrefs.updateInterstitialAdsNextReqTime(aContext);
                        isTimeToReqInterstitialAds = false;
                    } else {
                        CalendarDate now = new CalendarDate();
                        CalendarDate nextTime = new CalendarDate(nextReqTime);
                        DebugLog.info("SettingPref", "now: " + now.getTimeInMillis()
                                + ", nextTime: " + nextTime.getTimeInMillis());
                        // Both conditions must hold, e.g. a run count of 5 with a target of 2
                        // qualifies only once the current time has reached nextReqTime.
                        isTimeToReqInterstitialAds = now.compareTo(nextTime) >= 0 && runCount >= nextRunCount;
                    }
                    DebugLog.info("SettingPref", "isTimeToReqInterstitialAds: " + isTimeToReqInterstitialAds);
                }

                // Adds a floor on top of the schedule: the run count must also be above 3.
                if (isTimeToReqInterstitialAds
                        && AppPrefs.getRunCount(getApplicationContext()) > 3) {
                    showInterstitialAd = true;
                }
            }

            if (showInterstitialAd && interstitialAllowed) {
                if (interstitialAd != null) {
                    // Shows the ad if it has loaded; otherwise it only starts a load, so nothing
                    // is shown on this exit.
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();

                    } else {
                        // Every ad request in this class registers Application.testDeviceId as a
                        // test device.
                        AdRequest interstitialAdRequest = new AdRequest.Builder()
                                .addTestDevice(Application.testDeviceId)
                                .build();

                        interstitialAd.loadAd(interstitialAdRequest);
                    }

                    // The next-request time moves forward whether the ad was shown or only
                    // requested.
                    AppPrefs.updateInterstitialAdsNextReqTime(getApplicationContext());
                }
            }
        }
    }

    /**
     * Saves the content fragment under the key that onCreate reads back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        DebugLog.info(TAG, "onSaveInstanceState");
        // Marks that state has been saved, before the fragments resume again.
        fragmentsResumed = false;

        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);

        // putFragment runs after super.onSaveInstanceState has saved the fragment state.
        getSupportFragmentManager().putFragment(outState, "mContentFragment", contentFragment);
    }

    /**
     * The menu key toggles the left drawer. The back key works through a chain: cancel colour
     * editing, let an exchange or unit screen consume it, close the right drawer, open the left
     * drawer, and finally exit on a repeated press. Only the back and menu keys are handled here;
     * other keys go to the superclass.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        DebugLog.info(TAG, "onKeyUp, keycode: " + keyCode);

        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // 왼쪽 메인 메뉴 열기/닫기
            if (drawerLayout.isDrawerOpen(leftDrawer)) {
                // Returns super.onKeyUp afterward, unlike the back branch, which always returns
                // true.
                drawerLayout.closeDrawer(leftDrawer);
            } else {
                drawerLayout.openDrawer(leftDrawer);
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 뒤로 눌렀을 때 처리

            // 배경 색상 변환 모드 처리
            if (bgColorChangeMode) {
                // A back press during colour editing is the same as tapping the back image: the
                // colour reverts.
                setBgColorChangeMode(false, false);
                return true;
            }

            // Only the exchange and unit screens get the back key first; their onBackPressed
            // returning true stops all drawer handling.
            if (contentFragment != null) {
                if (contentFragment instanceof ExchangeFragment) {
                    ExchangeFragment fragment = (ExchangeFragment) contentFragment;
                    if (fragment.onBackPressed()) {
                        return true;
                    }
                } else if (contentFragment instanceof UnitFragment) {
                    UnitFragment fragment = (UnitFragment) contentFragment;
                    if (fragment.onBackPressed()) {
                        return true;
                    }
                }
            }

            // An open right drawer takes priority: back only closes it, with no toast and no
            // change to the exit flag.
            if (drawerLayout.isDrawerOpen(rightDrawer)) {
                // 오른쪽 드로어가 열려 있으면 닫는다.
                drawerLayout.closeDrawer(rightDrawer);
            } else {
                // 왼쪽 드로어가 닫혀 있으면 열고,
                // 열린 상태에서 연달아 뒤로 가기를 누르면 앱을 종료한다.
                if (!drawerLayout.isDrawerOpen(leftDrawer)) {
                    // With the left drawer closed, the first back press opens it and still shows
                    // the toast and sets the exit flag below.
                    openLeftDrawer();
                } else {
                    // The activity exits only if the left drawer is already open and the flag was
                    // set by an earlier press; otherwise that press shows the toast again.
                    if (backPressedOnce) {
                        finish();
                        return true;
                    }
                }

                Toast.makeText(this, R.string.msg_back_pressed, Toast.LENGTH_SHORT).show();
                backPressedOnce = true;

                // The runnable is started on a new plain thread, not on the main handler.
                new Thread(new BackPressResetRunnable(this)).start();
            }
            // The back key is reported as handled here in every case, so the superclass never sees
            // it.
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Puts the given fragment in the right drawer container, replacing whatever was there.
     */
    public final void setRightDrawerFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.right_drawer, fragment)
                .commit();
    }

    /**
     * Only stores the listener; the drawer layout itself was given a separate DrawerListener in
     * onCreate.
     */
    public final void setRightDrawerListener(DrawerLayout.DrawerListener rightDrawerListener) {
        this.rightDrawerListener = rightDrawerListener;
    }

    /**
     * Closes both drawers to reveal the content.
     */
    public final void showContent() {
        DebugLog.info(TAG, "showContent");
        drawerLayout.closeDrawers();
    }

    public final void openLeftDrawer() {
        DebugLog.info(TAG, "openLeftDrawer");
        drawerLayout.openDrawer(leftDrawer);
    }

    public final void openRightDrawerMenu() {
        DebugLog.info(TAG, "openRightDrawerMenu");
        drawerLayout.openDrawer(rightDrawer);
    }

    /**
     * True only when the right drawer is open at this moment, not when it is merely unlocked.
     */
    public final boolean isRightDrawerOpen() {
        return drawerLayout.isDrawerOpen(rightDrawer);
    }

    /**
     * Locked closed means the user cannot swipe the right drawer open.
     */
    public final void lockRightDrawer() {
        DebugLog.info(TAG, "lockRightDrawer");
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rightDrawer);
    }

    /**
     * Unlocks only the right drawer; the lock state of the left drawer is not touched.
     */
    public final void unlockRightDrawer() {
        DebugLog.info(TAG, "unlockRightDrawer");
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, rightDrawer);
    }

    /**
     * Passes a formula and result to the basic calculator. It does nothing when the current screen
     * is any other type or is null.
     */
    public final void updateBasicFragment(String formula, String result) {
        if (contentFragment == null) {
            return;
        }

        if (contentFragment instanceof CalculatorFragment) {
            CalculatorFragment fragment = (CalculatorFragment) contentFragment;
            fragment.update(formula, result);
        }
    }

    /**
     * The history loaders below all follow this pattern: the id is used only if the current
     * content fragment has the matching type, otherwise the call is ignored.
     */
    public final void loadInterestHistory(int historyId) {
        if (contentFragment == null) {
            return;
        }

        if (contentFragment instanceof InterestFragment) {
            InterestFragment fragment = (InterestFragment) contentFragment;
            fragment.loadHistory(historyId);
        }
    }

    public final void loadDiscountHistory(int historyId) {
        if (contentFragment == null) {
            return;
        }

        if (contentFragment instanceof DiscountFragment) {
            DiscountFragment fragment = (DiscountFragment) contentFragment;
            fragment.loadHistory(historyId);
        }
    }

    public final void loadLoanHistory(int historyId) {
        if (contentFragment == null) {
            return;
        }

        if (contentFragment instanceof LoanFragment) {
            LoanFragment fragment = (LoanFragment) contentFragment;
            fragment.loadHistory(historyId);
        }
    }

    public final void loadHealthHistory(int historyId) {
        if (contentFragment == null) {
            return;
        }

        if (contentFragment instanceof HealthFragment) {
            HealthFragment fragment = (HealthFragment) contentFragment;
            fragment.loadHistory(historyId);
        }
    }

    public final void loadTipHistory(int historyId) {
        if (contentFragment == null) {
            return;
        }

        if (contentFragment instanceof TipFragment) {
            TipFragment fragment = (TipFragment) contentFragment;
            fragment.loadHistory(historyId);
        }
    }

    public final void loadVatHistory(int historyId) {
        if (contentFragment == null) {
            return;
        }

        if (contentFragment instanceof VatFragment) {
            VatFragment fragment = (VatFragment) contentFragment;
            fragment.loadHistory(historyId);
        }
    }

    public final void loadFuelHistory(int historyId) {
        if (contentFragment == null) {
            return;
        }

        if (contentFragment instanceof FuelFragment) {
            FuelFragment fragment = (FuelFragment) contentFragment;
            fragment.loadHistory(historyId);
        }
    }

    public final void loadShoppingHistory(int historyId) {
        if (contentFragment == null) {
            return;
        }

        if (contentFragment instanceof ShoppingFragment) {
            ShoppingFragment fragment = (ShoppingFragment) contentFragment;
            fragment.loadHistory(historyId);
        }
    }

    /**
     * Switches the colour editor on or off. Turning it on shows the overlay, pulses the back and
     * arrow images and closes the drawers. Turning it off either saves Application.themeColor or
     * restores the saved colour, stops the pulse and resets the drawer locks.
     */
    public final void setBgColorChangeMode(final boolean on, boolean save) {
        DebugLog.info(TAG, "setBgColorChangeMode, on: " + on + ", save: " + save);
        bgColorChangeMode = on;

        // GONE removes the overlay from the layout entirely, so it neither draws nor takes touches
        // while editing is off.
        colorChangeLayout.setVisibility(on ? View.VISIBLE : View.GONE);
        if (on) {
            // Fades between full and half opacity over one second, reversing each time. With 10
            // repeats it makes 11 passes, about 11 seconds, and ends at half opacity.
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.5F);
            alphaAnimation.setDuration(1000);
            alphaAnimation.setRepeatCount(10);
            alphaAnimation.setRepeatMode(Animation.REVERSE);
            // One animation instance drives both images, so they pulse in step.
            colorChangeBackImageView.startAnimation(alphaAnimation);
            colorChangeArrowImageView.startAnimation(alphaAnimation);
            showContent();
        } else {
            if (save) {
                // Saving persists the colour the user dragged to; Application.themeColor already
                // holds it.
                AppPrefs.setBgColor(getApplicationContext(), Application.themeColor);
            } else {
                // revert color
                Application.themeColor = AppPrefs.getThemeColor(getApplicationContext());
                // Cancelling reloads the saved colour and redraws, undoing every hue change made
                // by the drag.
                applyBgColors();
            }
            colorChangeBackImageView.clearAnimation();
            colorChangeArrowImageView.clearAnimation();
            // Unlocks both drawers, after which the right drawer is locked again for the exchange
            // and unit screens. Those two screens keep the right drawer from being swiped open
            // after editing ends.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            if (contentFragment instanceof ExchangeFragment ||
                    contentFragment instanceof UnitFragment) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rightDrawer);
            }
        }
    }

    /**
     * Pushes Application.themeColor onto the background image, the current content fragment and
     * the menu. Calculator and D-day screens are not told to recolour here.
     */
    private void applyBgColors() {
        DebugLog.info(TAG, "applyBgColors");

        // The background image is tinted only where the overlay mode is supported; elsewhere it
        // keeps its original colours.
        if (DeviceUtils.overlaySupported) {
            calcBgImageView.setColorFilter(Application.themeColor, PorterDuff.Mode.OVERLAY);
        }
        // Each check calls the matching fragment's own applyBgColors. At most one matches, because
        // contentFragment has one concrete type.
        if (contentFragment instanceof ExchangeFragment) {
            ((ExchangeFragment) contentFragment).applyBgColors();
        }
        if (contentFragment instanceof InterestFragment) {
            ((InterestFragment) contentFragment).applyBgColors();
        }
        if (contentFragment instanceof DiscountFragment) {
            ((DiscountFragment) contentFragment).applyBgColors();
        }
        if (contentFragment instanceof LoanFragment) {
            ((LoanFragment) contentFragment).applyBgColors();
        }
        if (contentFragment instanceof UnitFragment) {
            ((UnitFragment) contentFragment).applyBgColors();
        }
        if (contentFragment instanceof HealthFragment) {
            ((HealthFragment) contentFragment).applyBgColors();
        }
        if (contentFragment instanceof TipFragment) {
            ((TipFragment) contentFragment).applyBgColors();
        }
        if (contentFragment instanceof VatFragment) {
            ((VatFragment) contentFragment).applyBgColors();
        }
        if (contentFragment instanceof FuelFragment) {
            ((FuelFragment) contentFragment).applyBgColors();
        }
        // The shopping screen is recoloured through a static method, not through the instance.
        if (contentFragment instanceof ShoppingFragment) {
            ShoppingFragment.applyKeypadBgColors();
        }
        // The menu is tinted only once it has been created.
        if (leftDrawerFragment != null) {
            leftDrawerFragment.applyTint();
        }

    }

    /**
     * Billing results are handed to the billing helper first. Only results it does not consume, or
     * all results when the helper is null, reach the ad check and the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        DebugLog.info(TAG, "onActivityResult, requestCode: " + requestCode
                + ", resultCode: " + resultCode);

        // Pass on the activity result to the helper for handling
        if (iabHelper == null || !iabHelper.handleActivityResult(requestCode, resultCode, data)) {

            // Result code 3001 on request 1002 hides the banner; any other result on that request
            // leaves the ads as they are.
            if (requestCode == 1002) {
                DebugLog.info(TAG, "onActivityResult, resultCode: " + resultCode);
                // result code asking to hide the ads
                if (resultCode == 3001) {
                    hideAds();
                }
            }

            super.onActivityResult(requestCode, resultCode, data);

        } else {
            DebugLog.info(TAG, "[Iab] onActivityResult handled by IabUtil");
        }
    }

    /**
     * Called when the billing receiver gets a broadcast; it queries the inventory again.
     */
    @Override
    public final void receivedBroadcast() {
        DebugLog.info(TAG, "Received broadcast notification. Querying inventory.");
        if (iabHelper != null) {
            try {
                // The billing helper allows one async operation at a time; a query made while
                // another runs is logged and dropped, not retried.
                iabHelper.queryInventoryAsync(queryInventoryListener);
            } catch (IabAsyncInProgressException e) {
                DebugLog.error(TAG, "[Iab] Error querying inventory. Another async operation in progress.");
            }
        }
    }

    /**
     * Closes the menu, logs an analytics event and starts the purchase flow for the no-ads
     * product. The result arrives through purchaseFinishedListener, and onActivityResult must
     * forward the activity result to the helper for that to happen.
     */
    public final void buyNoAds() {
        DebugLog.info(TAG, "closeLeftDrawer");
        drawerLayout.closeDrawer(leftDrawer);

        // GA
        ((Application) getApplication()).sendEvent("main", "buy_no_ads_ticket", Application.storeType.toString(), 1L);

        if (iabHelper != null) {
            try {
                // Buys the one-time ("inapp") product "calc_no_ads" with an empty developer
                // payload.
                iabHelper.launchPurchaseFlow(this, "calc_no_ads", "inapp",
                        purchaseFinishedListener, "");
            } catch (IllegalStateException | IabAsyncInProgressException e) {
                // A purchase started before setup finishes or while another operation runs shows a
                // retry toast and does nothing else.
                Toast.makeText(getApplicationContext(), R.string.retry_in_a_sec, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Removes the banner from its container, requests a new banner ad and adds the view back. It
     * then creates and starts loading the interstitial that onPause may show when the activity
     * finishes.
     */
    final void initAdPlatforms() {
        DebugLog.info(TAG, "initAdPlatforms");
        // banner ads
        if (adView != null) {
            // The banner is taken out of adLayout here and added back after loadAd, so after this
            // method it is a direct child of adLayout.
            adLayout.removeView(adView);
        }
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(Application.testDeviceId)
                .build();

        adView.loadAd(adRequest);
        adLayout.addView(adView);

        // interstitial ads
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        AdRequest interstitialAdRequest = new AdRequest.Builder()
                .addTestDevice(Application.testDeviceId)
                .build();
        // The interstitial starts loading now so it may be ready by the time onPause checks
        // isLoaded.
        interstitialAd.loadAd(interstitialAdRequest);
    }

    /**
     * Hides only the banner view; adLayout stays visible and no interstitial is cancelled.
     */
    final void hideAds() {
        DebugLog.info(TAG, "hideAds");
        if (adView != null) {
            adView.setVisibility(View.GONE);
        }
    }

    /**
     * Finishes without an interstitial: the flag is cleared before finish, so the onPause check
     * sees it.
     */
    public final void exitWithoutAds() {
        interstitialAllowed = false;
        finish();
    }

    // rate, share and new app popups, for users without premium
    void showRequestPopups() {
        // The popups are tried in order and at most one is shown per call: a rate request, then a
        // share request, then the cross-promotion popup. Premium users get none of them.
        if (AppPrefs.isPremium(getApplicationContext())) {
            return;
        }
        LocaleUtils.reset();

        Context context = getApplicationContext();
        // Rate request: shown from the sixth run with more than two uses, unless the user chose
        // "no more" before.
        if (context != null
                && !PreferenceManager.getDefaultSharedPreferences(context).getBoolean("no_more_review_popup", false)
                && AppPrefs.getRunCount(context) >= 6
                && AppPrefs.getUsageCount(context) > 2) {
            DialogUtils.showChoiceDialog(this,
                    getString(R.string.title_rate_us),
                    getString(R.string.msg_rate_us),
                    getString(R.string.menu_review),
                    getString(R.string.menu_later),
                    getString(R.string.menu_no_more),
                    new ReviewDialogListener(this));
            return;
        }

        Context shareContext = getApplicationContext();
        // Share request: shown from the second run with at least one use, unless it was turned
        // off; if the rate request was shown, this step is not reached.
        if (shareContext != null
                && !PreferenceManager.getDefaultSharedPreferences(shareContext).getBoolean("no_more_share_popup", false)
                && AppPrefs.getRunCount(shareContext) >= 2
                && AppPrefs.getUsageCount(shareContext) > 0) {
            DialogUtils.showChoiceDialog(this,
                    getString(R.string.recommend),
                    getString(R.string.recommend_desc),
                    getString(R.string.menu_review),
                    getString(R.string.menu_later),
                    getString(R.string.menu_no_more),
                    new ShareDialogListener(this));
            return;
        }

        // Cross-promotion uses its own next-request time, which is set up on first use just like
        // the interstitial schedule.
        boolean showNewAppAds = false;
        Context adsContext = getApplicationContext();
        if (adsContext != null) {
            long nextReqTime = PreferenceManager.getDefaultSharedPreferences(adsContext)
                    .getLong("new_app_ads_next_req_time", 0L);
            boolean isTimeToReqNewAppAds;
            // On the first check the schedule is only set up, so no promotion appears that time.
            if (nextReqTime == 0L) {
                AppPrefs.updateNewAppAdsNextReqTime(adsContext);
                isTimeToReqNewAppAds = false;
            } else {
                CalendarDate now = new CalendarDate();
                CalendarDate nextTime = new CalendarDate(nextReqTime);
                DebugLog.info("SettingPref", "now: " + now.getTimeInMillis()
                        + ", nextTime: " + nextTime.getTimeInMillis());
                isTimeToReqNewAppAds = now.compareTo(nextTime) >= 0;
            }
            DebugLog.info("SettingPref", "isTimeToReqNewAppAds: " + isTimeToReqNewAppAds);
            // Even when the time is due, only every third run qualifies, e.g. run counts 3, 6 and
            // 9.
            showNewAppAds = isTimeToReqNewAppAds && AppPrefs.getRunCount(adsContext) % 3 == 0;
        }

        // Premium is checked again here, even though premium users already returned at the top.
        if (showNewAppAds && !AppPrefs.isPremium(getApplicationContext())) {
            Context nameContext = getApplicationContext();
            String nextAppName;
            if (nameContext == null) {
                nextAppName = "calc";
            } else {
                // The stored key says which app to promote next, starting at "calc".
                nextAppName = PreferenceManager.getDefaultSharedPreferences(nameContext)
                        .getString("new_app_ads_name", "calc");
            }
            DebugLog.info(TAG, "showRequestPopups, nextAppName: " + nextAppName);

            // skip apps that are already installed
            if (nextAppName.equals("calc")) {
                // Promoted apps go in the order calc, level, flash, green, timer. An installed app
                // is skipped by moving the local name on, so the next check in this chain handles
                // it.
                if (LocaleUtils.isPackageInstalled(getApplicationContext(), "com.bellatia.calc")) {
                    nextAppName = "level";
                } else {
                    showNewAppAdsPopup(nextAppName);
                    // After a popup, only the stored name moves on; the local name stays the same,
                    // so no later check in this chain matches and one popup is shown at most.
                    AppPrefs.setNewAppAdsName(getApplicationContext(), "level");
                }
            }
            if (nextAppName.equals("level")) {
                if (LocaleUtils.isPackageInstalled(getApplicationContext(), "com.bellatia.level")) {
                    nextAppName = "flash";
                } else {
                    showNewAppAdsPopup(nextAppName);
                    AppPrefs.setNewAppAdsName(getApplicationContext(), "flash");
                }
            }
            if (nextAppName.equals("flash")) {
                if (LocaleUtils.isPackageInstalled(getApplicationContext(), "com.bellatia.flash")) {
                    nextAppName = "green";
                } else {
                    showNewAppAdsPopup(nextAppName);
                    AppPrefs.setNewAppAdsName(getApplicationContext(), "green");
                }
            }
            if (nextAppName.equals("green")) {
                if (LocaleUtils.isPackageInstalled(getApplicationContext(), "com.bellatia.green")) {
                    nextAppName = "timer";
                } else {
                    showNewAppAdsPopup(nextAppName);
                    AppPrefs.setNewAppAdsName(getApplicationContext(), "timer");
                }
            }
            // The timer entry closes the cycle: it shows a popup if the app is missing, resets the
            // stored name to "calc", and pushes the next request 14 days ahead.
            if (nextAppName.equals("timer")) {
                if (!LocaleUtils.isPackageInstalled(getApplicationContext(), "com.bellatia.timer")) {
                    showNewAppAdsPopup(nextAppName);
                }
                // Reached both when timer was shown and when every earlier app was installed, so
                // the cycle always restarts from "calc".
                AppPrefs.setNewAppAdsName(getApplicationContext(), "calc");
                Context timeContext = getApplicationContext();
                CalendarDate nextTime = new CalendarDate();
                // A 14-day gap is set only when the cycle completes; stepping through the earlier
                // apps does not move the schedule.
                nextTime.add(Calendar.DATE, 14);
                AppPrefs.setNewAppAdsNextReqTime(timeContext, nextTime.getTimeInMillis());
            }
        }
    }

    /**
     * Logs the developer payload and returns true for every purchase.
     */
    static boolean verifyDeveloperPayload(IabPurchase purchase) {
        DebugLog.info(TAG, "verifyDeveloperPayload: " + purchase.getDeveloperPayload());
        return true;
    }

    /**
     * Does nothing unless ads are enabled. Otherwise it makes sure the ad platform is set up, then
     * shows both the ad container and the banner.
     */
    final void showAds() {
        if (AppPrefs.isAdsEnabled(getApplicationContext())) {
            DebugLog.info(TAG, "showAds");
            // Ads are set up only when no banner view exists yet.
            if (adView == null) {
                initAdPlatforms();
            }
            // Returns early without showing anything if either view is still missing after setup.
            if (adView == null || adLayout == null) {
                return;
            }
            adLayout.setVisibility(View.VISIBLE);
            adView.setVisibility(View.VISIBLE);
        }
    }
}
