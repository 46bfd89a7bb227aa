/*
 * Home-screen widget that shows one D-Day: its photo, its memo, a day label computed against
 * today, its text color and its alignment; a tap opens WidgetCallActivity. Date, time and timezone
 * broadcasts make sendDdayWidgetUpdate broadcast ACTION_APPWIDGET_UPDATE for all of this
 * provider's widgets. That update both schedules a daily alarm at the next midnight to
 * DateChangeReceiver and, through super.onReceive, reaches onUpdate, which loads DdayTable and
 * DdayWidgetTable and redraws each widget. The widget-to-D-Day mapping lives in DdayWidgetTable: a
 * row is created on first draw and removed in onDeleted.
 */
package com.bellatia.calc.interest.ui.appwidget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RemoteViews;

import com.bellatia.calc.interest.R;
import com.bellatia.calc.interest.db.DdayTable;
import com.bellatia.calc.interest.db.DdayTable.DdayRow;
import com.bellatia.calc.interest.db.DdayWidgetTable;
import com.bellatia.calc.interest.db.DdayWidgetTable.DdayWidgetRow;
import com.bellatia.calc.interest.engine.DayLabel;
import com.bellatia.calc.interest.engine.PictureDirs;
import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.calc.interest.service.DateChangeReceiver;
import com.bellatia.calc.interest.ui.activity.WidgetCallActivity;
import com.bellatia.calc.interest.ui.calc.MenuType;
import com.bellatia.libjee.utils.BitmapUtils;
import com.bellatia.libjee.utils.CalendarDate;
import com.bellatia.libjee.utils.DeviceUtils;

import java.util.Calendar;

/**
 * Implementation of App Widget functionality.
 */
public class DdayBannerAppWidget extends AppWidgetProvider {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        DebugLog.info("DdayBannerAppWidget", "onReceive, action: " + action);

        // Any of the three clock-related actions ends in a fresh update broadcast, so the day
        // count is recomputed after the change.
        if (action.equalsIgnoreCase(Intent.ACTION_DATE_CHANGED)
                || action.equalsIgnoreCase(Intent.ACTION_TIME_CHANGED)
                || action.equalsIgnoreCase(Intent.ACTION_TIMEZONE_CHANGED)) {
            // Send Widget Update Broadcast
            sendDdayWidgetUpdate(context);
        }

        // Each ACTION_APPWIDGET_UPDATE reaching this provider re-arms the midnight alarm.
        // Scheduling again replaces the earlier alarm, because the pending intent is rebuilt with
        // FLAG_CANCEL_CURRENT.
        if (action.equalsIgnoreCase(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
            activateDateChangeAlarm(context);
        }

        // Must stay after the checks: AppWidgetProvider's onReceive is what dispatches the update
        // action to onUpdate, and the delete, enable and options actions to their callbacks.
        super.onReceive(context, intent);
    }

