package com.bellatia.calc.interest.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * The cache steps the tables with an int id share: rows are cached newest first (id DESC), and
 * the cache is changed only after the database reported a changed row.
 */
abstract class CachedTable<R extends CachedTable.Row> {

    /**
     * What every cached row has; an id of -1 marks a row not yet stored.
     */
    static class Row {
        public int id;
    }

    final String table;
    /** The columns load reads, in the order fromCursor takes them. */
    final String[] columns;
    /**
     * Index 0 holds the newest row because load sorts by id DESC and add inserts at the front.
     * Subclasses hand this list out live.
     */
    final ArrayList<R> rows = new ArrayList<R>();

    CachedTable(String table, String[] columns) {
        this.table = table;
        this.columns = columns;
    }

    abstract ContentValues toContentValues(R row);

    /**
     * The row at the cursor's position, read from the columns in their order.
     */
    abstract R fromCursor(Cursor cursor);

    /**
     * Refills the cache newest first (id DESC), e.g. after the widget process or another screen
     * changed the table; if no database can be opened the cache is left as it was.
     */
    public final void load(Context context) {
        // The loads of every table lock the same DbHelper instance, so two refills cannot
        // interleave their clear and add steps.
        synchronized (DbHelper.getInstance(context)) {
            SQLiteDatabase db = DbHelper.getDatabase();
            if (db == null) {
                return;
            }

            // The cache is cleared only after a database was opened, so a failed open keeps the
            // old rows.
            rows.clear();
            Cursor cursor = db.query(table, columns, null, null, null, null, "id DESC");
            while (cursor.moveToNext()) {
                rows.add(fromCursor(cursor));
            }
            DbHelper.closeDatabase();
            cursor.close();
        }
    }

    /**
     * Assigns id = latest id + 1 when id is -1; returns -1 if the insert fails, otherwise the row's
     * cache index, which is 0.
     */
    final int add(Context context, R row) {
        if (row.id == -1) {
            // The next id comes from the highest stored one, e.g. a highest id of 41 gives 42. The
            // row object keeps this id even when the insert then fails.
            row.id = DbHelper.maxId(context, table) + 1;
        }
        // A failed insert returns before the cache is touched.
        if (DbHelper.insert(context, table, toContentValues(row)) == -1) {
            return -1;
        }

        // The row goes at the front to match the id DESC order that load gives.
        rows.add(0, row);
        return rows.indexOf(row);
    }

    /**
     * Returns -1 when no stored row matched the id; the cached row with that id is replaced by the
     * object passed in.
     */
    final int replace(Context context, R row) {
        // When no stored row matched, the cache is left untouched.
        if (DbHelper.update(context, table, toContentValues(row), row.id) == 0) {
            return -1;
        }

        // This swaps in the caller's object. If no cached row has the id, the list stays as it is
        // and indexOf gives -1 although the database row changed.
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).id == row.id) {
                rows.set(i, row);
                break;
            }
        }
        return rows.indexOf(row);
    }

    public final boolean delete(Context context, int id) {
        // When nothing was deleted in the database, the cache is not touched.
        if (DbHelper.delete(context, table, "id=?", String.valueOf(id)) == 0) {
            return false;
        }

        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).id == id) {
                rows.remove(i);
                return true;
            }
        }
        // This is also false when the database row went but no cached row had the id.
        return false;
    }

    public final void deleteAll(Context context) {
        // A null where clause deletes every row. The cache is emptied whatever the delete
        // returned.
        DbHelper.delete(context, table, null);
        rows.clear();
    }

    /**
     * Falls back to a COUNT query only when the cache is empty.
     */
    public final int getCount(Context context) {
        // A non-empty cache is taken as is; only an empty one asks the database.
        int count = rows.size();
        if (count == 0) {
            count = DbHelper.count(context, table, null);
        }
        return count;
    }

    /**
     * Looks the row up by id in the cache; null when absent.
     */
    public final R getRow(int id) {
        for (R row : rows) {
            if (row.id == id) {
                return row;
            }
        }
        return null;
    }
}
