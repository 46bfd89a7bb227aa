/*
 * Checks the currency screen against a local HTTP rates server that is started once for the class.
 * Its URL reaches the app through the libjee.server.url system property. The same rates file is
 * loaded here so that expected amounts can be computed from values per US dollar. Most tests start
 * the screen and wait for its onResume refresh with startAndRefresh, then type an amount and use a
 * currency row's tap menu. Two tests point the URL at a closed port and drop the PremiumApi
 * singleton so that it reads the new URL. A finally block restores both, so later tests reach the
 * server again.
 */
package com.bellatia.calc.interest;

import static com.bellatia.calc.interest.AppTestSupport.click;
import static com.bellatia.calc.interest.AppTestSupport.idle;
import static com.bellatia.calc.interest.AppTestSupport.keys;
import static com.bellatia.calc.interest.AppTestSupport.pick;
import static com.bellatia.calc.interest.AppTestSupport.settle;
import static com.bellatia.calc.interest.AppTestSupport.start;
import static com.bellatia.calc.interest.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bellatia.calc.interest.engine.NumberUtils;
import com.bellatia.calc.interest.engine.PremiumApi;
import com.bellatia.calc.interest.prefs.AppPrefs;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import ratesserver.RatesServer;

/** The currency converter (suffix currency) with the stand-in rates server running. */
@RunWith(RobolectricTestRunner.class)
public class CurrencyTest {
    /**
     * Shared by every test in the class and stopped once after all of them.
     */
    private static HttpServer server;
    /**
     * Rates keyed by currency code, each given per one US dollar, as rate() reads them.
     */
    private static final Properties perUsd = new Properties();

    private Activity activity;

    @BeforeClass
    public static void startServer() throws IOException {
        // Port 0 lets the system choose a free port; the chosen one is read back through
        // getAddress.
        server = RatesServer.start(0);
        // read when the PremiumApi singleton is built, at the first refresh
        System.setProperty("libjee.server.url", "http://localhost:" + server.getAddress().getPort());
        // The path is relative to the working directory of the test run.
        try (InputStream in = new FileInputStream("stubs/ratesserver/rates.properties")) {
            perUsd.load(in);
        }
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    private static double rate(String code) {
        // A code missing from the file gives null here, and parseDouble then throws a
        // NullPointerException.
        return Double.parseDouble(perUsd.getProperty(code));
    }

    /** Starts the screen and waits until the refresh of onResume has downloaded and shown the rates. */
    private void startAndRefresh() throws InterruptedException {
        activity = start("currency");
        View refresh = activity.findViewById(R.id.refresh_imageview);
        // The refresh animates the refresh icon and removes the animation when it ends, so polling
        // getAnimation shows when the download is done.
        settle();
        // At most 1000 polls of 10 ms each, about ten seconds, with idle between them so the
        // results posted back to the screen can run.
        for (int i = 0; i < 1000 && refresh.getAnimation() != null; i++) {
            Thread.sleep(10);
            idle();
        }
        assertNull("the refresh never ended", refresh.getAnimation());
    }

    private double shownTo() {
        // The shown amount is formatted, so it is parsed back with the app's own NumberUtils.
        return NumberUtils.parseDouble(text(R.id.to_currency_textview));
    }

    /** The list row of code, as the list's adapter makes it, or null. */
    private View row(String code) {
        ListView list = (ListView) activity.findViewById(R.id.currency_listview);
        ListAdapter adapter = list.getAdapter();
        // A row is built straight from the adapter with no recycled view, so this works even when
        // the list has not been laid out. The first row whose code matches is returned.
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (text(row, R.id.code_textview).equals(code)) {
                return row;
            }
        }
        return null;
    }

    /** Taps the row of code and picks item of its menu (0 from, 1 to, 2 favourite). */
    private void menu(String code, int item) {
        View row = row(code);
        if (row == null) {
            // Failing with the code gives a clearer message than the NullPointerException that
            // would follow.
            fail("no row " + code);
        }
        row.performClick();
        pick(item);
    }

    @Test
    public void refreshDownloadsAndConverts() throws Exception {
        startAndRefresh();
        String today = new SimpleDateFormat("yyyy.MM.dd").format(new Date());
        // Only the date part, formatted as yyyy.MM.dd, is compared, because the time of the update
        // varies.
        assertTrue(text(R.id.update_datetime_textview).startsWith(today));
        // an empty amount converts one unit
        assertEquals(rate("EUR"), shownTo(), 0.005);
        keys("100");
        assertEquals(100 * rate("EUR"), shownTo(), 0.005);

        menu("JPY", 1);
        // Choosing JPY as the target converts the same 100 units: 100 times the yen rate.
        assertEquals(100 * rate("JPY"), shownTo(), 0.005);

        click(R.id.swap_imageview);
        settle();
        // After a swap the 100 is in yen, so the dollar amount is 100 divided by the yen rate.
        assertEquals(100 / rate("JPY"), shownTo(), 0.005);
    }

