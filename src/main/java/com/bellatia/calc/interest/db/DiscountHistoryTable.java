/*
 * Stores discount calculator results in the DiscountHistory table using the shared CachedTable
 * steps. getInstance builds one table object, and its constructor loads the cache. insert stamps
 * the date and hands the row to add, update goes through replace, and getList exposes the cached
 * rows. Each row moves three ways in the same field order: to the database via toContentValues,
 * back via fromCursor, and between components as a Parcel. The mode is kept as its enum constant
 * name in both the column and the Parcel, so a stored name must match a DiscountCalcMode constant
 * or valueOf throws.
 */
package com.bellatia.calc.interest.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.bellatia.calc.interest.ui.calc.DiscountCalcMode;
import com.bellatia.libjee.utils.CalendarDate;

import java.util.ArrayList;

/**
 * Discount calculator history.
 * Rows are cached newest first, like ShoppingHistoryTable.
 */
public final class DiscountHistoryTable extends CachedTable<DiscountHistoryTable.DiscountHistoryRow> {

    /**
     * One DiscountHistory record; the Parcel order is id, then the columns in table order.
     */
    public static class DiscountHistoryRow extends Row implements Parcelable {

        /**
         * Stored as the constant's name; toContentValues, writeToParcel and exists all call name()
         * on it, so it must be set before a row is saved, parceled or checked.
         */
        public DiscountCalcMode calcType;
        public String principal;
        public String taxRate;
        /**
         * Kept in the column named rate; the two unit fields likewise map to discount_unit and
         * extra_discount_unit rather than to their own names.
         */
        public String discountRate;
        public String discountRateUnit;
        public String extraRate;
        public String extraRateUnit;
        public String minusAmount;
        public String extraMinusAmount;
        public String finalAmount;
        public String memo;
        /**
         * Set by insert for new rows from CalendarDate's text form and kept as text in the date
         * column.
         */
        public String date;

        /**
         * An id of -1 marks a row not yet stored, so insert assigns the next id and stamps the
         * date.
         */
        public DiscountHistoryRow() {
            id = -1;
        }

        public DiscountHistoryRow(Parcel src) {
            // Reads must follow writeToParcel's order exactly, since a Parcel carries no field
            // names; a shifted read would put each value in the wrong field.
            id = src.readInt();
            calcType = DiscountCalcMode.valueOf(src.readString());
            principal = src.readString();
            taxRate = src.readString();
            discountRate = src.readString();
            discountRateUnit = src.readString();
            extraRate = src.readString();
            extraRateUnit = src.readString();
            minusAmount = src.readString();
            extraMinusAmount = src.readString();
            finalAmount = src.readString();
            memo = src.readString();
            date = src.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(calcType.name());
            dest.writeString(principal);
            dest.writeString(taxRate);
            dest.writeString(discountRate);
            dest.writeString(discountRateUnit);
            dest.writeString(extraRate);
            dest.writeString(extraRateUnit);
            dest.writeString(minusAmount);
            dest.writeString(extraMinusAmount);
            dest.writeString(finalAmount);
            dest.writeString(memo);
            dest.writeString(date);
        }

        public static final Creator CREATOR = new DiscountHistoryRowCreator();
    }

    private static DiscountHistoryTable instance;

    public static DiscountHistoryTable getInstance(Context context) {
        if (instance == null) {
            instance = new DiscountHistoryTable(context);
        }
        return instance;
    }

    private DiscountHistoryTable(Context context) {
        // The order of this array fixes the indices fromCursor reads: 0 is id, 4 is rate, 12 is
        // date.
        super("DiscountHistory", new String[] { "id", "calc_type", "principal", "tax_rate", "rate",
                "discount_unit", "extra_rate", "extra_discount_unit", "minus_amount",
                "extra_minus_amount", "final_amount", "memo", "date" });
        load(context);
    }

    @Override
    DiscountHistoryRow fromCursor(Cursor cursor) {
        DiscountHistoryRow row = new DiscountHistoryRow();
        row.id = cursor.getInt(0);
        // valueOf throws IllegalArgumentException if the stored name matches no DiscountCalcMode
        // constant.
        row.calcType = DiscountCalcMode.valueOf(cursor.getString(1));
        row.principal = cursor.getString(2);
        row.taxRate = cursor.getString(3);
        row.discountRate = cursor.getString(4);
        row.discountRateUnit = cursor.getString(5);
        row.extraRate = cursor.getString(6);
        row.extraRateUnit = cursor.getString(7);
        row.minusAmount = cursor.getString(8);
        row.extraMinusAmount = cursor.getString(9);
        row.finalAmount = cursor.getString(10);
        row.memo = cursor.getString(11);
        row.date = cursor.getString(12);
        return row;
    }

    @Override
    ContentValues toContentValues(DiscountHistoryRow row) {
        ContentValues values = new ContentValues();
        values.put("id", row.id);
        values.put("calc_type", row.calcType.name());
        values.put("principal", row.principal);
        values.put("tax_rate", row.taxRate);
        values.put("rate", row.discountRate);
        values.put("discount_unit", row.discountRateUnit);
        values.put("extra_rate", row.extraRate);
        values.put("extra_discount_unit", row.extraRateUnit);
        values.put("minus_amount", row.minusAmount);
        values.put("extra_minus_amount", row.extraMinusAmount);
        values.put("final_amount", row.finalAmount);
        values.put("memo", row.memo);
        values.put("date", row.date);
        return values;
    }

    /**
     * True when a stored row has the same values in every column but id, memo and date.
     */
    public static boolean exists(Context context, DiscountHistoryRow row) {
        // Every compared value goes in as a bound argument; memo and date are left out, so the
        // same inputs saved on another day or with another note still count as a match.
        return DbHelper.count(context, "DiscountHistory",
                "calc_type=? AND principal=? AND tax_rate=? AND rate=? AND discount_unit=? AND "
                + "extra_rate=? AND extra_discount_unit=? AND minus_amount=? AND "
                + "extra_minus_amount=? AND final_amount=?",
                new String[] { row.calcType.name(), row.principal, row.taxRate, row.discountRate,
                        row.discountRateUnit, row.extraRate, row.extraRateUnit, row.minusAmount,
                        row.extraMinusAmount, row.finalAmount }) > 0;
    }

    /**
     * Stamps today's date on a new row (id -1).
     */
    public final int insert(Context context, DiscountHistoryRow row) {
        // The check must run before add, because add replaces an id of -1 with the next id (for
        // example 8 when the highest stored id is 7), after which the row no longer looks new; an
        // edited row keeps its original date.
        if (row.id == -1) {
            row.date = new CalendarDate().toString();
        }
        return add(context, row);
    }

    public final int update(Context context, DiscountHistoryRow row) {
        // Returns the row's cache index, or -1 when no stored row had this id.
        return replace(context, row);
    }

    /**
     * Returns the live cache list, newest first.
     */
    public final ArrayList<DiscountHistoryRow> getList() {
        // Callers get the cache itself, so later add, replace and delete calls show up in the list
        // they already hold.
        return rows;
    }
}
