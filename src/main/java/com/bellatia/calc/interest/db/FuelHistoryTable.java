/*
 * Keeps fuel efficiency calculator results in the FuelHistory table on top of CachedTable. The
 * single instance loads the cache when it is first built. insert dates new rows before add stores
 * them at the front of the cache, and updateRow goes through replace. The input type and the unit
 * are both kept as enum constant names, in the columns and in the Parcel, and are read back with
 * valueOf.
 */
package com.bellatia.calc.interest.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.bellatia.calc.interest.ui.calc.FuelInputType;
import com.bellatia.calc.interest.ui.calc.FuelUnit;
import com.bellatia.libjee.utils.CalendarDate;

import java.util.ArrayList;

/**
 * Fuel efficiency calculator history.
 * Rows are cached newest first, like ShoppingHistoryTable.
 */
public final class FuelHistoryTable extends CachedTable<FuelHistoryTable.FuelHistoryRow> {

    /**
     * One FuelHistory record; the Parcel order is id, then the columns in table order.
     */
    public static class FuelHistoryRow extends Row implements Parcelable {

        public FuelInputType calcType;
        /**
         * Stored in fuel_unit as the constant's name; like calcType, it must be set before a row
         * is saved, parceled or checked, since name() is called on it.
         */
        public FuelUnit unit;
        /**
         * amount, distance, economy and price are kept as text, in the columns of the same names
         * with a fuel_ prefix.
         */
        public String amount;
        public String distance;
        public String economy;
        public String price;
        public String memo;
        public String date;

        /**
         * An id of -1 marks a row not yet stored, so insert assigns the next id and stamps the
         * date.
         */
        public FuelHistoryRow() {
            id = -1;
        }

        public FuelHistoryRow(Parcel src) {
            id = src.readInt();
            // Reads mirror writeToParcel's order; calcType must come before unit because both are
            // strings, and a swap would hand each valueOf the other enum's name.
            calcType = FuelInputType.valueOf(src.readString());
            unit = FuelUnit.valueOf(src.readString());
            amount = src.readString();
            distance = src.readString();
            economy = src.readString();
            price = src.readString();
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
            dest.writeString(unit.name());
            dest.writeString(amount);
            dest.writeString(distance);
            dest.writeString(economy);
            dest.writeString(price);
            dest.writeString(memo);
            dest.writeString(date);
        }

        public static final Creator CREATOR = new FuelHistoryRowCreator();
    }

    private static FuelHistoryTable instance;

    public static FuelHistoryTable getInstance(Context context) {
        if (instance == null) {
            instance = new FuelHistoryTable(context);
        }
        return instance;
    }

    private FuelHistoryTable(Context context) {
        // Index order for fromCursor: 1 is calc_type, 2 is fuel_unit, 8 is date.
        super("FuelHistory", new String[] { "id", "calc_type", "fuel_unit", "fuel_amount", "fuel_distance",
                "fuel_economy", "fuel_price", "memo", "date" });
        load(context);
    }

    @Override
    FuelHistoryRow fromCursor(Cursor cursor) {
        FuelHistoryRow row = new FuelHistoryRow();
        row.id = cursor.getInt(0);
        row.calcType = FuelInputType.valueOf(cursor.getString(1));
        // valueOf throws IllegalArgumentException for a stored name that matches no FuelUnit
        // constant.
        row.unit = FuelUnit.valueOf(cursor.getString(2));
        row.amount = cursor.getString(3);
        row.distance = cursor.getString(4);
        row.economy = cursor.getString(5);
        row.price = cursor.getString(6);
        row.memo = cursor.getString(7);
        row.date = cursor.getString(8);
        return row;
    }

    @Override
    ContentValues toContentValues(FuelHistoryRow row) {
        ContentValues values = new ContentValues();
        values.put("id", row.id);
        values.put("calc_type", row.calcType.name());
        values.put("fuel_unit", row.unit.name());
        values.put("fuel_amount", row.amount);
        values.put("fuel_distance", row.distance);
        values.put("fuel_economy", row.economy);
        values.put("fuel_price", row.price);
        values.put("memo", row.memo);
        values.put("date", row.date);
        return values;
    }

    /**
     * True when a stored row has the same values in every column but id, memo and date.
     */
    public static boolean exists(Context context, FuelHistoryRow row) {
        // Matches on type, unit and the four inputs only, so a repeat of the same calculation with
        // a new memo or on a new day still counts as existing.
        return DbHelper.count(context, "FuelHistory",
                "calc_type=? AND fuel_unit=? AND fuel_amount=? AND fuel_distance=? AND "
                + "fuel_economy=? AND fuel_price=?",
                new String[] { row.calcType.name(), row.unit.name(), row.amount, row.distance,
                        row.economy, row.price }) > 0;
    }

    /**
     * Stamps today's date on a new row (id -1).
     */
    public final int insert(Context context, FuelHistoryRow row) {
        // Checked before add, which turns an id of -1 into the next id; after that the row would
        // no longer be recognised as new.
        if (row.id == -1) {
            row.date = new CalendarDate().toString();
        }
        return add(context, row);
    }

    public final int updateRow(Context context, FuelHistoryRow row) {
        // Returns the cache index, or -1 when no stored row had the id.
        return replace(context, row);
    }

    /**
     * Returns the live cache list, newest first.
     */
    public final ArrayList<FuelHistoryRow> getList() {
        // The live cache: each insert appears at index 0 of the list a caller already holds.
        return rows;
    }
}
