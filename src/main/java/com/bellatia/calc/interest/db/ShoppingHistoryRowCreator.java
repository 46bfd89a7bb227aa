/*
 * Parcelable creator used by ShoppingHistoryRow.CREATOR; it rebuilds rows through their Parcel
 * constructor and makes typed row arrays.
 */
package com.bellatia.calc.interest.db;

import android.os.Parcel;
import android.os.Parcelable;

final class ShoppingHistoryRowCreator implements Parcelable.Creator {

   public final Object[] newArray(int size) {
      return new ShoppingHistoryTable.ShoppingHistoryRow[size];
   }

   public final Object createFromParcel(Parcel p) {
      return new ShoppingHistoryTable.ShoppingHistoryRow(p);
   }
}
