/*
 * Parcelable creator building FuelHistoryTable.FuelHistoryRow objects from a Parcel via the row's
 * Parcel constructor, and typed arrays.
 */
package com.bellatia.calc.interest.db;

import android.os.Parcel;
import android.os.Parcelable;

final class FuelHistoryRowCreator implements Parcelable.Creator {

   public final Object[] newArray(int size) {
      return new FuelHistoryTable.FuelHistoryRow[size];
   }

   public final Object createFromParcel(Parcel p) {
      return new FuelHistoryTable.FuelHistoryRow(p);
   }
}
