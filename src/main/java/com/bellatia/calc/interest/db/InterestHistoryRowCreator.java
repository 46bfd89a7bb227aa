/*
 * Parcelable creator that builds InterestHistoryTable.InterestHistoryRow objects from a Parcel via
 * the row's Parcel constructor, plus typed arrays.
 */
package com.bellatia.calc.interest.db;

import android.os.Parcel;
import android.os.Parcelable;

final class InterestHistoryRowCreator implements Parcelable.Creator {

   public final Object[] newArray(int size) {
      return new InterestHistoryTable.InterestHistoryRow[size];
   }

   public final Object createFromParcel(Parcel p) {
      return new InterestHistoryTable.InterestHistoryRow(p);
   }
}
