package com.bellatia.calc.interest.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * D-day table. Dates are stored as int yyyyMMdd; rows are cached newest first, like
 * ShoppingHistoryTable.
 */
public final class DdayTable extends CachedTable<DdayTable.DdayRow> {

    /**
     * One Dday record; the Parcel order is id, then the columns in table order.
     */
    public static class DdayRow extends Row implements Parcelable {

        /** day_type: index of the type spinner */
        public int type;
        public String memo;
        /** start date, yyyyMMdd */
        public int date;
        /** target date, yyyyMMdd */
        public int targetDate;
        public int plusDay;
        public int minusDay;
        /**
         * This is stored as the constant's name, so renaming a TextAlign constant makes stored
         * rows fail to load.
         */
        public TextAlign textAlign;
        public int textColor;

        /**
         * An id of -1 marks a row not yet stored, so insert assigns the next id. The memo is empty
         * and the text alignment and colour are the column defaults, because the editor and the
         * widget read them without a null check.
         */
        public DdayRow() {
            id = -1;
            memo = "";
            textAlign = TextAlign.RIGHT_BOTTOM;
            textColor = -1;
        }

        public DdayRow(Parcel src) {
            id = src.readInt();
            type = src.readInt();
            memo = src.readString();
            date = src.readInt();
            targetDate = src.readInt();
            plusDay = src.readInt();
            minusDay = src.readInt();
            // valueOf throws for a string that is not a TextAlign constant name, so writeToParcel
            // must write name().
            textAlign = TextAlign.valueOf(src.readString());
            textColor = src.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeInt(type);
            dest.writeString(memo);
            dest.writeInt(date);
            dest.writeInt(targetDate);
            dest.writeInt(plusDay);
            dest.writeInt(minusDay);
            // name() needs a non-null textAlign; the no-arg constructor sets one.
            dest.writeString(textAlign.name());
            dest.writeInt(textColor);
        }

        public static final Creator CREATOR = new DdayRowCreator();
    }

    private static DdayTable instance;

    public static DdayTable getInstance(Context context) {
        if (instance == null) {
            instance = new DdayTable(context);
        }
        return instance;
    }

    private DdayTable(Context context) {
        // The column order must match the indices fromCursor reads, 0 to 8.
        super("Dday", new String[] { "id", "day_type", "memo", "date", "target_date", "plus_day",
                "minus_day", "text_align", "text_color" });
        load(context);
    }

    @Override
    DdayRow fromCursor(Cursor cursor) {
        DdayRow row = new DdayRow();
        row.id = cursor.getInt(0);
        row.type = cursor.getInt(1);
        row.memo = cursor.getString(2);
        row.date = cursor.getInt(3);
        row.targetDate = cursor.getInt(4);
        row.plusDay = cursor.getInt(5);
        row.minusDay = cursor.getInt(6);
        // A stored text_align that is not a TextAlign constant name throws
        // IllegalArgumentException, and the exception leaves load.
        row.textAlign = TextAlign.valueOf(cursor.getString(7));
        row.textColor = cursor.getInt(8);
        return row;
    }

    /**
     * Returns the highest id, or 0 for an empty table, so the first id handed out is 1.
     */
    public static int getLastDdayId(Context context) {
        // This is the same value add uses, so the next id handed out is one more than this.
        return DbHelper.maxId(context, "Dday");
    }

    @Override
    ContentValues toContentValues(DdayRow row) {
        ContentValues values = new ContentValues();
        values.put("id", row.id);
        values.put("day_type", row.type);
        values.put("memo", row.memo);
        values.put("date", row.date);
        values.put("target_date", row.targetDate);
        values.put("plus_day", row.plusDay);
        values.put("minus_day", row.minusDay);
        values.put("text_align", row.textAlign.name());
        values.put("text_color", row.textColor);
        return values;
    }

    public final int insert(Context context, DdayRow row) {
        return add(context, row);
    }

    public final int update(Context context, DdayRow row) {
        // Returns the cache index of the updated row, or -1.
        return replace(context, row);
    }

    public final boolean deleteRow(Context context, int id) {
        // This deletes the Dday row only; widget links to it are dropped through
        // DdayWidgetTable.deleteByDdayId.
        return delete(context, id);
    }

    /**
     * Returns the live cache list, newest first.
     */
    public final ArrayList<DdayRow> getRows() {
        return rows;
    }
}
