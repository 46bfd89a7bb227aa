package com.bellatia.calc.interest.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * (쇼핑메모 작성시) 항목 테이블: the items of each shopping list, pid being the ShoppingHistory id.
 * Rows are cached newest first, like ShoppingHistoryTable.
 */
public final class ShoppingDetailTable extends CachedTable<ShoppingDetailTable.ShoppingDetailRow> {

    /**
     * One ShoppingDetail record; the Parcel order is id, checked, name, price, historyId.
     */
    public static class ShoppingDetailRow extends Row implements Parcelable {

        /** sel */
        public boolean checked;
        public String name;
        /** cost */
        public String price;
        /** pid */
        public int historyId;

        /**
         * An id of -1 marks a row not yet stored, so insertRow assigns the next id. Name and price
         * start empty, because the list reads them without a null check.
         */
        public ShoppingDetailRow() {
            id = -1;
            name = "";
            price = "";
        }

        public ShoppingDetailRow(Parcel src) {
            id = src.readInt();
            checked = src.readInt() != 0;
            name = src.readString();
            price = src.readString();
            // historyId is the pid column, the id of the owning ShoppingHistory row.
            historyId = src.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeInt(checked ? 1 : 0);
            dest.writeString(name);
            dest.writeString(price);
            dest.writeInt(historyId);
        }

        public static final Creator CREATOR = new ShoppingDetailRowCreator();

        /**
         * A field copy that keeps id and historyId, so it still names the same stored item.
         * Editing it leaves the cached row unchanged.
         */
        public ShoppingDetailRow copy() {
            ShoppingDetailRow item = new ShoppingDetailRow();
            item.id = this.id;
            item.checked = this.checked;
            item.name = this.name;
            item.price = this.price;
            item.historyId = this.historyId;
            return item;
        }
    }

    private static ShoppingDetailTable instance;

    public static ShoppingDetailTable getInstance(Context context) {
        if (instance == null) {
            instance = new ShoppingDetailTable(context);
        }
        return instance;
    }

    private ShoppingDetailTable(Context context) {
        // Positions here are the cursor indexes in fromCursor: sel 1, name 2, cost 3, pid 4.
        super("ShoppingDetail", new String[] { "id", "sel", "name", "cost", "pid" });
        load(context);
    }

    @Override
    ShoppingDetailRow fromCursor(Cursor cursor) {
        ShoppingDetailRow row = new ShoppingDetailRow();
        row.id = cursor.getInt(0);
        row.checked = cursor.getInt(1) != 0;
        row.name = cursor.getString(2);
        row.price = cursor.getString(3);
        row.historyId = cursor.getInt(4);
        return row;
    }

    @Override
    ContentValues toContentValues(ShoppingDetailRow row) {
        ContentValues values = new ContentValues();
        values.put("id", row.id);
        values.put("sel", row.checked ? 1 : 0);
        values.put("name", row.name);
        values.put("cost", row.price);
        values.put("pid", row.historyId);
        return values;
    }

    public final int insertRow(Context context, ShoppingDetailRow row) {
        return add(context, row);
    }

    public final int updateRow(Context context, ShoppingDetailRow row) {
        return replace(context, row);
    }

    /**
     * Deletes one item of the list historyId.
     */
    public final boolean deleteRow(Context context, int id, int historyId) {
        // The pid condition means an id from another list deletes nothing. The cache is then left
        // alone and false is returned.
        if (DbHelper.delete(context, "ShoppingDetail", "id=? AND pid=?", String.valueOf(id),
                String.valueOf(historyId)) == 0) {
            return false;
        }
        // Walks backwards so a removal does not shift the next row out of reach.
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (rows.get(i).id == id) {
                rows.remove(i);
            }
        }
        return true;
    }

    public final void deleteRowsByHistoryId(Context context, int historyId) {
        // The cache is pruned whatever the database delete reports.
        DbHelper.delete(context, "ShoppingDetail", "pid=?", String.valueOf(historyId));
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (rows.get(i).historyId == historyId) {
                rows.remove(i);
            }
        }
    }

    /**
     * Keeps only the items of the list historyId.
     */
    public final void deleteRowsExceptHistoryId(Context context, int historyId) {
        // After this only rows with pid equal to historyId remain, both in the database and in the
        // cache.
        DbHelper.delete(context, "ShoppingDetail", "pid!=?", String.valueOf(historyId));
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (rows.get(i).historyId != historyId) {
                rows.remove(i);
            }
        }
    }

    /**
     * Returns a new list (oldest first, so a new item is last) holding the cached rows of one
     * shopping list; later table changes do not change it.
     */
    public final ArrayList<ShoppingDetailRow> getRowsByHistoryId(int historyId) {
        ArrayList<ShoppingDetailRow> result = new ArrayList<ShoppingDetailRow>();
        // Walking the newest-first cache from its end gives the result oldest first.
        for (int i = rows.size() - 1; i >= 0; i--) {
            ShoppingDetailRow row = rows.get(i);
            if (row.historyId == historyId) {
                result.add(row);
            }
        }
        return result;
    }
}
