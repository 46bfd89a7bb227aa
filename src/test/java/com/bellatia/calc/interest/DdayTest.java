/*
 * Checks the D-day screen: its list, the editor in the right drawer, the gallery-and-crop flow for
 * an event picture, and the banner home-screen widget. It also checks the DayLabel text rules
 * directly. setUp opens the screen before every test. Events are added with add, which types the
 * memo, picks a date through the date dialog and closes the drawer, and rows are then read by
 * position. Dates are always chosen relative to today with day(), so labels such as D-100 hold on
 * any day the tests run. The Gallery provider answers media queries with one row naming a file the
 * test wrote, or with none.
 */
package com.bellatia.calc.interest;

import static com.bellatia.calc.interest.AppTestSupport.activity;
import static com.bellatia.calc.interest.AppTestSupport.click;
import static com.bellatia.calc.interest.AppTestSupport.clipboard;
import static com.bellatia.calc.interest.AppTestSupport.idle;
import static com.bellatia.calc.interest.AppTestSupport.pick;
import static com.bellatia.calc.interest.AppTestSupport.press;
import static com.bellatia.calc.interest.AppTestSupport.start;
import static com.bellatia.calc.interest.AppTestSupport.text;
import static com.bellatia.calc.interest.AppTestSupport.texts;
import static com.bellatia.calc.interest.AppTestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.bellatia.calc.interest.db.DdayTable;
import com.bellatia.calc.interest.engine.DayLabel;
import com.bellatia.calc.interest.ui.activity.CropImageActivity;
import com.bellatia.calc.interest.ui.activity.MainActivity;
import com.bellatia.calc.interest.ui.activity.WidgetCallActivity;
import com.bellatia.calc.interest.ui.appwidget.DdayBannerAppWidget;
import com.bellatia.libjee.utils.BitmapUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.util.Calendar;

/** The D-day counter (suffix dday): the list, the editor and its picture, and the home-screen widget. */
@RunWith(RobolectricTestRunner.class)
public class DdayTest {

    @Before
    public void setUp() {
        start("dday");
    }

    private View editor() {
        return view(R.id.right_drawer);
    }

    /**
     * Today plus the given number of days, keeping the current time of day; a negative count goes
     * into the past.
     */
    private static Calendar day(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return c;
    }

    private static String longDate(Calendar c, int style) {
        // Uses the default locale. LONG matches the list and clipboard text, and FULL matches the
        // editor's results.
        return DateFormat.getDateInstance(style).format(c.getTime());
    }

