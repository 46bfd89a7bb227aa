/*
 * Keeps the ShoppingHistory rows (id, memo, date) in one shared in-memory list, newest id first,
 * and writes changes through to the database. getInstance loads the list once. Each write then
 * locks on the DbHelper instance, opens the database, runs one statement and closes it, and the
 * list is adjusted only after the database reports success. findRowById, getSecondRow and getRows
 * read only the list. getLatestId, and for an empty list getCount and getLatestRow, go to the
 * database.
 */
package com.bellatia.calc.interest.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.libjee.utils.CalendarDate;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * (쇼핑메모 작성시) 히스토리 테이블
 */
public final class ShoppingHistoryTable {

    /**
     * One ShoppingHistory record. An id of -1 marks a row not yet stored, which insertRow replaces
     * with the next id and a creation date.
     */
    public static class ShoppingHistoryRow implements Parcelable {

        public int id;
        public String memo;
        public String date;

        public ShoppingHistoryRow() {
            id = -1;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("[ShoppingHistory] ").append(id);
            builder.append(", ").append(memo);
            builder.append(", ").append(date);
            return builder.toString();
        }

        /**
         * Reads id, memo and date in the order writeToParcel writes them; changing one side means
         * changing the other too.
         */
        public ShoppingHistoryRow(Parcel src) {
            id = src.readInt();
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
            dest.writeString(memo);
            dest.writeString(date);
        }

        /**
         * The framework uses this to rebuild rows, and row arrays, from a parcel.
         */
        public static final Creator CREATOR = new ShoppingHistoryRowCreator();

        @Override
        public Object clone() {
            ShoppingHistoryRow item = new ShoppingHistoryRow();
            item.id = this.id;
            item.memo = this.memo;
            item.date = this.date;
            return item;
        }
    }

    /**
     * Built by the first getInstance; its rows list is the cache that every instance method reads
     * and updates.
     */
    private static ShoppingHistoryTable instance;
    /**
     * Ordered newest id first, matching the id DESC query and insertRow's add at index 0, so index
     * 0 is the latest row.
     */
    private ArrayList<ShoppingHistoryRow> rows = new ArrayList<ShoppingHistoryRow>();

    public static ShoppingHistoryTable getInstance(Context context) {
        if (instance == null) {
            instance = new ShoppingHistoryTable(context);
        }
        return instance;
    }

    private ShoppingHistoryTable(Context context) {
        loadRows(context);
    }

    /**
     * Refills the cache from the table under the DbHelper lock. When no database can be opened it
     * returns before touching the cache, so a failed first load leaves the cache empty.
     */
    private void loadRows(Context context) {
        synchronized (DbHelper.getInstance(context)) {
            SQLiteDatabase db = DbHelper.getDatabase();
            if (db == null) {
                return;
            }

            if (rows == null) {
                rows = new ArrayList<ShoppingHistoryRow>();
            } else {
                rows.clear();
            }

            String table = "ShoppingHistory";
            String[] columns = new String[] {
                    "id", "memo", "date" };
            Cursor cursor = db.query(table, columns, null, null, null, null, "id DESC");
            while (cursor.moveToNext()) {
                ShoppingHistoryRow row = new ShoppingHistoryRow();
                row.id = cursor.getInt(0);
                row.memo = cursor.getString(1);
                row.date = cursor.getString(2);
                DebugLog.info("ShoppingHistoryTable", "[ShoppingHistory] " + row.toString());
                rows.add(row);
            }
            DbHelper.closeDatabase();
            cursor.close();
        }
    }

    /**
     * Returns null when there is no history; getCount may count rows in the database while the
     * cache is still empty (the first load found no database), so then the rows are loaded.
     */
    public final ShoppingHistoryRow getLatestRow(Context context) {
        if (getCount(context) == 0) {
            return null;
        }
        if (rows.isEmpty()) {
            loadRows(context);
        }
        return rows.get(0);
    }

    /**
     * Reads the database, not the cache. The limit "0, 1" is offset 0 with one row, so stored ids
     * 1, 2 and 5 give 5, and an empty table gives 0.
     */
    public static int getLatestId(Context context) {
        int maxId = 0;
        synchronized (DbHelper.getInstance(context)) {
            SQLiteDatabase db = DbHelper.getDatabase();
            Cursor cursor = db.query("ShoppingHistory", new String[] { "id" }, null, null, null, null,
                    "id desc", "0, 1");
            if (cursor.moveToFirst()) {
                maxId = cursor.getInt(0);
            }
            DbHelper.closeDatabase();
            cursor.close();
        }

        return maxId;
    }

    private static ContentValues toContentValues(ShoppingHistoryRow row) {
        ContentValues values = new ContentValues();
        values.put("id", row.id);
        values.put("memo", row.memo);
        values.put("date", row.date);
        return values;
    }