    @Test
    public void listShowsCrossRates() throws Exception {
        startAndRefresh();
        keys("100");
        menu("GBP", 0);
        // Both rates are per dollar, so yen per pound is the yen rate divided by the pound rate.
        double cross = rate("JPY") / rate("GBP");
        View jpy = row("JPY");
        assertEquals("(1 GBP = " + NumberUtils.formatDecimal(String.valueOf(cross), 2) + " JPY)",
                text(jpy, R.id.rate_textview));
        assertEquals(100 * cross, NumberUtils.parseDouble(text(jpy, R.id.amount_textview)), 0.005);
        // Each row also carries an icon once the rates are shown.
        assertNotNull(((ImageView) jpy.findViewById(R.id.icon_imageview)).getDrawable());
    }

    @Test
    public void favouritesComeFirst() throws Exception {
        startAndRefresh();
        ListView list = (ListView) activity.findViewById(R.id.currency_listview);
        menu("CHF", 2);
        assertTrue(AppPrefs.getFavoriteCurrencies(activity).contains("CHF"));
        // A favourite moves to the top of the list.
        assertEquals("CHF", text(list.getAdapter().getView(0, null, list), R.id.code_textview));

        menu("CHF", 2);
        assertFalse(AppPrefs.getFavoriteCurrencies(activity).contains("CHF"));
        // Removing the favourite returns the list to its usual order, which starts with GBP.
        assertEquals("GBP", text(list.getAdapter().getView(0, null, list), R.id.code_textview));
    }

    @Test
    public void amountsAreRememberedWhenSet() throws Exception {
        startAndRefresh();
        keys("100");
        // Starting the screen again without a refresh still shows the amount that was kept.
        start("currency");
        assertEquals("100", text(R.id.from_currency_edittext));

        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean("setting_keep_last_input_onoff", false).commit();
        start("currency");
        assertEquals("", text(R.id.from_currency_edittext));
    }

    @Test
    public void aFailedDownloadStopsTheRefresh() throws Exception {
        int port;
        // Opening and then closing a socket on port 0 gives a port with nothing listening, so the
        // download fails to connect.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        System.setProperty("libjee.server.url", "http://localhost:" + port);
        // The singleton reads the URL only when built, so it is dropped here and built again on
        // the next refresh.
        AppTestSupport.drop(PremiumApi.class);
        try {
            // The test passes if startAndRefresh returns, which means the refresh animation
            // stopped even though the download failed.
            startAndRefresh();
        } finally {
            // Restored in finally so that later tests use the working server even if this one
            // fails.
            System.setProperty("libjee.server.url", "http://localhost:" + server.getAddress().getPort());
            AppTestSupport.drop(PremiumApi.class);
        }
    }

    @Test
    public void backHidesTheKeypadFirst() throws Exception {
        startAndRefresh();
        View keypad = activity.findViewById(R.id.keypad_view);
        // Back is sent straight to onKeyUp; with the keypad showing, it hides the keypad instead
        // of leaving the screen.
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
        assertEquals(View.INVISIBLE, keypad.getVisibility());

        click(R.id.keypad_back_imageview);
        assertEquals(View.VISIBLE, keypad.getVisibility());
    }

    @Test
    public void aCurrencyMissingFromTheStoredRatesConvertsToZero() throws Exception {
        // rates kept from an earlier download that had only the dollar, with the server out of reach
        Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "USD.json").toPath(),
                "{\"last_build_date\":\"Mon, 05 Jan 2015 10:00:00 GMT\",\"USD\":1.0}".getBytes("UTF-8"));
        try (ServerSocket free = new ServerSocket(0)) {
            // The port is free once the socket closes, so the refresh cannot reach a server.
            System.setProperty("libjee.server.url", "http://localhost:" + free.getLocalPort());
        }
        AppTestSupport.drop(PremiumApi.class);
        try {
            activity = start("currency");
            // Converting to a currency with no stored rate shows 0, with no tolerance.
            assertEquals(0, shownTo(), 0);
        } finally {
            System.setProperty("libjee.server.url", "http://localhost:" + server.getAddress().getPort());
            AppTestSupport.drop(PremiumApi.class);
        }
    }
}
