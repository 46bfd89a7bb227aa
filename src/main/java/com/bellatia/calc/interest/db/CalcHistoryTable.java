package com.bellatia.calc.interest.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Calculator history: one row per finished calculation.
 * Rows are cached newest first, like ShoppingHistoryTable.
 */
public final class CalcHistoryTable {

    /**
     * One CalcHistory record; the Parcel order is id, then the columns in table order.
     */
    public static class CalcHistoryRow implements Parcelable {

        public int id;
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

        public static final Creator CREATOR = new CalcHistoryRowCreator();
    }

    private static CalcHistoryTable instance;
    private ArrayList<CalcHistoryRow> rows = new ArrayList<CalcHistoryRow>();

    public static CalcHistoryTable getInstance(Context context) {
        if (instance == null) {
            instance = new CalcHistoryTable(context);
        }
        return instance;
    }

    private CalcHistoryTable(Context context) {
        loadRows(context);
    }

    /**
     * Refills the cache newest first (id DESC); if no database can be opened the cache is left as
     * it was.
     */
    private void loadRows(Context context) {
        synchronized (DbHelper.getInstance(context)) {
            SQLiteDatabase db = DbHelper.getDatabase();
            if (db == null) {
                return;
            }

            rows.clear();
            String[] columns = new String[] { "id", "formula", "result", "info" };
            Cursor cursor = db.query("CalcHistory", columns, null, null, null, null, "id DESC");
            while (cursor.moveToNext()) {
                CalcHistoryRow row = new CalcHistoryRow();
                row.id = cursor.getInt(0);
                row.expression = cursor.getString(1);
                row.result = cursor.getString(2);
                row.memo = cursor.getString(3);
                rows.add(row);
            }
            DbHelper.closeDatabase();
            cursor.close();
        }
    }

    private static ContentValues toContentValues(CalcHistoryRow row) {
        ContentValues values = new ContentValues();
        values.put("id", row.id);
        values.put("formula", row.expression);
        values.put("result", row.result);
        values.put("info", row.memo);
        return values;
    }

    /**
     * Assigns id = latest id + 1 when id is -1; returns -1 if the insert fails, otherwise the row's
     * cache index, which is 0.
     */
    public final int insert(Context context, CalcHistoryRow row) {
        if (row.id == -1) {
            row.id = DbHelper.maxId(context, "CalcHistory") + 1;
        }
        if (DbHelper.insert(context, "CalcHistory", toContentValues(row)) == -1) {
            return -1;
        }

        rows.add(0, row);
        return rows.indexOf(row);
    }

    /**
     * The cache is changed only after the database reported a deleted row.
     */
    public final boolean delete(Context context, int id) {
        if (DbHelper.delete(context, "CalcHistory", "id=?", String.valueOf(id)) == 0) {
            return false;
        }

        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).id == id) {
                rows.remove(i);
                return true;
            }
        }
        return false;
    }

    public final void deleteAll(Context context) {
        DbHelper.delete(context, "CalcHistory", null);
        rows.clear();
    }

    /**
     * Falls back to a COUNT query only when the cache is empty.
     */
    public final int getCount(Context context) {
        int count = rows.size();
        if (count == 0) {
            count = DbHelper.count(context, "CalcHistory", null);
        }
        return count;
    }

    /**
     * Returns null when there is no history.
     */
    public final CalcHistoryRow getLastRow(Context context) {
        if (getCount(context) == 0) {
            return null;
        }
        return rows.get(0);
    }

    /**
     * Returns the live cache list, newest first.
     */
    public final ArrayList<CalcHistoryRow> getList() {
        return rows;
    }
}
