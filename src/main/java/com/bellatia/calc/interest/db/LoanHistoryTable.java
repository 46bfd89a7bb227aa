/*
 * Persists loan-calculator results in the LoanHistory table and keeps them in the row list
 * inherited from CachedTable. Each row converts three ways: from a cursor by column position, to
 * ContentValues by column name, and to and from a Parcel by field order. The repayment type
 * travels as its enum constant name in all three. getInstance hands out one shared table, insert
 * and update save rows, and the static exists checks the database for an identical calculation.
 */
package com.bellatia.calc.interest.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.bellatia.calc.interest.ui.calc.RepaymentType;
import com.bellatia.libjee.utils.CalendarDate;

import java.util.ArrayList;

/**
 * Loan calculator history; savings_type holds the repayment type and grace_period the
 * interest-only period.
 * Rows are cached newest first, like ShoppingHistoryTable.
 */
public final class LoanHistoryTable extends CachedTable<LoanHistoryTable.LoanHistoryRow> {

    /**
     * One LoanHistory record; the Parcel order is id, then the columns in table order.
     */
    public static class LoanHistoryRow extends Row implements Parcelable {

        /**
         * Written with name() everywhere, so it must be set before the row is stored, parcelled or
         * passed to exists.
         */
        public RepaymentType repayType;
        /**
         * Text fields are stored and parcelled as given, without numeric conversion.
         */
        public String interestOnlyPeriod;
        public String principal;
        public String period;
        public String interestRate;
        public String monthlyPayment;
        public String totalPayment;
        public String monthlyInterest;
        public String totalInterest;
        public String memo;
        public String date;

        /**
         * An id of -1 marks a row not yet stored, so insert assigns the next id and stamps the
         * date.
         */
        public LoanHistoryRow() {
            id = -1;
        }

        /**
         * Must read in the same order writeToParcel writes. A repayment name with no matching
         * constant makes valueOf throw IllegalArgumentException.
         */
        public LoanHistoryRow(Parcel src) {
            id = src.readInt();
            repayType = RepaymentType.valueOf(src.readString());
            interestOnlyPeriod = src.readString();
            principal = src.readString();
            period = src.readString();
            interestRate = src.readString();
            monthlyPayment = src.readString();
            totalPayment = src.readString();
            monthlyInterest = src.readString();
            totalInterest = src.readString();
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
            dest.writeString(repayType.name());
            dest.writeString(interestOnlyPeriod);
            dest.writeString(principal);
            dest.writeString(period);
            dest.writeString(interestRate);
            dest.writeString(monthlyPayment);
            dest.writeString(totalPayment);
            dest.writeString(monthlyInterest);
            dest.writeString(totalInterest);
            dest.writeString(memo);
            dest.writeString(date);
        }

        /**
         * Parcelable looks this field up by the name CREATOR to rebuild rows.
         */
        public static final Creator CREATOR = new LoanHistoryRowCreator();
    }

    private static LoanHistoryTable instance;

    /**
     * The first call creates the table and loads its cache with this context. Later calls return
     * that object and ignore their argument.
     */
    public static LoanHistoryTable getInstance(Context context) {
        if (instance == null) {
            instance = new LoanHistoryTable(context);
        }
        return instance;
    }

    private LoanHistoryTable(Context context) {
        // The positions in this array match the indices fromCursor reads, from id at 0 through
        // date at 11, so the two must change together.
        super("LoanHistory", new String[] { "id", "savings_type", "grace_period", "principal", "period",
                "int_rate", "monthly_payment", "total_payment", "monthly_interest", "total_interest",
                "memo", "date" });
        load(context);
    }

    @Override
    LoanHistoryRow fromCursor(Cursor cursor) {
        LoanHistoryRow row = new LoanHistoryRow();
        row.id = cursor.getInt(0);
        // A stored name that matches no RepaymentType constant makes valueOf throw.
        row.repayType = RepaymentType.valueOf(cursor.getString(1));
        row.interestOnlyPeriod = cursor.getString(2);
        row.principal = cursor.getString(3);
        row.period = cursor.getString(4);
        row.interestRate = cursor.getString(5);
        row.monthlyPayment = cursor.getString(6);
        row.totalPayment = cursor.getString(7);
        row.monthlyInterest = cursor.getString(8);
        row.totalInterest = cursor.getString(9);
        row.memo = cursor.getString(10);
        row.date = cursor.getString(11);
        return row;
    }

    @Override
    ContentValues toContentValues(LoanHistoryRow row) {
        ContentValues values = new ContentValues();
        // Each key must match a name in the constructor's column array.
        values.put("id", row.id);
        values.put("savings_type", row.repayType.name());
        values.put("grace_period", row.interestOnlyPeriod);
        values.put("principal", row.principal);
        values.put("period", row.period);
        values.put("int_rate", row.interestRate);
        values.put("monthly_payment", row.monthlyPayment);
        values.put("total_payment", row.totalPayment);
        values.put("monthly_interest", row.monthlyInterest);
        values.put("total_interest", row.totalInterest);
        values.put("memo", row.memo);
        values.put("date", row.date);
        return values;
    }

    /**
     * True when a stored row has the same values in every column but id, memo and date.
     */
    public static boolean exists(Context context, LoanHistoryRow row) {
        // Binds the nine arguments in order to the nine placeholders, so both lists must keep the
        // same sequence. For example, recalculating identical inputs returns true even if the
        // earlier row was saved with a memo.
        return DbHelper.count(context, "LoanHistory",
                "savings_type=? AND grace_period=? AND principal=? AND period=? AND "
                + "int_rate=? AND monthly_payment=? AND total_payment=? AND "
                + "monthly_interest=? AND total_interest=?",
                new String[] { row.repayType.name(), row.interestOnlyPeriod, row.principal, row.period,
                        row.interestRate, row.monthlyPayment, row.totalPayment, row.monthlyInterest,
                        row.totalInterest }) > 0;
    }

    /**
     * Stamps today's date on a new row (id -1).
     */
    public final int insert(Context context, LoanHistoryRow row) {
        // Only a row still at -1 gets today's date; a row that already has an id keeps its own.
        if (row.id == -1) {
            row.date = new CalendarDate().toString();
        }
        return add(context, row);
    }

    public final int update(Context context, LoanHistoryRow row) {
        // Delegates to replace and returns its result, leaving the date as it is.
        return replace(context, row);
    }

    /**
     * Returns the live cache list, newest first.
     */
    public final ArrayList<LoanHistoryRow> getList() {
        // Changing the returned list alters only the cache, not the database.
        return rows;
    }
}
