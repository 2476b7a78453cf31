/*
 * Expands one group of the game hall's expandable list on click, using the position and expanded
 * flag captured at construction. A group already marked expanded is left as it is.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;

final class ExpandGroupClickListener
  implements View.OnClickListener
{
  final GameHallAdapter group;
  private final boolean expanded;
  private final int groupPosition;

  ExpandGroupClickListener(GameHallAdapter paramGameHallAdapter, boolean paramBoolean, int paramInt)
  {
    group = paramGameHallAdapter;
    expanded = paramBoolean;
    groupPosition = paramInt;
  }

  public final void onClick(View paramView)
  {
    if (!expanded)
    	GameHallViewManage.getExpandableListView(group.hallManage).expandGroup(this.groupPosition);
  }
}
