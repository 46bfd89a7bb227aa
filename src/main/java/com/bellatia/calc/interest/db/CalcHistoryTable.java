package com.bellatia.calc.interest.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Calculator history: one row per finished calculation.
 * Rows are cached newest first, like ShoppingHistoryTable.
 */
public final class CalcHistoryTable extends CachedTable<CalcHistoryTable.CalcHistoryRow> {

    /**
     * One CalcHistory record; the Parcel order is id, then the columns in table order.
     */
    public static class CalcHistoryRow extends Row implements Parcelable {

        /** formula */
        public String expression;
        public String result;
        /** info: the note shown under the result */
        public String memo;

        /**
         * An id of -1 marks a row not yet stored, so insert assigns the next id.
         */
        public CalcHistoryRow() {
            id = -1;
        }

        /**
         * This reads fields in the order writeToParcel writes them; change both together or the
         * fields shift.
         */
        public CalcHistoryRow(Parcel src) {
            id = src.readInt();
            expression = src.readString();
            result = src.readString();
            memo = src.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(expression);
            dest.writeString(result);
            dest.writeString(memo);
        }

        /**
         * Android finds this field by name to rebuild rows from a Parcel.
         */
        public static final Creator CREATOR = new CalcHistoryRowCreator();
    }

    /**
     * The table is built, and loaded from the database, on the first getInstance call; later calls
     * reuse this cache.
     */
    private static CalcHistoryTable instance;

    public static CalcHistoryTable getInstance(Context context) {
        if (instance == null) {
            instance = new CalcHistoryTable(context);
        }
        return instance;
    }

    private CalcHistoryTable(Context context) {
        // The column order must match the indices fromCursor reads, 0 for id to 3 for info. The
        // field names differ from the formula and info columns.
        super("CalcHistory", new String[] { "id", "formula", "result", "info" });
        load(context);
    }

    @Override
    CalcHistoryRow fromCursor(Cursor cursor) {
        CalcHistoryRow row = new CalcHistoryRow();
        row.id = cursor.getInt(0);
        row.expression = cursor.getString(1);
        row.result = cursor.getString(2);
        row.memo = cursor.getString(3);
        return row;
    }

    @Override
    ContentValues toContentValues(CalcHistoryRow row) {
        ContentValues values = new ContentValues();
        // The id goes into the insert, so the stored row keeps the id that add assigned.
        values.put("id", row.id);
        values.put("formula", row.expression);
        values.put("result", row.result);
        values.put("info", row.memo);
        return values;
    }

    public final int insert(Context context, CalcHistoryRow row) {
        return add(context, row);
    }

    /**
     * Returns null when there is no history; rows counted in the database while the cache is
     * still empty (the first load found no database) are loaded first.
     */
    public final CalcHistoryRow getLastRow(Context context) {
        if (getCount(context) == 0) {
            return null;
        }
        // getCount can be non-zero from the database while the cache is empty, so reloading fills
        // the cache before index 0 is read.
        if (rows.isEmpty()) {
            load(context);
        }
        // Index 0 is the newest row because the cache is kept in id DESC order.
        return rows.get(0);
    }

    /**
     * Returns the live cache list, newest first.
     */
    public final ArrayList<CalcHistoryRow> getList() {
        // Changes callers make to this list change the cache but not the database.
        return rows;
    }
}
