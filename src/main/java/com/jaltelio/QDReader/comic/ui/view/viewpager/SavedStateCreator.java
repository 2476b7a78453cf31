/*
 * Parcel callbacks for VerticalViewPager.SavedState: createFromParcel rebuilds one state from the
 * parcel with the given class loader, and newArray returns a typed array of the requested size.
 */
package com.jaltelio.QDReader.comic.ui.view.viewpager;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

final class SavedStateCreator
  implements ParcelableCompatCreatorCallbacks
{
  @Override
  public final Object createFromParcel(Parcel parcel, ClassLoader loader)
  {
    return new VerticalViewPager.SavedState(parcel, loader);
  }

  @Override
  public final Object[] newArray(int size)
  {
    return new VerticalViewPager.SavedState[size];
  }
}
