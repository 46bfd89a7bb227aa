package com.bellatia.calc.interest.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import com.bellatia.libjee.utils.CalendarDate;

import java.util.ArrayList;

/**
 * Health calculator history; lengths in cm and weights in kg, each with the unit that was
 * shown.
 * Rows are cached newest first, like ShoppingHistoryTable.
 */
public final class HealthHistoryTable {

    /**
     * One HealthHistory record; the Parcel order is id, then the columns in table order.
     */
    public static class HealthHistoryRow implements Parcelable {

        public int id;
        public String age;
        public String gender;
        public String height;
        public String heightUnit;
        public String weight;
        public String weightUnit;
        public String waist;
        public String waistUnit;
        public String neck;
        public String neckUnit;
        public String hip;
        public String hipUnit;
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
    private ArrayList<HealthHistoryRow> rows = new ArrayList<HealthHistoryRow>();

    public static HealthHistoryTable getInstance(Context context) {
        if (instance == null) {
            instance = new HealthHistoryTable(context);
        }
        return instance;
    }

    private HealthHistoryTable(Context context) {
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
            String[] columns = new String[] { "id", "age", "gender", "height", "height_unit", "weight",
                    "weight_unit", "waist", "waist_unit", "neck", "neck_unit", "hip", "hip_unit", "memo",
                    "date" };
            Cursor cursor = db.query("HealthHistory", columns, null, null, null, null, "id DESC");
            while (cursor.moveToNext()) {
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
                rows.add(row);
            }
            DbHelper.closeDatabase();
            cursor.close();
        }
    }

    private static ContentValues toContentValues(HealthHistoryRow row) {
        ContentValues values = new ContentValues();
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
        return DbHelper.count(context, "HealthHistory",
                "age=? AND gender=? AND height=? AND height_unit=? AND weight=? AND "
                + "weight_unit=? AND waist=? AND waist_unit=? AND neck=? AND neck_unit=? AND "
                + "hip=? AND hip_unit=?",
                new String[] { row.age, row.gender, row.height, row.heightUnit, row.weight,
                        row.weightUnit, row.waist, row.waistUnit, row.neck, row.neckUnit, row.hip,
                        row.hipUnit }) > 0;
    }

    /**
     * Assigns id = latest id + 1 and stamps today's date when id is -1; returns -1 if the insert
     * fails, otherwise the row's cache index, which is 0.
     */
    public final int insert(Context context, HealthHistoryRow row) {
        if (row.id == -1) {
            row.id = DbHelper.maxId(context, "HealthHistory") + 1;
            row.date = new CalendarDate().toString();
        }
        if (DbHelper.insert(context, "HealthHistory", toContentValues(row)) == -1) {
            return -1;
        }

        rows.add(0, row);
        return rows.indexOf(row);
    }

    /**
     * Returns -1 when no stored row matched the id; the cached row with that id is replaced by the
     * object passed in.
     */
    public final int updateRow(Context context, HealthHistoryRow row) {
        if (DbHelper.update(context, "HealthHistory", toContentValues(row), row.id) == 0) {
            return -1;
        }

        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).id == row.id) {
                rows.set(i, row);
                break;
            }
        }
        return rows.indexOf(row);
    }

    /**
     * The cache is changed only after the database reported a deleted row.
     */
    public final boolean delete(Context context, int id) {
        if (DbHelper.delete(context, "HealthHistory", "id=?", String.valueOf(id)) == 0) {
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
        DbHelper.delete(context, "HealthHistory", null);
        rows.clear();
    }

    /**
     * Falls back to a COUNT query only when the cache is empty.
     */
    public final int getCount(Context context) {
        int count = rows.size();
        if (count == 0) {
            count = DbHelper.count(context, "HealthHistory", null);
        }
        return count;
    }

    /**
     * Looks the row up by id in the cache; null when absent.
     */
    public final HealthHistoryRow getRow(int id) {
        for (HealthHistoryRow row : rows) {
            if (row.id == id) {
                return row;
            }
        }
        return null;
    }

    /**
     * Returns the live cache list, newest first.
     */
    public final ArrayList<HealthHistoryRow> getList() {
        return rows;
    }
}
