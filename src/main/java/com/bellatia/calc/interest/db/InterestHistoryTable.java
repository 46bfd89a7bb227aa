/*
 * Persists savings-calculator results in the InterestHistory table and keeps them in the row list
 * inherited from CachedTable. A row moves three ways: out of a cursor by column position in
 * fromCursor, into ContentValues by column name in toContentValues, and through a Parcel in field
 * order. Those three orders have to stay in step with each other. Enum fields travel as their
 * constant names and are restored with valueOf. Callers take the one shared instance from
 * getInstance, save through insert or updateRow, and can call the static exists first to find an
 * identical calculation in the database rather than in the cache.
 */
package com.bellatia.calc.interest.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.bellatia.calc.interest.ui.calc.InterestCalcMode;
import com.bellatia.calc.interest.ui.calc.CompoundFrequency;
import com.bellatia.calc.interest.ui.calc.SavingsType;
import com.bellatia.libjee.utils.CalendarDate;

import java.util.ArrayList;

/**
 * Savings interest calculator history.
 * Rows are cached newest first, like ShoppingHistoryTable.
 */
public final class InterestHistoryTable extends CachedTable<InterestHistoryTable.InterestHistoryRow> {

    /**
     * One InterestHistory record; the Parcel order is id, then the columns in table order.
     */
    public static class InterestHistoryRow extends Row implements Parcelable {

        /**
         * The three enum fields are written with name(), so they must be set before the row is
         * stored, parcelled or passed to exists.
         */
        public SavingsType savingsType;
        public CompoundFrequency interestType;
        public InterestCalcMode calcType;
        /**
         * Inputs and results are kept as text and are stored and parcelled unchanged, with no
         * numeric conversion here.
         */
        public String depositAmount;
        public String period;
        public String interestRate;
        public String taxRate;
        /**
         * Stored in ignore_first_month as 1 or 0 and parcelled as an int the same way.
         */
        public boolean ignoreFirstMonth;
        /**
         * Goes to the column amount2, while depositAmount goes to amount.
         */
        public String initialDeposit;
        /**
         * Goes to the column expected_deposit.
         */
        public String calculatedMonthlyDeposit;
        public String totalPrincipal;
        public String preTaxInterest;
        public String taxes;
        public String afterTaxInterest;
        public String totalSavings;
        public String apr;
        public String memo;
        public String date;

        /**
         * An id of -1 marks a row not yet stored, so insert assigns the next id and stamps the
         * date.
         */
        public InterestHistoryRow() {
            id = -1;
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them, so a new field must be
         * added at the same position in both. A name that matches no enum constant makes valueOf
         * throw IllegalArgumentException.
         */
        public InterestHistoryRow(Parcel src) {
            id = src.readInt();
            savingsType = SavingsType.valueOf(src.readString());
            interestType = CompoundFrequency.valueOf(src.readString());
            calcType = InterestCalcMode.valueOf(src.readString());
            depositAmount = src.readString();
            period = src.readString();
            interestRate = src.readString();
            taxRate = src.readString();
            // Any nonzero int reads as true; writeToParcel only writes 1 or 0.
            ignoreFirstMonth = src.readInt() != 0;
            initialDeposit = src.readString();
            calculatedMonthlyDeposit = src.readString();
            totalPrincipal = src.readString();
            preTaxInterest = src.readString();
            taxes = src.readString();
            afterTaxInterest = src.readString();
            totalSavings = src.readString();
            apr = src.readString();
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
            dest.writeString(savingsType.name());
            dest.writeString(interestType.name());
            dest.writeString(calcType.name());
            dest.writeString(depositAmount);
            dest.writeString(period);
            dest.writeString(interestRate);
            dest.writeString(taxRate);
            dest.writeInt(ignoreFirstMonth ? 1 : 0);
            dest.writeString(initialDeposit);
            dest.writeString(calculatedMonthlyDeposit);
            dest.writeString(totalPrincipal);
            dest.writeString(preTaxInterest);
            dest.writeString(taxes);
            dest.writeString(afterTaxInterest);
            dest.writeString(totalSavings);
            dest.writeString(apr);
            dest.writeString(memo);
            dest.writeString(date);
        }

        /**
         * The Parcelable mechanism finds this field by its exact name, CREATOR, when it rebuilds
         * rows from a Parcel.
         */
        public static final Creator CREATOR = new InterestHistoryRowCreator();
    }

    private static InterestHistoryTable instance;

    /**
     * The first call builds the table with the given context, and the constructor also loads the
     * cache. Later calls return the same object and do not use their context.
     */
    public static InterestHistoryTable getInstance(Context context) {
        if (instance == null) {
            instance = new InterestHistoryTable(context);
        }
        return instance;
    }

