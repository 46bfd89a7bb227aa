/*
 * Parcelable creator that builds CalcHistoryTable.CalcHistoryRow objects from a Parcel through the
 * row's Parcel constructor, plus typed arrays of them.
 */
package com.bellatia.calc.interest.db;

import android.os.Parcel;
import android.os.Parcelable;

final class CalcHistoryRowCreator implements Parcelable.Creator {

   public final Object[] newArray(int size) {
      return new CalcHistoryTable.CalcHistoryRow[size];
   }

   public final Object createFromParcel(Parcel p) {
      return new CalcHistoryTable.CalcHistoryRow(p);
   }
}
