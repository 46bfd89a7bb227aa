/*
 * Parcelable creator that builds DiscountHistoryTable.DiscountHistoryRow objects from a Parcel via
 * the row's Parcel constructor, plus typed arrays.
 */
package com.bellatia.calc.interest.db;

import android.os.Parcel;
import android.os.Parcelable;

final class DiscountHistoryRowCreator implements Parcelable.Creator {

   public final Object[] newArray(int size) {
      return new DiscountHistoryTable.DiscountHistoryRow[size];
   }

   public final Object createFromParcel(Parcel p) {
      return new DiscountHistoryTable.DiscountHistoryRow(p);
   }
}