    /** Picks the date so many days from today in the date picker the field opens on a touch. */
    private void pickDate(int fieldId, int days) {
        View field = editor().findViewById(fieldId);
        long t = SystemClock.uptimeMillis();
        // The field opens its picker on a touch, not on a click, so a bare ACTION_DOWN at (1, 1)
        // is dispatched.
        field.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Calendar c = day(days);
        ((DatePicker) shadowOf(dialog).getView()).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));
        press(DialogInterface.BUTTON_POSITIVE);
    }

    /** Adds an event with the New button and the editor, then closes the editor. */
    private void add(String title, int days) {
        // New opens the editor empty; the memo is typed before the date is picked.
        click(R.id.new_button);
        ((EditText) editor().findViewById(R.id.memo_edittext)).setText(title);
        pickDate(R.id.date_edittext, days);
        close();
    }

    private void close() {
        // The list shows the new or edited event only after the drawer has closed and the pending
        // work has run.
        activity.showContent();
        idle();
    }

    private ListView list() {
        return view(R.id.dday_listview);
    }

    /** The row shown at the position, newest first. */
    private View row(int position) {
        // getChildAt sees only laid-out rows, so a position counts from the first visible row.
        return list().getChildAt(position);
    }

    /** Opens the row in the editor. */
    private void edit(int position) {
        row(position).performClick();
        idle();
    }

    private void rowMenu(int position, int index) {
        // A long press opens the row menu. As the tests use it, item 0 copies, 1 shares and 2
        // deletes.
        row(position).performLongClick();
        pick(index);
    }

    @Test
    public void listShowsDaysToGoAndDaysSince() {
        add("Trip", 100);
        add("Party", -10);
        // The event 10 days ago is listed first and counts up as D+10.
        assertEquals("Party", text(row(0), R.id.memo_textview));
        assertEquals("D+10", text(row(0), R.id.dday_textview));
        assertEquals(longDate(day(-10), DateFormat.LONG), text(row(0), R.id.date_textview));
        assertEquals("Trip", text(row(1), R.id.memo_textview));
        // An event 100 days ahead counts down as D-100.
        assertEquals("D-100", text(row(1), R.id.dday_textview));
    }

    @Test
    public void editingTheDateOrTypeShowsInTheList() {
        add("Trip", 100);
        edit(0);
        assertEquals("Edit D-day", text(editor(), R.id.title_textview));
        assertEquals("Trip", text(editor(), R.id.memo_edittext));
        pickDate(R.id.date_edittext, 30);
        close();
        // A new date shows in the list once the editor closes.
        assertEquals("D-30", text(row(0), R.id.dday_textview));

        edit(0);
        pickDate(R.id.date_edittext, -9);
        // "Day count", as the spinner tells its listener once laid out
        Spinner type = (Spinner) editor().findViewById(R.id.dday_type_spinner);
        // setSelection alone does not tell the listener while the spinner has not been laid out,
        // so the listener is called directly with position 1.
        type.setSelection(1);
        type.getOnItemSelectedListener().onItemSelected(type, null, 1, 1);
        close();
        // This type counts the date itself as day one, so a date nine days ago is the 10th day.
        assertEquals("10th day", text(row(0), R.id.dday_textview));
    }

    @Test
    public void eventsAreDeletedFromTheListMenuAndFromTheEditor() {
        add("Trip", 100);
        add("Party", -10);
        rowMenu(0, 2);
        // The delete confirmation is titled with the event's memo.
        assertEquals("Party", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, list().getCount());
        assertEquals("Trip", text(row(0), R.id.memo_textview));

        edit(0);
        // The editor's own delete asks for the same confirmation.
        click(editor(), R.id.delete_button);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, list().getCount());
    }

    @Test
    public void theListMenuCopiesAndSharesAnEvent() {
        add("Trip", 100);
        rowMenu(0, 0);
        // The copy is the memo, the long date and the label on three lines.
        assertEquals("Trip\n" + longDate(day(100), DateFormat.LONG) + "\nD-100", clipboard());

        rowMenu(0, 1);
        // Sharing starts a chooser that wraps the send intent, and the image stream it carries
        // must decode as a bitmap.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri shot = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("image/*", send.getType());
        assertNotNull(BitmapFactory.decodeFile(shot.getPath()));
    }

    /** The gallery the editor picks from: every picture is the file at path; with no path it knows no row. */
    public static class Gallery extends ContentProvider {
        /**
         * Static so that a test can set it before the provider is queried. Each test that
         * registers the provider sets it first.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // One DATA column, the column the app reads to find the picture's file.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            if (path != null) {
                cursor.addRow(new Object[] {path});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aPictureFromTheGalleryIsCroppedForTheEvent() throws Exception {
        add("Trip", 100);
        // A 400 by 300 JPEG is written into the app's files directory for the gallery to name.
        Gallery.path = activity.getFilesDir() + "/picture.jpg";
        FileOutputStream out = new FileOutputStream(Gallery.path);
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);

        edit(0);
        click(editor(), R.id.thumb_imageview);
        // The thumbnail opens a gallery pick.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returning a media URI makes the app look up its file and start the crop activity.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));

        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The crop activity is built from the very intent the app sent, so it gets the same input
        // and output extras.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        click(cropper.getWindow().getDecorView(), R.id.rotation_cw_btn_layout);
        click(cropper.getWindow().getDecorView(), R.id.ok_btn_layout);
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        assertTrue(cropper.isFinishing());
        String photo = ((Uri) crop.getParcelableExtra("output")).getPath();
        // 240 by 320 is the rotated 300 by 400 shape with both sides multiplied by 0.8.
        assertEquals(new Rect(0, 0, 240, 320), BitmapUtils.getImageBounds(photo));

        // Passing the crop result back lets the editor take the saved picture for the event.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);
        close();
        // The row's cover now holds a bitmap drawable.
        assertTrue(((ImageView) row(0).findViewById(R.id.cover_imageview)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void aGalleryPictureWithoutAFileIsCopiedForTheCrop() {
        add("Trip", 100);
        // With no path, the query returns no row.
        Gallery.path = null; // a picture kept in the cloud: the gallery gives only its stream
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        Uri picture = Uri.parse("content://media/external/images/media/2");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // The resolver gives these JPEG bytes for the picture's URI, which is the only way the app
        // can read it here.
        shadowOf(activity.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(jpeg.toByteArray()));

        edit(0);
        click(editor(), R.id.thumb_imageview);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));

        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        String input = ((Uri) crop.getParcelableExtra("input")).getPath();
        // The crop input is a file holding the full 400 by 300 picture, copied from the stream.
        assertEquals(new Rect(0, 0, 400, 300), BitmapUtils.getImageBounds(input));
    }

    @Test
    public void theWidgetShowsTheEventAndOpensTheApp() {
        add("Trip", 100);
        AppWidgetManager manager = AppWidgetManager.getInstance(activity);
        // Creating the widget runs its provider's update, which fills the banner from the stored
        // event.
        int widgetId = shadowOf(manager).createWidget(DdayBannerAppWidget.class, R.layout.view_appwidget_dday_banner);
        View widget = shadowOf(manager).getViewFor(widgetId);
        assertEquals("D-100", text(widget, R.id.dday_textview));
        assertTrue(texts(widget).contains("Trip"));

        add("Party", -10);
        widget = shadowOf(manager).getViewFor(widgetId);
        // The widget still shows Trip after Party is added, as its message states.
        assertEquals("the widget keeps its event", "D-100", text(widget, R.id.dday_textview));

        widget.findViewById(R.id.widget_imageview).performClick();
        // The widget's tap opens WidgetCallActivity through the application.
        Intent call = shadowOf(activity.getApplication()).getNextStartedActivity();
        WidgetCallActivity caller = Robolectric.buildActivity(WidgetCallActivity.class, call).create().get();
        // The caller forwards to MainActivity, marking the start with DDAY, and finishes itself.
        Intent main = shadowOf(caller).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("DDAY", main.getStringExtra("run_from_widget"));
        assertTrue(caller.isFinishing());
    }

    @Test
    public void theWidgetIsUpdatedDaily() {
        add("Trip", 100);
        AppWidgetManager manager = AppWidgetManager.getInstance(activity);
        int widgetId = shadowOf(manager).createWidget(DdayBannerAppWidget.class, R.layout.view_appwidget_dday_banner);
        // A date change makes the app schedule the daily widget update.
        activity.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        idle();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        Calendar midnight = day(1);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        // day(1) keeps the current milliseconds, so both times are compared in whole seconds; the
        // alarm is next midnight and repeats every day.
        assertEquals(midnight.getTimeInMillis() / 1000, alarm.triggerAtTime / 1000);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);

        // a day later, the event is one day nearer
        DdayTable table = DdayTable.getInstance(activity);
        DdayTable.DdayRow row = table.getRows().get(0);
        Calendar c = day(99);
        // Dates are stored as one integer, year times 10000 plus month times 100 plus day.
        // Calendar months are 0-based, hence the +1.
        row.date = c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
        table.update(activity, row);
        // Firing the alarm redraws the widget from the table, which now says 99 days to go.
        alarms.fireAlarm(alarm);
        idle();
        assertEquals("D-99", text(shadowOf(manager).getViewFor(widgetId), R.id.dday_textview));
    }

    @Test
    public void dayLabelsCountDownOrCountTheFirstDayAsOne() {
        // For type 0, days ahead read as D-n, days past as D+n, and zero as D-DAY.
        assertEquals("D-3", DayLabel.dayLabel(activity, 0, 3));
        assertEquals("D+2", DayLabel.dayLabel(activity, 0, -2));
        assertEquals("D-DAY", DayLabel.dayLabel(activity, 0, 0));
        // For type 1, the date itself is the 1st day and each day past adds one. Teens take "th",
        // as in 12th, while 22 takes "nd".
        assertEquals("1st day", DayLabel.dayLabel(activity, 1, 0));
        assertEquals("2nd day", DayLabel.dayLabel(activity, 1, -1));
        assertEquals("3rd day", DayLabel.dayLabel(activity, 1, -2));
        assertEquals("12th day", DayLabel.dayLabel(activity, 1, -11));
        assertEquals("22nd day", DayLabel.dayLabel(activity, 1, -21));
        // For type 1, a positive count reads as days ago, with a singular "day" for 1.
        assertEquals("1 day ago", DayLabel.dayLabel(activity, 1, 1));
        assertEquals("5 days ago", DayLabel.dayLabel(activity, 1, 5));
    }

    @Test
    public void theEditorCountsTheStartDayAsDayOne() {
        add("Trip", 0);
        edit(0);
        // The event is today and counted as day one, so the editor shows 1 day.
        assertEquals("1 day", text(editor(), R.id.target_date_result_textview));
        ((EditText) editor().findViewById(R.id.plus_day_edittext)).setText("100");
        // Day 100 counted from today as day one is 99 days ahead.
        assertEquals(longDate(day(99), DateFormat.FULL), text(editor(), R.id.plus_day_result_textview));
        ((EditText) editor().findViewById(R.id.minus_day_edittext)).setText("10");
        // Going back 10 days is counted plainly, with no extra day.
        assertEquals(longDate(day(-10), DateFormat.FULL), text(editor(), R.id.minus_day_result_textview));
        pickDate(R.id.target_date_edittext, 1);
        assertEquals("2 days", text(editor(), R.id.target_date_result_textview));
        pickDate(R.id.target_date_edittext, -3);
        // A target after the event counts inclusively (tomorrow is 2 days), while one before is a
        // plain difference (three days back is -3 days).
        assertEquals("-3 days", text(editor(), R.id.target_date_result_textview));
        // The event's own date is still today, so its row reads D-DAY.
        assertEquals("D-DAY", text(row(0), R.id.dday_textview));
    }
}