    /**
     * Only a row with id -1 gets a generated id, max stored id plus one, and the current
     * CalendarDate string; a row that arrives with an id keeps its id and date. On success it goes
     * to the front of the cache and 0 is returned; on failure it returns -1 with the cache
     * unchanged.
     */
    public final int insertRow(Context context, ShoppingHistoryRow row) {
        DbHelper dbHelper = DbHelper.getInstance(context);
        if (row.id == -1) {
            row.id = getLatestId(context) + 1;
            row.date = new CalendarDate().toString();
        }
        synchronized (dbHelper) {
            long result = -1;
            SQLiteDatabase db = DbHelper.getDatabase();
            result = db.insert("ShoppingHistory", null, toContentValues(row));
            DbHelper.closeDatabase();

            if (result == -1) {
                return -1;
            }
        }

        rows.add(0, row);
        return rows.indexOf(row);
    }

    /**
     * Writes every column of row over the stored row with the same id, and returns -1 if none
     * matched. The cached entry with that id is replaced by this object in the same position, so
     * the result is that position, or -1 when the id is stored but not cached.
     */
    public final int updateRow(Context context, ShoppingHistoryRow row) {
        synchronized (DbHelper.getInstance(context)) {
            boolean result = false;
            SQLiteDatabase db = DbHelper.getDatabase();
            int affected = db.update("ShoppingHistory", toContentValues(row), "id=" + row.id, null);
            if (affected > 0) {
                result = true;
            }
            DbHelper.closeDatabase();
            if (!result) {
                return -1;
            }
        }

        for (int i = 0; i < rows.size(); i++) {
            ShoppingHistoryRow r = rows.get(i);
            if (r.id == row.id) {
                rows.set(i, row);
                break;
            }
        }
        return rows.indexOf(row);
    }

    /**
     * Returns true only when the stored row was deleted and a cached row with that id was also
     * removed. A stored row missing from the cache is still deleted but gives false.
     */
    public final boolean deleteRow(Context context, int id) {
        synchronized (DbHelper.getInstance(context)) {
            boolean result = false;
            SQLiteDatabase db = DbHelper.getDatabase();
            int affected = db.delete("ShoppingHistory", "id=" + id, null);
            DbHelper.closeDatabase();
            if (affected > 0) {
                result = true;
            } else {
                result = false;
            }

            // delete row from rows
            if (result) {
                Iterator<ShoppingHistoryRow> iter = rows.iterator();
                while (iter.hasNext()) {
                    ShoppingHistoryRow row = iter.next();
                    if (row.id == id) {
                        rows.remove(row);
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Counts from the cache; only an empty cache falls back to a COUNT query. For example, an
     * empty cache over three stored rows gives 3, while two cached rows give 2 without any query.
     */
    public final int getCount(Context context) {
        int count = rows.size();
        if (count == 0) {
            synchronized (DbHelper.getInstance(context)) {
                SQLiteDatabase db = DbHelper.getDatabase();
                Cursor cursor = db.query("ShoppingHistory", new String[] { "COUNT(id)" }, null, null, null, null, null, null);
                if (cursor.moveToFirst()) {
                    count = cursor.getInt(0);
                }
                DbHelper.closeDatabase();
                cursor.close();
            }
        }

        return count;
    }

    /**
     * Index 1 is the second-newest cached row; with fewer than two cached rows, ArrayList.get
     * throws IndexOutOfBoundsException.
     */
    public final ShoppingHistoryRow getSecondRow() {
        return rows.get(1);
    }

    /**
     * Searches only the cache and returns the first match, or null when the id is not cached.
     */
    public final ShoppingHistoryRow findRowById(int id) {
        for (ShoppingHistoryRow row : rows) {
            if (row.id == id) {
                return row;
            }
        }
        return null;
    }

    /**
     * Returns the live cache rather than a copy, so changes made through it bypass the database.
     */
    public final ArrayList<ShoppingHistoryRow> getRows() {
        return rows;
    }

    /**
     * Deletes every stored row whose id differs from id, then prunes the cache the same way, but
     * only if at least one row was deleted. With nothing else stored it returns false and leaves
     * the cache as it was; the kept id need not exist.
     */
    public final boolean deleteAllExceptId(Context context, int id) {
        synchronized (DbHelper.getInstance(context)) {
            boolean result = false;
            SQLiteDatabase db = DbHelper.getDatabase();
            int affected = db.delete("ShoppingHistory", "id!=" + id, null);
            if (affected > 0) {
                DebugLog.info("ShoppingHistoryTable", "deleteAllExceptId, id: " + id);
                Iterator<ShoppingHistoryRow> iter = rows.iterator();
                while (iter.hasNext()) {
                    ShoppingHistoryRow row = iter.next();
                    if (row.id != id) {
                        iter.remove();
                    }
                }
                result = true;
            } else {
                result = false;
            }
            DbHelper.closeDatabase();
            return result;
        }
    }

}
