/*
 * Parcelable creator building DdayTable.DdayRow objects from a Parcel via its Parcel constructor,
 * and typed arrays of them.
 */
package com.bellatia.calc.interest.db;

import android.os.Parcel;
import android.os.Parcelable;

final class DdayRowCreator implements Parcelable.Creator {

   public final Object[] newArray(int size) {
      return new DdayTable.DdayRow[size];
   }

   public final Object createFromParcel(Parcel p) {
      return new DdayTable.DdayRow(p);
   }
}
