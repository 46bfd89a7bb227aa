/*
 * Persists VAT-calculator results in the VatHistory table and keeps them in the row list inherited
 * from CachedTable. Amounts are held as text, while the unit and rounding choices are enums
 * carried by constant name. Each row converts from a cursor by column position, to ContentValues
 * by column name, and to and from a Parcel by field order, and all three orders must agree.
 * Callers use the shared instance from getInstance, save through insert or updateRow, and can use
 * the static exists to find an identical calculation in the database.
 */
package com.bellatia.calc.interest.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.bellatia.calc.interest.ui.calc.RoundingType;
import com.bellatia.calc.interest.ui.calc.UnitSlot;
import com.bellatia.libjee.utils.CalendarDate;

import java.util.ArrayList;

/**
 * VAT calculator history.
 * Rows are cached newest first, like ShoppingHistoryTable.
 */
public final class VatHistoryTable extends CachedTable<VatHistoryTable.VatHistoryRow> {

    /**
     * One VatHistory record; the Parcel order is id, then the columns in table order.
     */
    public static class VatHistoryRow extends Row implements Parcelable {

        public String rate;
        public String grossAmount;
        public String netAmount;
        public String vatAmount;
        /**
         * Both enum fields are written with name(), so they must be set before the row is stored,
         * parcelled or checked with exists.
         */
        public UnitSlot unit;
        public RoundingType roundType;
        public String memo;
        public String date;

        /**
         * An id of -1 marks a row not yet stored, so insert assigns the next id and stamps the
         * date.
         */
        public VatHistoryRow() {
            id = -1;
        }

        /**
         * Must read in the same order writeToParcel writes. An enum name that matches no constant
         * makes valueOf throw IllegalArgumentException.
         */
        public VatHistoryRow(Parcel src) {
            id = src.readInt();
            rate = src.readString();
            grossAmount = src.readString();
            netAmount = src.readString();
            vatAmount = src.readString();
            unit = UnitSlot.valueOf(src.readString());
            roundType = RoundingType.valueOf(src.readString());
            memo = src.readString();
            date = src.readString();
        }

        @Override
        public int describeContents() {
            // Returns 0 because the parcel holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(rate);
            dest.writeString(grossAmount);
            dest.writeString(netAmount);
            dest.writeString(vatAmount);
            dest.writeString(unit.name());
            dest.writeString(roundType.name());
            dest.writeString(memo);
            dest.writeString(date);
        }

        /**
         * Parcelable finds this field by the name CREATOR to rebuild rows.
         */
        public static final Creator CREATOR = new VatHistoryRowCreator();
    }

    private static VatHistoryTable instance;

    /**
     * The first call creates and loads the table with this context; later calls ignore their
     * argument and return the same object.
     */
    public static VatHistoryTable getInstance(Context context) {
        if (instance == null) {
            instance = new VatHistoryTable(context);
        }
        return instance;
    }

    private VatHistoryTable(Context context) {
        // Positions here match the indices fromCursor reads, from id at 0 through date at 8.
        // vat_unit_type and vat_round_type hold enum constant names.
        super("VatHistory", new String[] { "id", "vat_rate", "gross_amount", "net_amount", "vat_amount",
                "vat_unit_type", "vat_round_type", "memo", "date" });
        load(context);
    }

    @Override
    VatHistoryRow fromCursor(Cursor cursor) {
        VatHistoryRow row = new VatHistoryRow();
        row.id = cursor.getInt(0);
        row.rate = cursor.getString(1);
        row.grossAmount = cursor.getString(2);
        row.netAmount = cursor.getString(3);
        row.vatAmount = cursor.getString(4);
        // Throws if the stored text is not the name of a current UnitSlot or RoundingType
        // constant.
        row.unit = UnitSlot.valueOf(cursor.getString(5));
        row.roundType = RoundingType.valueOf(cursor.getString(6));
        row.memo = cursor.getString(7);
        row.date = cursor.getString(8);
        return row;
    }

    @Override
    ContentValues toContentValues(VatHistoryRow row) {
        ContentValues values = new ContentValues();
        // Each key must match a name in the constructor's column array; unit and roundType go to
        // vat_unit_type and vat_round_type.
        values.put("id", row.id);
        values.put("vat_rate", row.rate);
        values.put("gross_amount", row.grossAmount);
        values.put("net_amount", row.netAmount);
        values.put("vat_amount", row.vatAmount);
        values.put("vat_unit_type", row.unit.name());
        values.put("vat_round_type", row.roundType.name());
        values.put("memo", row.memo);
        values.put("date", row.date);
        return values;
    }

    /**
     * True when a stored row has the same values in every column but id, memo and date.
     */
    public static boolean exists(Context context, VatHistoryRow row) {
        // The six arguments bind in order to the six placeholders, so both lists must keep the
        // same sequence. For example, the same rate and amounts with a different rounding type do
        // not count as existing.
        return DbHelper.count(context, "VatHistory",
                "vat_rate=? AND gross_amount=? AND net_amount=? AND vat_amount=? AND "
                + "vat_unit_type=? AND vat_round_type=?",
                new String[] { row.rate, row.grossAmount, row.netAmount, row.vatAmount, row.unit.name(),
                        row.roundType.name() }) > 0;
    }

    /**
     * Stamps today's date on a new row (id -1).
     */
    public final int insert(Context context, VatHistoryRow row) {
        // Only a row still at -1 gets today's date; an already stored row keeps its own.
        if (row.id == -1) {
            row.date = new CalendarDate().toString();
        }
        return add(context, row);
    }

    public final int updateRow(Context context, VatHistoryRow row) {
        // Delegates to replace and returns its result without restamping the date.
        return replace(context, row);
    }

    /**
     * Returns the live cache list, newest first.
     */
    public final ArrayList<VatHistoryRow> getRows() {
        // Changing the returned list alters the cache only, not the database.
        return rows;
    }
}
