/*
 * Click handler for MaybeInterestedInAdapter items that reads each view's tag as an index and
 * loads a user list for two of those indexes.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

final class InterestClickListener
  implements View.OnClickListener
{
  final MaybeInterestedInAdapter adapter;

  InterestClickListener(MaybeInterestedInAdapter adapter)
  {
    this.adapter = adapter;
  }

  @Override
  public final void onClick(View view)
  {
    // Adding one to the tag gives a position: tag 2 loads list type 1, tag 5 loads type 2, and any
    // other tag does nothing.
    int position = Integer.valueOf(view.getTag().toString()).intValue() + 1;
    if (position == 3)
      MaybeInterestedInActivity.loadUserList(MaybeInterestedInAdapter.getActivity(adapter), 1);
    else if (position == 6)
      MaybeInterestedInActivity.loadUserList(MaybeInterestedInAdapter.getActivity(adapter), 2);
  }
}