    /**
     * This array fixes each column's position, and fromCursor reads matching indices, from id at 0
     * through date at 18. Reordering or inserting a column therefore means changing fromCursor
     * too.
     */
    private InterestHistoryTable(Context context) {
        super("InterestHistory", new String[] { "id", "savings_type", "interest_type", "calc_type", "amount",
                "period", "int_rate", "tax_rate", "ignore_first_month", "amount2", "expected_deposit",
                "total_principal", "pretax_interest", "taxes", "aftertax_interest", "total_savings",
                "apr", "memo", "date" });
        // load runs only after super has received the table name and columns.
        load(context);
    }

    @Override
    InterestHistoryRow fromCursor(Cursor cursor) {
        InterestHistoryRow row = new InterestHistoryRow();
        row.id = cursor.getInt(0);
        // Throws if the stored text is not the name of a current constant, for example after a
        // constant is renamed.
        row.savingsType = SavingsType.valueOf(cursor.getString(1));
        row.interestType = CompoundFrequency.valueOf(cursor.getString(2));
        row.calcType = InterestCalcMode.valueOf(cursor.getString(3));
        row.depositAmount = cursor.getString(4);
        row.period = cursor.getString(5);
        row.interestRate = cursor.getString(6);
        row.taxRate = cursor.getString(7);
        row.ignoreFirstMonth = cursor.getInt(8) != 0;
        row.initialDeposit = cursor.getString(9);
        row.calculatedMonthlyDeposit = cursor.getString(10);
        row.totalPrincipal = cursor.getString(11);
        row.preTaxInterest = cursor.getString(12);
        row.taxes = cursor.getString(13);
        row.afterTaxInterest = cursor.getString(14);
        row.totalSavings = cursor.getString(15);
        row.apr = cursor.getString(16);
        row.memo = cursor.getString(17);
        row.date = cursor.getString(18);
        return row;
    }

    @Override
    ContentValues toContentValues(InterestHistoryRow row) {
        ContentValues values = new ContentValues();
        // The keys are column names, not field names. The row's id is put as it is, including -1.
        values.put("id", row.id);
        values.put("savings_type", row.savingsType.name());
        values.put("interest_type", row.interestType.name());
        values.put("calc_type", row.calcType.name());
        values.put("amount", row.depositAmount);
        values.put("period", row.period);
        values.put("int_rate", row.interestRate);
        values.put("tax_rate", row.taxRate);
        // Uses the same 1/0 encoding that fromCursor decodes.
        values.put("ignore_first_month", row.ignoreFirstMonth ? 1 : 0);
        values.put("amount2", row.initialDeposit);
        values.put("expected_deposit", row.calculatedMonthlyDeposit);
        values.put("total_principal", row.totalPrincipal);
        values.put("pretax_interest", row.preTaxInterest);
        values.put("taxes", row.taxes);
        values.put("aftertax_interest", row.afterTaxInterest);
        values.put("total_savings", row.totalSavings);
        values.put("apr", row.apr);
        values.put("memo", row.memo);
        values.put("date", row.date);
        return values;
    }

    /**
     * True when a stored row has the same values in every column but id, memo and date.
     */
    public static boolean exists(Context context, InterestHistoryRow row) {
        // Each ? is bound in turn to the array below, so the clause and the array must list the
        // columns in the same sequence. The boolean is bound as "1" or "0" to match its stored
        // form. For example, saving the same inputs and results twice, once with a memo, makes the
        // second check return true.
        return DbHelper.count(context, "InterestHistory",
                "savings_type=? AND interest_type=? AND calc_type=? AND amount=? AND "
                + "period=? AND int_rate=? AND tax_rate=? AND ignore_first_month=? AND "
                + "amount2=? AND expected_deposit=? AND total_principal=? AND "
                + "pretax_interest=? AND taxes=? AND aftertax_interest=? AND "
                + "total_savings=? AND apr=?",
                new String[] { row.savingsType.name(), row.interestType.name(), row.calcType.name(),
                        row.depositAmount, row.period, row.interestRate, row.taxRate,
                        row.ignoreFirstMonth ? "1" : "0", row.initialDeposit,
                        row.calculatedMonthlyDeposit, row.totalPrincipal, row.preTaxInterest, row.taxes,
                        row.afterTaxInterest, row.totalSavings, row.apr }) > 0;
    }

    /**
     * Stamps today's date on a new row (id -1).
     */
    public final int insert(Context context, InterestHistoryRow row) {
        // A row that already has an id keeps its date, so saving an edited history entry through
        // insert does not change the date here.
        if (row.id == -1) {
            row.date = new CalendarDate().toString();
        }
        return add(context, row);
    }

    public final int updateRow(Context context, InterestHistoryRow row) {
        // Hands the row to replace and returns its result; the date is not restamped.
        return replace(context, row);
    }

    /**
     * Returns the live cache list, newest first.
     */
    public final ArrayList<InterestHistoryRow> getRows() {
        // Adding to or removing from the returned list changes the cache without touching the
        // database.
        return rows;
    }
}
