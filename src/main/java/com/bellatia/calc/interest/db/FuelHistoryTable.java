package com.bellatia.calc.interest.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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
public final class FuelHistoryTable {

    /**
     * One FuelHistory record; the Parcel order is id, then the columns in table order.
     */
    public static class FuelHistoryRow implements Parcelable {

        public int id;
        public FuelInputType calcType;
        public FuelUnit unit;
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
    private ArrayList<FuelHistoryRow> rows = new ArrayList<FuelHistoryRow>();

    public static FuelHistoryTable getInstance(Context context) {
        if (instance == null) {
            instance = new FuelHistoryTable(context);
        }
        return instance;
    }

    private FuelHistoryTable(Context context) {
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
            String[] columns = new String[] { "id", "calc_type", "fuel_unit", "fuel_amount", "fuel_distance",
                    "fuel_economy", "fuel_price", "memo", "date" };
            Cursor cursor = db.query("FuelHistory", columns, null, null, null, null, "id DESC");
            while (cursor.moveToNext()) {
                FuelHistoryRow row = new FuelHistoryRow();
                row.id = cursor.getInt(0);
                row.calcType = FuelInputType.valueOf(cursor.getString(1));
                row.unit = FuelUnit.valueOf(cursor.getString(2));
                row.amount = cursor.getString(3);
                row.distance = cursor.getString(4);
                row.economy = cursor.getString(5);
                row.price = cursor.getString(6);
                row.memo = cursor.getString(7);
                row.date = cursor.getString(8);
                rows.add(row);
            }
            DbHelper.closeDatabase();
            cursor.close();
        }
    }

    private static ContentValues toContentValues(FuelHistoryRow row) {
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
        return DbHelper.count(context, "FuelHistory",
                "calc_type=? AND fuel_unit=? AND fuel_amount=? AND fuel_distance=? AND "
                + "fuel_economy=? AND fuel_price=?",
                new String[] { row.calcType.name(), row.unit.name(), row.amount, row.distance,
                        row.economy, row.price }) > 0;
    }

    /**
     * Assigns id = latest id + 1 and stamps today's date when id is -1; returns -1 if the insert
     * fails, otherwise the row's cache index, which is 0.
     */
    public final int insert(Context context, FuelHistoryRow row) {
        if (row.id == -1) {
            row.id = DbHelper.maxId(context, "FuelHistory") + 1;
            row.date = new CalendarDate().toString();
        }
        if (DbHelper.insert(context, "FuelHistory", toContentValues(row)) == -1) {
            return -1;
        }

        rows.add(0, row);
        return rows.indexOf(row);
    }

    /**
     * Returns -1 when no stored row matched the id; the cached row with that id is replaced by the
     * object passed in.
     */
    public final int updateRow(Context context, FuelHistoryRow row) {
        if (DbHelper.update(context, "FuelHistory", toContentValues(row), row.id) == 0) {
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
        if (DbHelper.delete(context, "FuelHistory", "id=?", String.valueOf(id)) == 0) {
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
        DbHelper.delete(context, "FuelHistory", null);
        rows.clear();
    }

    /**
     * Falls back to a COUNT query only when the cache is empty.
     */
    public final int getCount(Context context) {
        int count = rows.size();
        if (count == 0) {
            count = DbHelper.count(context, "FuelHistory", null);
        }
        return count;
    }

    /**
     * Looks the row up by id in the cache; null when absent.
     */
    public final FuelHistoryRow getRow(int id) {
        for (FuelHistoryRow row : rows) {
            if (row.id == id) {
                return row;
            }
        }
        return null;
    }

    /**
     * Returns the live cache list, newest first.
     */
    public final ArrayList<FuelHistoryRow> getList() {
        return rows;
    }
}