    private static void activateDateChangeAlarm(Context context) {
        DebugLog.info("DdayBannerAppWidget", "activateDateChangeAlarm");

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Moves the calendar to midnight of the next day. For example, at 15:42:17 the fields
        // become 00:00:00 today, since HOUR 0 with AM_PM AM is hour 00 and not 12; adding one day
        // then gives 00:00 tomorrow, which repeats every INTERVAL_DAY.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR, 0);
        calendar.set(Calendar.AM_PM, Calendar.AM);
        calendar.add(Calendar.DAY_OF_MONTH, 1);

        Intent intent = new Intent(context, DateChangeReceiver.class);
        // Request code 0 with the same intent identifies the same pending intent each time, and
        // FLAG_CANCEL_CURRENT drops the existing one so the alarm carries a fresh instance.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        try {
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
        } catch (SecurityException e) {
            // Retry with a fresh pending intent after cancelling the previous one.
            alarmManager.cancel(pendingIntent);
            // On a SecurityException, the alarm for the old pending intent is cancelled and
            // scheduling is tried once more with FLAG_UPDATE_CURRENT. A second failure is only
            // printed, and then no alarm is set.
            pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            try {
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
            } catch (SecurityException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Broadcasts ACTION_APPWIDGET_UPDATE explicitly to this provider with the ids of every placed
     * instance, so onReceive re-arms the alarm and onUpdate redraws them all.
     */
    public static void sendDdayWidgetUpdate(Context context) {
        DebugLog.info("DdayBannerAppWidget", "updateDdayWidgetsFromBroadcast");
        Intent intent = new Intent(context, DdayBannerAppWidget.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        AppWidgetManager widgetMgr = AppWidgetManager.getInstance(context);
        int[] widgetIds = widgetMgr.getAppWidgetIds(new ComponentName(context, DdayBannerAppWidget.class));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
        context.sendBroadcast(intent);
    }

    /**
     * AppWidgetProvider 클래스를 상속받는 클래스에서 위젯 추가시, 업데이트시, 활성화시 한번씩 호출됨.
     * 리스트를 지원하지 않는 경우 이 함수에서 RemoteViews를 설정함.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        DebugLog.info("DdayBannerAppWidget", "onUpdate");

        // Both tables are loaded first, because updateDdayWidget reads rows from them and may
        // insert a mapping row.
        DdayTable.getInstance(context).load(context);
        DdayWidgetTable.getInstance(context).load(context);

        ComponentName componentName = new ComponentName(context, DdayBannerAppWidget.class);

        int[] widgetIds = null;

        try {
            // Redraws every widget of this provider that the manager reports, not only the
            // appWidgetIds passed in. If the lookup throws, nothing is drawn.
            widgetIds = appWidgetManager.getAppWidgetIds(componentName);

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (widgetIds == null) {
            return;
        }

        for (int i = 0; i < widgetIds.length; i++) {
            RemoteViews rvs = new RemoteViews(context.getPackageName(), R.layout.view_appwidget_dday_banner);

            int widgetId = widgetIds[i];
            DebugLog.info("DdayBannerAppWidget", "onUpdate, updateDdayWidget, widgetId: " + widgetId);
            updateDdayWidget(context, widgetId);
        }

        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    /**
     * Draws one widget from its linked D-Day row; a widget with no mapping is linked to the D-Day
     * last opened in the editor. A missing D-Day row leaves the widget as it is.
     */
    private static void updateDdayWidget(Context context, int widgetId) {
        DdayTable ddayTable = DdayTable.getInstance(context);
        DdayWidgetTable ddayWidgetTable = DdayWidgetTable.getInstance(context);
        DdayWidgetRow widgetRow = ddayWidgetTable.getRow(widgetId);
        // With no mapping row, the id stored under last_dday_id is used, or 0 when that preference
        // was never set; getRow then decides whether such a D-Day exists.
        int ddayId = widgetRow != null ? widgetRow.ddayId
                : PreferenceManager.getDefaultSharedPreferences(context).getInt("last_dday_id", 0);

        DdayRow ddayRow = ddayTable.getRow(ddayId);
        if (ddayRow == null)
            return;
        // The mapping is saved only after the D-Day is found, so later draws of this widget keep
        // the same D-Day even if last_dday_id changes.
        if (widgetRow == null) {
            widgetRow = new DdayWidgetRow();
            widgetRow.widgetId = widgetId;
            widgetRow.ddayId = ddayId;
            ddayWidgetTable.insert(context, widgetRow);
        }

        RemoteViews rvs = new RemoteViews(context.getPackageName(), R.layout.view_appwidget_dday_banner);

        // 사진 적용
        String photoPath = PictureDirs.getDdayPhotoPath(ddayRow.id);
        Bitmap bitmap = BitmapUtils.decodeFile(photoPath, 1);
        rvs.setImageViewBitmap(R.id.widget_imageview, bitmap);

        // 메모 적용
        rvs.setTextViewText(R.id.memo_textview, ddayRow.memo);
        // The left, center and right memo layouts each have a plain and a stroke text view. All
        // six get the memo, and the alignment step below leaves only one layout visible.
        rvs.setTextViewText(R.id.memo_stroke_textview, ddayRow.memo);
        rvs.setTextViewText(R.id.memo_center_textview, ddayRow.memo);
        rvs.setTextViewText(R.id.memo_center_stroke_textview, ddayRow.memo);
        rvs.setTextViewText(R.id.memo_right_textview, ddayRow.memo);
        rvs.setTextViewText(R.id.memo_right_stroke_textview, ddayRow.memo);

        // D-Day 적용
        CalendarDate ddayDate = new CalendarDate(ddayRow.date);
        CalendarDate today = new CalendarDate();
        int diff = ddayDate.diffDays(today);
        // The diffDays result of the target date against today goes with the D-Day type to
        // DayLabel, and the one string fills both the plain and the stroke D-Day views.
        String ddayStr = DayLabel.dayLabel(context, ddayRow.type, diff);
        rvs.setTextViewText(R.id.dday_textview, ddayStr);
        rvs.setTextViewText(R.id.dday_stroke_textview, ddayStr);

        // 글씨 색상 적용
        rvs.setTextColor(R.id.memo_textview, ddayRow.textColor);
        // Only the four plain text views follow ddayRow.textColor; the stroke views get no color
        // here and keep what the layout gives them.
        rvs.setTextColor(R.id.memo_center_textview, ddayRow.textColor);
        rvs.setTextColor(R.id.memo_right_textview, ddayRow.textColor);
        rvs.setTextColor(R.id.dday_textview, ddayRow.textColor);

        // 글씨 alignment 적용
        int layoutVerticalGravity = Gravity.CENTER_VERTICAL;
        // Starts centered both ways, so any textAlign value the switch does not match draws
        // centered.
        int layoutHorizontalGravity = Gravity.CENTER_HORIZONTAL;

        // Example: RIGHT_TOP gives TOP and RIGHT, so text_layout gets gravity TOP|RIGHT, only
        // memo_right_layout is shown, and the settings button moves to the top left.
        switch (ddayRow.textAlign) {
            case LEFT_TOP:
                layoutVerticalGravity = Gravity.TOP;
                layoutHorizontalGravity = Gravity.LEFT;
                break;
            case LEFT_BOTTOM:
                layoutVerticalGravity = Gravity.BOTTOM;
                layoutHorizontalGravity = Gravity.LEFT;
                break;
            case RIGHT_TOP:
                layoutVerticalGravity = Gravity.TOP;
                layoutHorizontalGravity = Gravity.RIGHT;
                break;
            case RIGHT_BOTTOM:
                layoutVerticalGravity = Gravity.BOTTOM;
                layoutHorizontalGravity = Gravity.RIGHT;
                break;
            case CENTER_TOP:
                layoutVerticalGravity = Gravity.TOP;
                layoutHorizontalGravity = Gravity.CENTER_HORIZONTAL;
                break;
            case CENTER_BOTTOM:
                layoutVerticalGravity = Gravity.BOTTOM;
                layoutHorizontalGravity = Gravity.CENTER_HORIZONTAL;
                break;
            case CENTER:
                layoutVerticalGravity = Gravity.CENTER_VERTICAL;
                layoutHorizontalGravity = Gravity.CENTER_HORIZONTAL;
                break;
        }

        rvs.setInt(R.id.text_layout, "setGravity", layoutVerticalGravity | layoutHorizontalGravity);
        rvs.setViewVisibility(R.id.memo_left_layout, layoutHorizontalGravity == Gravity.LEFT ? View.VISIBLE : View.GONE);
        rvs.setViewVisibility(R.id.memo_center_layout, layoutHorizontalGravity == Gravity.CENTER_HORIZONTAL ? View.VISIBLE : View.GONE);
        rvs.setViewVisibility(R.id.memo_right_layout, layoutHorizontalGravity == Gravity.RIGHT ? View.VISIBLE : View.GONE);

        int settingsButtonGravity = Gravity.RIGHT;
        // The mask test holds only for RIGHT (5). LEFT (3) and CENTER_HORIZONTAL (1) both give 1
        // when ANDed with 5, so for them the button stays right; for right-aligned text it sits on
        // the opposite side.
        if ((layoutHorizontalGravity & Gravity.RIGHT) == Gravity.RIGHT) {
            settingsButtonGravity = Gravity.LEFT;
        }
        rvs.setInt(R.id.settings_button_layout, "setGravity", settingsButtonGravity | Gravity.TOP);

        // 글씨 안보이는 현상방지용. 위젯의 크기가 작을 경우 글씨크기를 줄인다
        changeTextSize(context, rvs, widgetId);

        // 클릭시 들어갈 액티비티
        Intent intent = new Intent(context, WidgetCallActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("run_from_widget", MenuType.DDAY.name());
        // Using widgetId as the request code keeps a distinct pending intent per widget; with a
        // shared code, FLAG_UPDATE_CURRENT would make all widgets share one intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, widgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        rvs.setOnClickPendingIntent(R.id.widget_imageview, pendingIntent);

        try {
            // A failed update is only printed, and the widget keeps showing its previous views.
            AppWidgetManager.getInstance(context).updateAppWidget(widgetId, rvs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // D-Day 위젯의 크기에 따라 글씨 크기를 동적으로 적용해야 한다
    private static void changeTextSize(Context context, RemoteViews rvs, int widgetId) {
        // textViewSetTextSize는 SDK 16에 추가된 것이다
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return;
        }

        Bundle bundle = null;

        try {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // getAppWidgetOptions is also an API 16 call. If it throws or returns null, the
            // layout's own text sizes stay in place.
            bundle = appWidgetManager.getAppWidgetOptions(widgetId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (bundle == null) {
            return;
        }

        // OPTION_APPWIDGET_MIN_WIDTH is in dp. The two dimensions, which getDimension returns in
        // pixels, are divided by the density to dp as well, so all three compare alike and are
        // applied in COMPLEX_UNIT_DIP.
        float appWidgetMinWidth = bundle.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
        float deviceDensity = DeviceUtils.getDensity();
        Resources res = context.getResources();

        float memoTextSize = res.getDimension(R.dimen.dday_list_item_memo) / deviceDensity;
        float ddayTextSize = res.getDimension(R.dimen.dday_list_item_dday) / deviceDensity;

        DebugLog.info("DdayBannerAppWidget", "changeTextSize, memoTextSize: " + memoTextSize);
        DebugLog.info("DdayBannerAppWidget", "changeTextSize, ddayTextSize: " + ddayTextSize);

        // When the minimum width is below dpToPx(110) divided by the density, both sizes shrink to
        // 70%, so a 20 dp label becomes 14 dp. Otherwise the unscaled sizes are set again, so a
        // widget resized back to wider returns to full size.
        if (appWidgetMinWidth < (DeviceUtils.dpToPx(110.0f) / deviceDensity)) {
            memoTextSize = memoTextSize * 0.7f;
            rvs.setTextViewTextSize(R.id.memo_textview, TypedValue.COMPLEX_UNIT_DIP, memoTextSize);
            rvs.setTextViewTextSize(R.id.memo_stroke_textview, TypedValue.COMPLEX_UNIT_DIP, memoTextSize);
            rvs.setTextViewTextSize(R.id.memo_center_textview, TypedValue.COMPLEX_UNIT_DIP, memoTextSize);
            rvs.setTextViewTextSize(R.id.memo_center_stroke_textview, TypedValue.COMPLEX_UNIT_DIP, memoTextSize);
            rvs.setTextViewTextSize(R.id.memo_right_textview, TypedValue.COMPLEX_UNIT_DIP, memoTextSize);
            rvs.setTextViewTextSize(R.id.memo_right_stroke_textview, TypedValue.COMPLEX_UNIT_DIP, memoTextSize);
            ddayTextSize = ddayTextSize * 0.7f;
            rvs.setTextViewTextSize(R.id.dday_textview, TypedValue.COMPLEX_UNIT_DIP, ddayTextSize);
            rvs.setTextViewTextSize(R.id.dday_stroke_textview, TypedValue.COMPLEX_UNIT_DIP, ddayTextSize);
        } else {
            rvs.setTextViewTextSize(R.id.memo_textview, TypedValue.COMPLEX_UNIT_DIP, memoTextSize);
            rvs.setTextViewTextSize(R.id.memo_stroke_textview, TypedValue.COMPLEX_UNIT_DIP, memoTextSize);
            rvs.setTextViewTextSize(R.id.memo_center_textview, TypedValue.COMPLEX_UNIT_DIP, memoTextSize);
            rvs.setTextViewTextSize(R.id.memo_center_stroke_textview, TypedValue.COMPLEX_UNIT_DIP, memoTextSize);
            rvs.setTextViewTextSize(R.id.memo_right_textview, TypedValue.COMPLEX_UNIT_DIP, memoTextSize);
            rvs.setTextViewTextSize(R.id.memo_right_stroke_textview, TypedValue.COMPLEX_UNIT_DIP, memoTextSize);
            rvs.setTextViewTextSize(R.id.dday_textview, TypedValue.COMPLEX_UNIT_DIP, ddayTextSize);
            rvs.setTextViewTextSize(R.id.dday_stroke_textview, TypedValue.COMPLEX_UNIT_DIP, ddayTextSize);
        }

        DebugLog.info("DdayBannerAppWidget", "changeTextSize, appWidgetMinWidth: " + appWidgetMinWidth);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context,
                                          AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        DebugLog.info("DdayBannerAppWidget", "onAppWidgetOptionsChanged, appWidgetId: " + appWidgetId);
        // Resizing changes the minimum width, so the widget is redrawn in full, which runs
        // changeTextSize again.
        updateDdayWidget(context, appWidgetId);
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }

    /**
     * AppWidgetProvider 클래스를 상속받는 클래스에 위젯이 최초로 추가될 때 호출됨.
     */
    @Override
    public void onEnabled(Context context) {
        DebugLog.info("DdayBannerAppWidget", "onEnabled");
        super.onEnabled(context);
    }

    /**
     * AppWidgetProvider 클래스를 상속받는 클래스에 위젯이 삭제될 때 호출됨.
     * 작성된 모든 위젯들에 대해서 한번씩 호출되는 것이 아니라 단 한번만 호출됨.
     */
    @Override
    public void onDisabled(Context context) {
        DebugLog.info("DdayBannerAppWidget", "onDisabled");
        super.onDisabled(context);
    }

    /**
     * AppWidgetProvider 클래스를 상속받는 클래스에 위젯이 삭제될 때 호출됨.
     * 개별 위젯에 대해 일회적으로 호출됨.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        DebugLog.info("DdayBannerAppWidget", "onDeleted");

        DdayWidgetTable widgetTable = DdayWidgetTable.getInstance(context);
        // The table is loaded first, as in onUpdate, and then the mapping row of each removed
        // widget is deleted. The D-Day rows themselves are not touched here.
        widgetTable.load(context);

        int delWidgetId;
        for (int i = 0; i < appWidgetIds.length; i++) {
            delWidgetId = appWidgetIds[i];
            int nDelResult = widgetTable.delete(context, delWidgetId);
            DebugLog.info("DdayBannerAppWidget", "onDeleted, widgetId: " + delWidgetId + ", result: " + nDelResult);
        }

        super.onDeleted(context, appWidgetIds);
    }


}
