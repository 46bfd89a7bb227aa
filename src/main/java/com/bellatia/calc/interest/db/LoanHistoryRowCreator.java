/*
 * Parcelable creator building LoanHistoryTable.LoanHistoryRow objects from a Parcel via the row's
 * Parcel constructor, and typed arrays.
 */
package com.bellatia.calc.interest.db;

import android.os.Parcel;
import android.os.Parcelable;

final class LoanHistoryRowCreator implements Parcelable.Creator {

   public final Object[] newArray(int size) {
      return new LoanHistoryTable.LoanHistoryRow[size];
   }

   public final Object createFromParcel(Parcel p) {
      return new LoanHistoryTable.LoanHistoryRow(p);
   }
}
