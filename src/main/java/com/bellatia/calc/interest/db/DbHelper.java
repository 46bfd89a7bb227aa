/*
 * Opens the app's one SQLite file through a shared helper. On first use it builds every table in
 * its newest layout, and it migrates older files step by step. It also offers small insert,
 * update, delete and query steps to the table classes. Each step locks on the helper instance,
 * opens a writable database, runs one statement and closes it again, so getInstance must have run
 * before getDatabase or closeDatabase. Schema statements catch and print their SQLException, so a
 * failed CREATE or ALTER does not abort onCreate or onUpgrade.
 */
package com.bellatia.calc.interest.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bellatia.calc.interest.log.DebugLog;

public final class DbHelper extends SQLiteOpenHelper {

    /**
     * Raising this makes the framework call onUpgrade with the stored version. For example, a file
     * stored at 7 runs the <8, <9 and <10 blocks there.
     */
    private static final int DB_VERSION = 10;
    private static final String DB_NAME = "calc.db";
    /**
     * Created lazily by getInstance. It is also the monitor that every database step here and in
     * ShoppingHistoryTable synchronizes on.
     */
    private static DbHelper instance;
    /**
     * Log tag used by onUpgrade.
     */
    private final String tag = "DBHelper";

    private DbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * The first context passed builds the helper; later calls return that same helper whatever
     * context they pass.
     */
    public static DbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DbHelper(context);
        }
        return instance;
    }

    /**
     * Returns null before getInstance has run. If opening throws, the helper is closed and one
     * more open is tried; a second failure is printed and null is returned.
     */
    public static SQLiteDatabase getDatabase() {
        if (instance == null)
            return null;

        try {
            return instance.getWritableDatabase();
        } catch (SQLException e) {
            try {
                instance.close();
                return instance.getWritableDatabase();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Closes the helper's open database, and the next getDatabase reopens it. Like getDatabase,
     * this needs getInstance to have run first.
     */
    public static void closeDatabase() {
        instance.close();
    }

    // The table classes' shared database steps: each opens and closes the database under the lock.

    static long insert(Context context, String table, ContentValues values) {
        // Returns the new row id, or -1 when SQLite rejects the row, such as a second row with an
        // id already present, since id is the primary key.
        synchronized (getInstance(context)) {
            long result = getDatabase().insert(table, null, values);
            closeDatabase();
            return result;
        }
    }

    /** Returns the number of rows changed. */
    static int update(Context context, String table, ContentValues values, int id) {
        // Matches on the id column through a bound argument. For example, id 4 is bound as "4",
        // which gives 1 when that row exists and 0 otherwise.
        synchronized (getInstance(context)) {
            int affected = getDatabase().update(table, values, "id=?", new String[] { String.valueOf(id) });
            closeDatabase();
            return affected;
        }
    }

    /** Returns the number of rows deleted; a null where deletes them all. */
    static int delete(Context context, String table, String where, String... args) {
        // The args fill the ? marks in where, in order; with no args, where must hold no
        // placeholders.
        synchronized (getInstance(context)) {
            int affected = getDatabase().delete(table, where, args);
            closeDatabase();
            return affected;
        }
    }

    /** Returns the highest id, or 0 for an empty table. */
    static int maxId(Context context, String table) {
        // Orders by id descending with a limit of one row, no where clause and no args, so ids 3,
        // 7 and 5 give 7.
        return queryInt(context, table, "id", "id desc", null);
    }

    /** Counts the rows matching where (all rows when it is null). */
    static int count(Context context, String table, String where, String... args) {
        // COUNT(id) skips rows whose id is null. With no match, the aggregate still returns one
        // row holding 0.
        return queryInt(context, table, "COUNT(id)", null, where, args);
    }

    /** The first row's value of column, or 0 when no row matches. */
    private static int queryInt(Context context, String table, String column, String orderBy, String where,
            String... args) {
        synchronized (getInstance(context)) {
            // The limit "1" keeps only the first row after ordering, and only the one requested
            // column is read.
            Cursor cursor = getDatabase().query(table, new String[] { column }, where, args, null, null, orderBy, "1");
            // An empty result gives 0, so maxId gives the same 0 for an empty table as for one
            // whose highest id is 0.
            int value = cursor.moveToFirst() ? cursor.getInt(0) : 0;
            closeDatabase();
            cursor.close();
            return value;
        }
    }

    // 테이블 생성
    @Override
    public final void onCreate(SQLiteDatabase db) {
        // Runs only for a file with no stored version, and builds every table directly in the
        // newest layout, memo, date, unit and widget columns included, so no onUpgrade step runs
        // afterwards. All of it runs in one transaction that is always marked successful, since
        // each statement catches its own SQLException.
        db.beginTransaction();

        // 계산 결과
        try {
            // Formula, result and info stored as text under an id; no onUpgrade step alters this
            // table.
            db.execSQL("CREATE TABLE IF NOT EXISTS CalcHistory ("
                    + "id INT PRIMARY KEY," + "formula TEXT," + "result TEXT," + "info TEXT)");
        } catch (SQLException e) { e.printStackTrace(); }

        // 이자 계산 결과
        try {
            // Amounts, rates and results are TEXT; ignore_first_month is the one INT column,
            // defaulting to 0. The memo and date columns match what onUpgrade adds to older files.
            db.execSQL("CREATE TABLE IF NOT EXISTS InterestHistory ("
                    + "id INT PRIMARY KEY,"
                    + "savings_type TEXT,"
                    + "interest_type TEXT,"
                    + "calc_type TEXT,"
                    + "amount TEXT,"
                    + "period TEXT,"
                    + "int_rate TEXT,"
                    + "tax_rate TEXT,"
                    + "ignore_first_month INT DEFAULT '0',"
                    + "amount2 TEXT,"
                    + "expected_deposit TEXT,"
                    + "total_principal TEXT,"
                    + "pretax_interest TEXT,"
                    + "taxes TEXT,"
                    + "aftertax_interest TEXT,"
                    + "total_savings TEXT,"
                    + "apr TEXT,"
                    + "memo TEXT,"
                    + "date TEXT)");
        } catch (SQLException e) { e.printStackTrace(); }

        // D-Day
        createDdayTable(db);

        // D-Day 위젯
        createDdayWidgetTable(db);

        // 대출 계산 결과
        createLoanHistoryTable(db);

        // 할인 계산 결과
        createDiscountHistoryTable(db);

        // 건강 계산 결과
        createHealthHistoryTable(db);

        // Tip Calculator History
        createTipHistoryTable(db);

        // VAT Calculator History
        createVatHistoryTable(db);

        // Fuel Efficiency Calculator History
        createFuelHistoryTable(db);

        createShoppingTables(db);

        // Commits the batch; endTransaction without this flag would roll back every table created
        // here.
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * The steps are cumulative: every block whose bound is above oldVersion runs, in ascending
     * order. For example, oldVersion 6 runs the <7, <8, <9 and <10 blocks, adding FuelHistory, the
     * discount-unit and Dday columns, DdayWidget, the shopping tables and the date columns.
     * newVersion is only logged.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DebugLog.info(tag, "onUpgrade, oldVersion: " + oldVersion + ", newVersion: " + newVersion);
        if (oldVersion < 2) {
            createDdayTable(db);
        }
        if (oldVersion < 3) {
            createLoanHistoryTable(db);
        }
        // Each memo ALTER has its own try. When oldVersion is below 3, LoanHistory was just
        // created above with a memo column, so only its own ALTER throws and is printed.
        if (oldVersion < 4) {
            // 메모 필드 추가
            if (oldVersion < 4) {
                try {
                    db.execSQL("ALTER TABLE InterestHistory ADD COLUMN memo TEXT");
                } catch (SQLException e) { e.printStackTrace(); }
            }
            if (oldVersion < 4) {
                try {
                    db.execSQL("ALTER TABLE LoanHistory ADD COLUMN memo TEXT");
                } catch (SQLException e) { e.printStackTrace(); }
            }

            // Built with the newest layout, so discount_unit, extra_discount_unit and date are
            // already present, and the later ALTERs on this table throw and are caught.
            createDiscountHistoryTable(db);
        }

        if (oldVersion < 5) {
            createTipHistoryTable(db);
            createHealthHistoryTable(db);
        }

        if (oldVersion < 6) {
            createVatHistoryTable(db);
        }

        if (oldVersion < 7) {
            createFuelHistoryTable(db);
            // discount_unit, extra_discount_unit 추가
            if (oldVersion < 7) {
                // Both ALTERs share one try, so if the first throws, the second is skipped. When
                // oldVersion is below 4, the table made above already has both columns, so no
                // column ends up missing.
                try {
                    db.execSQL("ALTER TABLE DiscountHistory ADD COLUMN discount_unit TEXT DEFAULT 'p'");
                    db.execSQL("ALTER TABLE DiscountHistory ADD COLUMN extra_discount_unit TEXT DEFAULT 'p'");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }

        if (oldVersion < 8) {
            // widget_color, text_align, text_color, text_shadow_color 추가
            if (oldVersion < 8) {
                // All four Dday ALTERs share one try. A Dday created by the <2 step already has
                // these columns, so the first ALTER throws and the other three are skipped.
                try {
                    db.execSQL("ALTER TABLE Dday ADD COLUMN widget_color INT");
                    db.execSQL("ALTER TABLE Dday ADD COLUMN text_align TEXT DEFAULT 'RIGHT_BOTTOM'");
                    db.execSQL("ALTER TABLE Dday ADD COLUMN text_color INT DEFAULT -1");
                    db.execSQL("ALTER TABLE Dday ADD COLUMN text_shadow_color INT");
                } catch (SQLException e) { e.printStackTrace(); }
            }

            // DdayWidget 테이블 추가
            createDdayWidgetTable(db);
        }

        // Both tables are created with their full columns, including date, and the date step below
        // does not touch them.
        if (oldVersion < 9) {
            createShoppingTables(db);
        }

        if (oldVersion < 10) {
            // date 값 추가 (히스토리 생성일)
            if (oldVersion < 10) {
                // Tables created by later steps already have a date column, so their ALTER fails;
                // each ALTER has its own try, so such a failure skips none of the others.
                try {
                    db.execSQL("ALTER TABLE InterestHistory ADD COLUMN date TEXT");
                } catch (SQLException e) { e.printStackTrace(); }
                try {
                    db.execSQL("ALTER TABLE DiscountHistory ADD COLUMN date TEXT");
                } catch (SQLException e) { e.printStackTrace(); }
                try {
                    db.execSQL("ALTER TABLE LoanHistory ADD COLUMN date TEXT");
                } catch (SQLException e) { e.printStackTrace(); }
                try {
                    db.execSQL("ALTER TABLE HealthHistory ADD COLUMN date TEXT");
                } catch (SQLException e) { e.printStackTrace(); }
                try {
                    db.execSQL("ALTER TABLE TipHistory ADD COLUMN date TEXT");
                } catch (SQLException e) { e.printStackTrace(); }
                try {
                    db.execSQL("ALTER TABLE VatHistory ADD COLUMN date TEXT");
                } catch (SQLException e) { e.printStackTrace(); }
                try {
                    db.execSQL("ALTER TABLE FuelHistory ADD COLUMN date TEXT");
                } catch (SQLException e) { e.printStackTrace(); }
            }
        }
    }

    // D-Day
    private static void createDdayTable(SQLiteDatabase db) {
        try {
            // Holds the newest Dday layout, so both onCreate and the <2 step produce the widget
            // and text columns that the <8 step adds to older tables. The text_align default is
            // the name of a TextAlign constant.
            db.execSQL("CREATE TABLE IF NOT EXISTS Dday ("
                    + "id INT PRIMARY KEY,"
                    + "image TEXT,"
                    + "day_type INT,"
                    + "memo TEXT,"
                    + "date INT,"
                    + "target_date INT,"
                    + "plus_day INT,"
                    + "minus_day INT,"
                    + "widget_color INT,"
                    + "text_align TEXT DEFAULT 'RIGHT_BOTTOM',"
                    + "text_color INT DEFAULT -1,"
                    + "text_shadow_color INT)");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // DdayWidget
    private static void createDdayWidgetTable(SQLiteDatabase db) {
        try {
            // Keyed by widget_id with one dday_id each, so inserting a second row for the same
            // widget_id fails on the primary key.
            db.execSQL("CREATE TABLE IF NOT EXISTS DdayWidget ("
                    + "widget_id INT PRIMARY KEY,"
                    + "dday_id INT)");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // LoanHistory
    private static void createLoanHistoryTable(SQLiteDatabase db) {
        try {
            // Already includes memo and date, so on files below version 3 the later memo and date
            // ALTERs on this table throw and are caught.
            db.execSQL("CREATE TABLE IF NOT EXISTS LoanHistory ("
                    + "id INT PRIMARY KEY," + "savings_type TEXT,"
                    + "grace_period TEXT," + "principal TEXT," + "period TEXT,"
                    + "int_rate TEXT," + "monthly_payment TEXT,"
                    + "total_payment TEXT," + "monthly_interest TEXT,"
                    + "total_interest TEXT," + "memo TEXT," + "date TEXT)");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // DiscountHistory
    private static void createDiscountHistoryTable(SQLiteDatabase db) {
        try {
            // The two unit columns default to 'p' both here and in the <7 ALTERs, so rows saved
            // without a unit read the same value however the table was made.
            db.execSQL("CREATE TABLE IF NOT EXISTS DiscountHistory ("
                    + "id INT PRIMARY KEY,"
                    + "calc_type TEXT,"
                    + "principal TEXT," + "tax_rate TEXT,"
                    + "rate TEXT,"
                    + "discount_unit TEXT DEFAULT 'p',"
                    + "extra_rate TEXT,"
                    + "extra_discount_unit TEXT DEFAULT 'p',"
                    + "minus_amount TEXT,"
                    + "extra_minus_amount TEXT,"
                    + "final_amount TEXT,"
                    + "memo TEXT," + "date TEXT)");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // Health History
    private static void createHealthHistoryTable(SQLiteDatabase db) {
        try {
            // Each body measure has its own paired _unit column, and every value is TEXT.
            db.execSQL("CREATE TABLE IF NOT EXISTS HealthHistory ("
                    + "id INT PRIMARY KEY,"
                    + "age TEXT,"
                    + "gender TEXT,"

                    + "height TEXT,"
                    + "height_unit TEXT,"
                    + "weight TEXT,"
                    + "weight_unit TEXT,"

                    + "waist TEXT,"
                    + "waist_unit TEXT,"
                    + "neck TEXT,"
                    + "neck_unit TEXT,"
                    + "hip TEXT,"
                    + "hip_unit TEXT,"

                    + "memo TEXT,"
                    + "date TEXT)");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // Tip Calculator History
    private static void createTipHistoryTable(SQLiteDatabase db) {
        try {
            // Tip inputs are stored as TEXT alongside memo and date.
            db.execSQL("CREATE TABLE IF NOT EXISTS TipHistory ("
                    + "id INT PRIMARY KEY,"
                    + "bill_amount TEXT,"
                    + "tip_percent TEXT,"
                    + "sales_tax TEXT,"
                    + "num_people TEXT,"
                    + "memo TEXT,"
                    + "date TEXT)");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // VAT Calculator History
    private static void createVatHistoryTable(SQLiteDatabase db) {
        try {
            // VAT amounts, unit type and round type are stored as TEXT.
            db.execSQL("CREATE TABLE IF NOT EXISTS VatHistory ("
                    + "id INT PRIMARY KEY,"
                    + "vat_rate TEXT,"

                    + "gross_amount TEXT,"
                    + "net_amount TEXT,"
                    + "vat_amount TEXT,"
                    + "vat_unit_type TEXT,"
                    + "vat_round_type TEXT,"

                    + "memo TEXT,"
                    + "date TEXT)");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // Fuel Efficiency Calculator History
    private static void createFuelHistoryTable(SQLiteDatabase db) {
        try {
            // Fuel amount, distance, economy and price are stored as TEXT with their unit.
            db.execSQL("CREATE TABLE IF NOT EXISTS FuelHistory ("
                    + "id INT PRIMARY KEY,"
                    + "calc_type TEXT,"

                    + "fuel_unit TEXT,"

                    + "fuel_amount TEXT,"
                    + "fuel_distance TEXT,"
                    + "fuel_economy TEXT,"
                    + "fuel_price TEXT,"
                    + "memo TEXT,"
                    + "date TEXT)");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both CREATEs share one try, so if the first throws, ShoppingDetail is not created. IF NOT
     * EXISTS makes a repeat call change nothing for tables already present.
     */
    private static void createShoppingTables(SQLiteDatabase db) {
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS ShoppingHistory ("
                    + "id INT PRIMARY KEY," + "memo TEXT," + "date TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS ShoppingDetail (" +
                    "id INT PRIMARY KEY," +
                    "sel INT," +
                    "name TEXT," +
                    "cost TEXT," +
                    "pid INT)");

        } catch (SQLException e) { e.printStackTrace(); }
    }
}
