/*
 * Persists tip-calculator entries in the TipHistory table, with every value held as text and a
 * cached row list inherited from CachedTable. Rows are built from cursors by column position,
 * written to ContentValues by column name, and passed between components as Parcels in field
 * order. Callers use the shared instance from getInstance, save through insert or update, and can
 * ask exists whether a row with the same four inputs is already stored.
 */
package com.bellatia.calc.interest.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.bellatia.libjee.utils.CalendarDate;

import java.util.ArrayList;

/**
 * Tip calculator history.
 * Rows are cached newest first, like ShoppingHistoryTable.
 */
public final class TipHistoryTable extends CachedTable<TipHistoryTable.TipHistoryRow> {

    /**
     * One TipHistory record; the Parcel order is id, then the columns in table order.
     */
    public static class TipHistoryRow extends Row implements Parcelable {

        /**
         * These four inputs are what exists compares; they are stored as text, unchanged.
         */
        public String billAmount;
        public String tipPercent;
        public String salesTax;
        public String numPeople;
        public String memo;
        public String date;

        /**
         * An id of -1 marks a row not yet stored, so insert assigns the next id and stamps the
         * date.
         */
        public TipHistoryRow() {
            id = -1;
        }

        /**
         * Must read in the same order writeToParcel writes, or every later field shifts.
         */
        public TipHistoryRow(Parcel src) {
            id = src.readInt();
            billAmount = src.readString();
            tipPercent = src.readString();
            salesTax = src.readString();
            numPeople = src.readString();
            memo = src.readString();
            date = src.readString();
        }

        @Override
        public int describeContents() {
            // Returns 0 because the parcel holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(billAmount);
            dest.writeString(tipPercent);
            dest.writeString(salesTax);
            dest.writeString(numPeople);
            dest.writeString(memo);
            dest.writeString(date);
        }

        /**
         * Parcelable finds this field by the name CREATOR to rebuild rows.
         */
        public static final Creator CREATOR = new TipHistoryRowCreator();
    }

    private static TipHistoryTable instance;

    /**
     * The first call creates the table and loads it with this context; later calls return the same
     * object.
     */
    public static TipHistoryTable getInstance(Context context) {
        if (instance == null) {
            instance = new TipHistoryTable(context);
        }
        return instance;
    }

    private TipHistoryTable(Context context) {
        // Positions here match the indices fromCursor reads, from id at 0 through date at 6.
        super("TipHistory", new String[] { "id", "bill_amount", "tip_percent", "sales_tax", "num_people",
                "memo", "date" });
        load(context);
    }

    @Override
    TipHistoryRow fromCursor(Cursor cursor) {
        TipHistoryRow row = new TipHistoryRow();
        row.id = cursor.getInt(0);
        row.billAmount = cursor.getString(1);
        row.tipPercent = cursor.getString(2);
        row.salesTax = cursor.getString(3);
        row.numPeople = cursor.getString(4);
        row.memo = cursor.getString(5);
        row.date = cursor.getString(6);
        return row;
    }

    @Override
    ContentValues toContentValues(TipHistoryRow row) {
        ContentValues values = new ContentValues();
        // Each key must be one of the names in the constructor's column array.
        values.put("id", row.id);
        values.put("bill_amount", row.billAmount);
        values.put("tip_percent", row.tipPercent);
        values.put("sales_tax", row.salesTax);
        values.put("num_people", row.numPeople);
        values.put("memo", row.memo);
        values.put("date", row.date);
        return values;
    }

    /**
     * True when a stored row has the same values in every column but id, memo and date.
     */
    public static boolean exists(Context context, TipHistoryRow row) {
        // The four arguments bind in order to the four placeholders. For example, two entries with
        // the same inputs but different memos make this return true.
        return DbHelper.count(context, "TipHistory",
                "bill_amount=? AND tip_percent=? AND sales_tax=? AND num_people=?",
                new String[] { row.billAmount, row.tipPercent, row.salesTax, row.numPeople }) > 0;
    }

    /**
     * Stamps today's date on a new row (id -1).
     */
    public final int insert(Context context, TipHistoryRow row) {
        // Only an unstored row (id -1) gets today's date; a stored row keeps its own.
        if (row.id == -1) {
            row.date = new CalendarDate().toString();
        }
        return add(context, row);
    }

    public final int update(Context context, TipHistoryRow row) {
        // Delegates to replace without restamping the date.
        return replace(context, row);
    }

    /**
     * Returns the live cache list, newest first.
     */
    public final ArrayList<TipHistoryRow> getList() {
        // Changes to the returned list affect the cache only, not the database.
        return rows;
    }
}
