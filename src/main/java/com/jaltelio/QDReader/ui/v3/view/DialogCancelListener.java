/*
 * Dialog button handler that, for any button, calls the reader's onDismissAll; the dialog and
 * button index go unused.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
  
  final ReadingLayout reader;

  DialogCancelListener(ReadingLayout readingLayout){
     this.reader = readingLayout;
  }
  
  @Override
  public final void onClick(DialogInterface dialogInterface, int i){
     this.reader.onDismissAll();
  }
}
