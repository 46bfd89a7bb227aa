/*
 * Parcelable creator that builds ShoppingDetailTable.ShoppingDetailRow objects from a Parcel via
 * the row's Parcel constructor, plus typed arrays.
 */
package com.bellatia.calc.interest.db;

import android.os.Parcel;
import android.os.Parcelable;

final class ShoppingDetailRowCreator implements Parcelable.Creator {

   public final Object[] newArray(int size) {
      return new ShoppingDetailTable.ShoppingDetailRow[size];
   }

   public final Object createFromParcel(Parcel p) {
      return new ShoppingDetailTable.ShoppingDetailRow(p);
   }
}
