/*
 * Parcelable creator that builds TipHistoryTable.TipHistoryRow objects from a Parcel via the row's
 * Parcel constructor, plus typed arrays.
 */
package com.bellatia.calc.interest.db;

import android.os.Parcel;
import android.os.Parcelable;

final class TipHistoryRowCreator implements Parcelable.Creator {

   public final Object[] newArray(int size) {
      return new TipHistoryTable.TipHistoryRow[size];
   }

   public final Object createFromParcel(Parcel p) {
      return new TipHistoryTable.TipHistoryRow(p);
   }
}
