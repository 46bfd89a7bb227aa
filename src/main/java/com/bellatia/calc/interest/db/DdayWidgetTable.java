package com.bellatia.calc.interest.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Links each D-day home screen widget (by app widget id) to the D-day row it shows.
 */
public final class DdayWidgetTable {

    /**
     * One DdayWidget record; the Parcel order is widgetId, ddayId.
     */
    public static class DdayWidgetRow implements Parcelable {

        /**
         * This is Android's app widget id and the key for getRow, insert and delete.
         */
        public int widgetId;
        /**
         * The id of the DdayTable row the widget shows.
         */
        public int ddayId;

        public DdayWidgetRow() {
        }

        public DdayWidgetRow(Parcel src) {
            widgetId = src.readInt();
            ddayId = src.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(widgetId);
            dest.writeInt(ddayId);
        }

        public static final Creator CREATOR = new DdayWidgetRowCreator();
    }

    private static DdayWidgetTable instance;
    /**
     * Ordered by widget_id DESC. Unlike CachedTable, this table has no id column.
     */
    private ArrayList<DdayWidgetRow> rows = new ArrayList<DdayWidgetRow>();

    public static DdayWidgetTable getInstance(Context context) {
        if (instance == null) {
            instance = new DdayWidgetTable(context);
        }
        return instance;
    }

    private DdayWidgetTable(Context context) {
        load(context);
    }

    /**
     * Refills the cache from the database; if no database can be opened the cache is left as it
     * was.
     */
    public final void load(Context context) {
        // This takes the same lock as CachedTable.load, so refills of any table do not interleave.
        synchronized (DbHelper.getInstance(context)) {
            SQLiteDatabase db = DbHelper.getDatabase();
            if (db == null) {
                return;
            }

            // The cache is cleared only after a database was opened, so a failed open keeps the
            // old links.
            rows.clear();
            Cursor cursor = db.query("DdayWidget", new String[] { "widget_id", "dday_id" }, null, null, null, null,
                    "widget_id DESC");
            while (cursor.moveToNext()) {
                DdayWidgetRow row = new DdayWidgetRow();
                row.widgetId = cursor.getInt(0);
                row.ddayId = cursor.getInt(1);
                rows.add(row);
            }
            DbHelper.closeDatabase();
            cursor.close();
        }
    }

    /**
     * Null when the widget has no D-day linked.
     */
    public final DdayWidgetRow getRow(int widgetId) {
        for (DdayWidgetRow row : rows) {
            if (row.widgetId == widgetId) {
                return row;
            }
        }
        return null;
    }

    /**
     * Links the widget to the D-day row it shows.
     */
    public final void insert(Context context, DdayWidgetRow row) {
        ContentValues values = new ContentValues();
        values.put("widget_id", row.widgetId);
        values.put("dday_id", row.ddayId);
        // The insert result is not checked; the reload below makes the cache mirror the database
        // either way.
        DbHelper.insert(context, "DdayWidget", values);
        // The whole table is reloaded instead of adding to the list, so the widget_id DESC order
        // is kept.
        load(context);
    }

    /**
     * Returns the number of rows deleted (0 or 1).
     */
    public final int delete(Context context, int widgetId) {
        return deleteWhere(context, "widget_id=?", widgetId);
    }

    /**
     * Unlinks every widget that showed the deleted D-day.
     */
    public final int deleteByDdayId(Context context, int ddayId) {
        // This can delete several rows when more than one widget showed the D-day.
        return deleteWhere(context, "dday_id=?", ddayId);
    }

    private int deleteWhere(Context context, String where, int value) {
        int affected = DbHelper.delete(context, "DdayWidget", where, String.valueOf(value));
        // The cache is reloaded only when a row was deleted.
        if (affected > 0) {
            load(context);
        }
        return affected;
    }
}
