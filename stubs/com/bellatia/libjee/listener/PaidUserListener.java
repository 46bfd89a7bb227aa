/* Stand-in for the missing library com.bellatia.libjee: answer of the paid-user check. */
package com.bellatia.libjee.listener;

public interface PaidUserListener {
    void onPaidUserUpdated(int returnValue);
}
