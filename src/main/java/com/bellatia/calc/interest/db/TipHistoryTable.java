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
 * Tip calculator history.
 * Rows are cached newest first, like ShoppingHistoryTable.
 */
public final class TipHistoryTable {

    /**
     * One TipHistory record; the Parcel order is id, then the columns in table order.
     */
    public static class TipHistoryRow implements Parcelable {

        public int id;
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

        public static final Creator CREATOR = new TipHistoryRowCreator();
    }

    private static TipHistoryTable instance;
    private ArrayList<TipHistoryRow> rows = new ArrayList<TipHistoryRow>();

    public static TipHistoryTable getInstance(Context context) {
        if (instance == null) {
            instance = new TipHistoryTable(context);
        }
        return instance;
    }

    private TipHistoryTable(Context context) {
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
            String[] columns = new String[] { "id", "bill_amount", "tip_percent", "sales_tax", "num_people",
                    "memo", "date" };
            Cursor cursor = db.query("TipHistory", columns, null, null, null, null, "id DESC");
            while (cursor.moveToNext()) {
                TipHistoryRow row = new TipHistoryRow();
                row.id = cursor.getInt(0);
                row.billAmount = cursor.getString(1);
                row.tipPercent = cursor.getString(2);
                row.salesTax = cursor.getString(3);
                row.numPeople = cursor.getString(4);
                row.memo = cursor.getString(5);
                row.date = cursor.getString(6);
                rows.add(row);
            }
            DbHelper.closeDatabase();
            cursor.close();
        }
    }

    private static ContentValues toContentValues(TipHistoryRow row) {
        ContentValues values = new ContentValues();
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
        return DbHelper.count(context, "TipHistory",
                "bill_amount=? AND tip_percent=? AND sales_tax=? AND num_people=?",
                new String[] { row.billAmount, row.tipPercent, row.salesTax, row.numPeople }) > 0;
    }

    /**
     * Assigns id = latest id + 1 and stamps today's date when id is -1; returns -1 if the insert
     * fails, otherwise the row's cache index, which is 0.
     */
    public final int insert(Context context, TipHistoryRow row) {
        if (row.id == -1) {
            row.id = DbHelper.maxId(context, "TipHistory") + 1;
            row.date = new CalendarDate().toString();
        }
        if (DbHelper.insert(context, "TipHistory", toContentValues(row)) == -1) {
            return -1;
        }

        rows.add(0, row);
        return rows.indexOf(row);
    }

    /**
     * Returns -1 when no stored row matched the id; the cached row with that id is replaced by the
     * object passed in.
     */
    public final int update(Context context, TipHistoryRow row) {
        if (DbHelper.update(context, "TipHistory", toContentValues(row), row.id) == 0) {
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
        if (DbHelper.delete(context, "TipHistory", "id=?", String.valueOf(id)) == 0) {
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
        DbHelper.delete(context, "TipHistory", null);
        rows.clear();
    }

    /**
     * Falls back to a COUNT query only when the cache is empty.
     */
    public final int getCount(Context context) {
        int count = rows.size();
        if (count == 0) {
            count = DbHelper.count(context, "TipHistory", null);
        }
        return count;
    }

    /**
     * Looks the row up by id in the cache; null when absent.
     */
    public final TipHistoryRow getRow(int id) {
        for (TipHistoryRow row : rows) {
            if (row.id == id) {
                return row;
            }
        }
        return null;
    }

    /**
     * Returns the live cache list, newest first.
     */
    public final ArrayList<TipHistoryRow> getList() {
        return rows;
    }
}
