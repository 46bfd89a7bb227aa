/*
 * Parcelable creator that builds HealthHistoryTable.HealthHistoryRow objects from a Parcel via the
 * row's Parcel constructor, plus typed arrays.
 */
package com.bellatia.calc.interest.db;

import android.os.Parcel;
import android.os.Parcelable;

final class HealthHistoryRowCreator implements Parcelable.Creator {

   public final Object[] newArray(int size) {
      return new HealthHistoryTable.HealthHistoryRow[size];
   }

   public final Object createFromParcel(Parcel p) {
      return new HealthHistoryTable.HealthHistoryRow(p);
   }
}
