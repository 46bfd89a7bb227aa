/*
 * Carries the four schedule arrays built by calcLoan, all one slot per row. Once the switch to
 * results is done, it loads them into the schedule adapter and attaches the spacer footer.
 */
package com.bellatia.calc.interest.ui.calc;

final class LoanScheduleUpdater implements AnimationCallback {
    final LoanFragment fragment;
    final double[] payments;
    final double[] principals;
    final double[] interests;
    final double[] balances;

    LoanScheduleUpdater(LoanFragment loanFragment, double[] payments,
            double[] principals, double[] interests, double[] balances) {
        this.fragment = loanFragment;
        this.payments = payments;
        this.principals = principals;
        this.interests = interests;
        this.balances = balances;
    }

    @Override
    public void onAnimationDone() {
        this.fragment.scheduleAdapter.setData(payments, principals, interests, balances);
        // The footer-count check keeps repeated calculations from stacking spacer rows.
        if (this.fragment.listView.getFooterViewsCount() == 0) {
            this.fragment.listView.addFooterView(this.fragment.footerView);
        }
    }
}
