package com.bellatia.calc.interest.db;

import android.content.ContentValues;
import android.content.Context;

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
    final ArrayList<R> rows = new ArrayList<R>();

    CachedTable(String table) {
        this.table = table;
    }

    abstract ContentValues toContentValues(R row);

    /**
     * Assigns id = latest id + 1 when id is -1; returns -1 if the insert fails, otherwise the row's
     * cache index, which is 0.
     */
    final int add(Context context, R row) {
        if (row.id == -1) {
            row.id = DbHelper.maxId(context, table) + 1;
        }
        if (DbHelper.insert(context, table, toContentValues(row)) == -1) {
            return -1;
        }

        rows.add(0, row);
        return rows.indexOf(row);
    }

    /**
     * Returns -1 when no stored row matched the id; the cached row with that id is replaced by the
     * object passed in.
     */
    final int replace(Context context, R row) {
        if (DbHelper.update(context, table, toContentValues(row), row.id) == 0) {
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

    public final boolean delete(Context context, int id) {
        if (DbHelper.delete(context, table, "id=?", String.valueOf(id)) == 0) {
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
        DbHelper.delete(context, table, null);
        rows.clear();
    }

    /**
     * Falls back to a COUNT query only when the cache is empty.
     */
    public final int getCount(Context context) {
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
