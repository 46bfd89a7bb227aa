package com.bellatia.calc.interest.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import com.bellatia.calc.interest.ui.calc.CalcMode;
import com.bellatia.libjee.utils.CalendarDate;

import java.util.ArrayList;

/**
 * Discount calculator history.
 * Rows are cached newest first, like ShoppingHistoryTable.
 */
public final class DiscountHistoryTable {

    /**
     * One DiscountHistory record; the Parcel order is id, then the columns in table order.
     */
    public static class DiscountHistoryRow implements Parcelable {

        public int id;
        public CalcMode calcType;
        public String principal;
        public String taxRate;
        public String discountRate;
        public String discountRateUnit;
        public String extraRate;
        public String extraRateUnit;
        public String minusAmount;
        public String extraMinusAmount;
        public String finalAmount;
        public String memo;
        public String date;

        /**
         * An id of -1 marks a row not yet stored, so insert assigns the next id and stamps the
         * date.
         */
        public DiscountHistoryRow() {
            id = -1;
        }

        public DiscountHistoryRow(Parcel src) {
            id = src.readInt();
            calcType = CalcMode.valueOf(src.readString());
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
    private ArrayList<DiscountHistoryRow> rows = new ArrayList<DiscountHistoryRow>();

    public static DiscountHistoryTable getInstance(Context context) {
        if (instance == null) {
            instance = new DiscountHistoryTable(context);
        }
        return instance;
    }

    private DiscountHistoryTable(Context context) {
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
            String[] columns = new String[] { "id", "calc_type", "principal", "tax_rate", "rate",
                    "discount_unit", "extra_rate", "extra_discount_unit", "minus_amount",
                    "extra_minus_amount", "final_amount", "memo", "date" };
            Cursor cursor = db.query("DiscountHistory", columns, null, null, null, null, "id DESC");
            while (cursor.moveToNext()) {
                DiscountHistoryRow row = new DiscountHistoryRow();
                row.id = cursor.getInt(0);
                row.calcType = CalcMode.valueOf(cursor.getString(1));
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
                rows.add(row);
            }
            DbHelper.closeDatabase();
            cursor.close();
        }
    }

    private static ContentValues toContentValues(DiscountHistoryRow row) {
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
        return DbHelper.count(context, "DiscountHistory",
                "calc_type=? AND principal=? AND tax_rate=? AND rate=? AND discount_unit=? AND "
                + "extra_rate=? AND extra_discount_unit=? AND minus_amount=? AND "
                + "extra_minus_amount=? AND final_amount=?",
                new String[] { row.calcType.name(), row.principal, row.taxRate, row.discountRate,
                        row.discountRateUnit, row.extraRate, row.extraRateUnit, row.minusAmount,
                        row.extraMinusAmount, row.finalAmount }) > 0;
    }

    /**
     * Assigns id = latest id + 1 and stamps today's date when id is -1; returns -1 if the insert
     * fails, otherwise the row's cache index, which is 0.
     */
    public final int insert(Context context, DiscountHistoryRow row) {
        if (row.id == -1) {
            row.id = DbHelper.maxId(context, "DiscountHistory") + 1;
            row.date = new CalendarDate().toString();
        }
        if (DbHelper.insert(context, "DiscountHistory", toContentValues(row)) == -1) {
            return -1;
        }

        rows.add(0, row);
        return rows.indexOf(row);
    }

    /**
     * Returns -1 when no stored row matched the id; the cached row with that id is replaced by the
     * object passed in.
     */
    public final int update(Context context, DiscountHistoryRow row) {
        if (DbHelper.update(context, "DiscountHistory", toContentValues(row), row.id) == 0) {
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
        if (DbHelper.delete(context, "DiscountHistory", "id=?", String.valueOf(id)) == 0) {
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
        DbHelper.delete(context, "DiscountHistory", null);
        rows.clear();
    }

    /**
     * Falls back to a COUNT query only when the cache is empty.
     */
    public final int getCount(Context context) {
        int count = rows.size();
        if (count == 0) {
            count = DbHelper.count(context, "DiscountHistory", null);
        }
        return count;
    }

    /**
     * Looks the row up by id in the cache; null when absent.
     */
    public final DiscountHistoryRow getRow(int id) {
        for (DiscountHistoryRow row : rows) {
            if (row.id == id) {
                return row;
            }
        }
        return null;
    }

    /**
     * Returns the live cache list, newest first.
     */
    public final ArrayList<DiscountHistoryRow> getList() {
        return rows;
    }
}
