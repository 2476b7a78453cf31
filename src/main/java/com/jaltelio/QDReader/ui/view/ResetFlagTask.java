/*
 * Runnable that sets the owner's readRewardClaimed flag back to false whenever it runs.
 */
package com.jaltelio.QDReader.ui.view;

final class ResetFlagTask
  implements Runnable
{

  ResetFlagTask(ShowBookHeaderView showbookheaderview)
  {
    super();
    owner = showbookheaderview;
  }

  @Override
  public final void run()
  {
    owner.readRewardClaimed = false;
  }

  final ShowBookHeaderView owner;
}
