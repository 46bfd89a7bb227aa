/*
 * Holds the values of one schedule row exactly as given to the constructor, unchecked, together
 * with the adapter the row belongs to; all fields stay mutable.
 */
package com.bellatia.calc.interest.ui.adapter;

/**
 * One instalment of the loan payment schedule shown by ScheduleAdapter.
 */
final class ScheduleItem {
    // parent
    final ScheduleAdapter adapter;

    int no;
    double payment;
    double principal;
    double interest;
    double balance;

    ScheduleItem(ScheduleAdapter adapter, int no, double payment, double principal, double interest, double balance) {
        this.adapter = adapter;
        this.no = no;
        this.payment = payment;
        this.principal = principal;
        this.interest = interest;
        this.balance = balance;
    }
}
