/*
 * Parcelable creator that builds VatHistoryTable.VatHistoryRow objects from a Parcel via the row's
 * Parcel constructor, plus typed arrays.
 */
package com.bellatia.calc.interest.db;

import android.os.Parcel;
import android.os.Parcelable;

final class VatHistoryRowCreator implements Parcelable.Creator {

   public final Object[] newArray(int size) {
      return new VatHistoryTable.VatHistoryRow[size];
   }

   public final Object createFromParcel(Parcel p) {
      return new VatHistoryTable.VatHistoryRow(p);
   }
}
