/*
 * Confirm button of PendingPraisePrompt: starts a SubmitPraisesTask, given the manager and its
 * chapter list, on the reading activity's background runner.
 */
package com.jaltelio.QDReader.analytics;

import android.content.DialogInterface;

import java.util.ArrayList;

final class SubmitPraisesListener
  implements DialogInterface.OnClickListener
{
  final PendingPraisePrompt prompt;
  
  SubmitPraisesListener(PendingPraisePrompt paramPrompt)
  {
    this.prompt = paramPrompt;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    PraiseManager localPraiseManager = PendingPraisePrompt.getListener(this.prompt);
    ArrayList localArrayList = PendingPraisePrompt.getListener(this.prompt).chapters;
    // Passes the list read at click time; a later refresh replacing chapters does not change what
    // this task gets.
    localPraiseManager.activity.runInBackground(new SubmitPraisesTask(localPraiseManager, localArrayList));
  }
}
