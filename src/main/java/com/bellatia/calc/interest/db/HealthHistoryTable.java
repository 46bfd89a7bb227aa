/*
 * Keeps health calculator inputs in the HealthHistory table on top of CachedTable. The single
 * instance loads the cache when it is first built. insert dates new rows and passes them to add,
 * and updateRow goes through replace. Every measurement and its unit are plain text, so rows move
 * to the database, back from a cursor and through a Parcel without conversion, in one fixed field
 * order.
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
 * Health calculator history; lengths in cm and weights in kg, each with the unit that was
 * shown.
 * Rows are cached newest first, like ShoppingHistoryTable.
 */
public final class HealthHistoryTable extends CachedTable<HealthHistoryTable.HealthHistoryRow> {

    /**
     * One HealthHistory record; the Parcel order is id, then the columns in table order.
     */
    public static class HealthHistoryRow extends Row implements Parcelable {

        public String age;
        public String gender;
        public String height;
        /**
         * Each measurement has its own unit field, so two rows with equal numbers but different
         * units are distinct to exists.
         */
        public String heightUnit;
        public String weight;
        public String weightUnit;
        public String waist;
        public String waistUnit;
        public String neck;
        public String neckUnit;
        public String hip;
        public String hipUnit;
        /**
         * memo and date are the only fields exists ignores.
         */
        public String memo;
        public String date;

        /**
         * An id of -1 marks a row not yet stored, so insert assigns the next id and stamps the
         * date.
         */
        public HealthHistoryRow() {
            id = -1;
        }

        public HealthHistoryRow(Parcel src) {
            // Reads follow writeToParcel's order; every field after id is a string, so a
            // misordered read would not fail but would put a value in the wrong field.
            id = src.readInt();
            age = src.readString();
            gender = src.readString();
            height = src.readString();
            heightUnit = src.readString();
            weight = src.readString();
            weightUnit = src.readString();
            waist = src.readString();
            waistUnit = src.readString();
            neck = src.readString();
            neckUnit = src.readString();
            hip = src.readString();
            hipUnit = src.readString();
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
            dest.writeString(age);
            dest.writeString(gender);
            dest.writeString(height);
            dest.writeString(heightUnit);
            dest.writeString(weight);
            dest.writeString(weightUnit);
            dest.writeString(waist);
            dest.writeString(waistUnit);
            dest.writeString(neck);
            dest.writeString(neckUnit);
            dest.writeString(hip);
            dest.writeString(hipUnit);
            dest.writeString(memo);
            dest.writeString(date);
        }

        public static final Creator CREATOR = new HealthHistoryRowCreator();
    }

    private static HealthHistoryTable instance;

    public static HealthHistoryTable getInstance(Context context) {
        if (instance == null) {
            instance = new HealthHistoryTable(context);
        }
        return instance;
    }

    private HealthHistoryTable(Context context) {
        // fromCursor reads by position in this array: 1 is age, 3 is height, 13 is memo, 14 is
        // date.
        super("HealthHistory", new String[] { "id", "age", "gender", "height", "height_unit", "weight",
                "weight_unit", "waist", "waist_unit", "neck", "neck_unit", "hip", "hip_unit", "memo",
                "date" });
        load(context);
    }

    @Override
    HealthHistoryRow fromCursor(Cursor cursor) {
        HealthHistoryRow row = new HealthHistoryRow();
        row.id = cursor.getInt(0);
        row.age = cursor.getString(1);
        row.gender = cursor.getString(2);
        row.height = cursor.getString(3);
        row.heightUnit = cursor.getString(4);
        row.weight = cursor.getString(5);
        row.weightUnit = cursor.getString(6);
        row.waist = cursor.getString(7);
        row.waistUnit = cursor.getString(8);
        row.neck = cursor.getString(9);
        row.neckUnit = cursor.getString(10);
        row.hip = cursor.getString(11);
        row.hipUnit = cursor.getString(12);
        row.memo = cursor.getString(13);
        row.date = cursor.getString(14);
        return row;
    }

    @Override
    ContentValues toContentValues(HealthHistoryRow row) {
        ContentValues values = new ContentValues();
        // Keys here are column names, so this map does not depend on order, but fromCursor does; a
        // new column must be added to the constructor array, fromCursor, this map and both Parcel
        // methods.
        values.put("id", row.id);
        values.put("age", row.age);
        values.put("gender", row.gender);
        values.put("height", row.height);
        values.put("height_unit", row.heightUnit);
        values.put("weight", row.weight);
        values.put("weight_unit", row.weightUnit);
        values.put("waist", row.waist);
        values.put("waist_unit", row.waistUnit);
        values.put("neck", row.neck);
        values.put("neck_unit", row.neckUnit);
        values.put("hip", row.hip);
        values.put("hip_unit", row.hipUnit);
        values.put("memo", row.memo);
        values.put("date", row.date);
        return values;
    }

    /**
     * True when a stored row has the same values in every column but id, memo and date.
     */
    public static boolean exists(Context context, HealthHistoryRow row) {
        // Twelve columns are compared, each as a bound argument; memo and date are left out, so
        // the same measurements saved later still count as present.
        return DbHelper.count(context, "HealthHistory",
                "age=? AND gender=? AND height=? AND height_unit=? AND weight=? AND "
                + "weight_unit=? AND waist=? AND waist_unit=? AND neck=? AND neck_unit=? AND "
                + "hip=? AND hip_unit=?",
                new String[] { row.age, row.gender, row.height, row.heightUnit, row.weight,
                        row.weightUnit, row.waist, row.waistUnit, row.neck, row.neckUnit, row.hip,
                        row.hipUnit }) > 0;
    }

    /**
     * Stamps today's date on a new row (id -1).
     */
    public final int insert(Context context, HealthHistoryRow row) {
        // Must run before add: add turns an id of -1 into the highest stored id plus one (for
        // example 8 when it is 7), after which this check would miss the new row.
        if (row.id == -1) {
            row.date = new CalendarDate().toString();
        }
        return add(context, row);
    }

    public final int updateRow(Context context, HealthHistoryRow row) {
        // Returns the row's cache index, or -1 when the update changed no stored row.
        return replace(context, row);
    }

    /**
     * Returns the live cache list, newest first.
     */
    public final ArrayList<HealthHistoryRow> getList() {
        // Returned without a copy, so the caller sees later cache changes, and any change the
        // caller makes alters the cache.
        return rows;
    }
}
