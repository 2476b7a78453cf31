/*
 * Handles a tap on a list row in a CustomAlertDialog by recording the row in the
 * ChoiceListAdapter. It then forwards the same position as the "which" argument to the
 * DialogInterface listener, and the dialog stays open.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

final class DialogItemClickListener2
  implements AdapterView.OnItemClickListener
{
  private final ChoiceListAdapter choiceState;
  private final DialogInterface.OnClickListener clickListener;
  final CustomAlertDialog dialogWrapper;
  
  DialogItemClickListener2(CustomAlertDialog customAlertDialog, ChoiceListAdapter choiceListAdapter, DialogInterface.OnClickListener onClickListener)
  {
    this.dialogWrapper = customAlertDialog;
    this.choiceState = choiceListAdapter;
    this.clickListener = onClickListener;
  }
  
  @Override
  public final void onItemClick(AdapterView adapterView, View view, int position, long id)
  {
    // The checked position is stored before the callback, so the listener already sees the new
    // choice.
    choiceState.checkedPosition = position;
    // The listener has no null check here, so one must be supplied.
    clickListener.onClick(dialogWrapper.dialog, position);
  }
}
