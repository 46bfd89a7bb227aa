/*
 * Parcelable creator building DdayWidgetTable.DdayWidgetRow objects from a Parcel via that row's
 * Parcel constructor, and typed arrays.
 */
package com.bellatia.calc.interest.db;

import android.os.Parcel;
import android.os.Parcelable;

final class DdayWidgetRowCreator implements Parcelable.Creator {

   public final Object[] newArray(int size) {
      return new DdayWidgetTable.DdayWidgetRow[size];
   }

   public final Object createFromParcel(Parcel p) {
      return new DdayWidgetTable.DdayWidgetRow(p);
   }
}
