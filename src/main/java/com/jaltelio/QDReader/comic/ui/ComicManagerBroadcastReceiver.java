/*
 * Receiver that refreshes the manager activity's adapters on every broadcast it gets, without
 * checking the intent action.
 */
package com.jaltelio.QDReader.comic.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ComicManagerBroadcastReceiver extends BroadcastReceiver {
  final ComicManagerActivity activity;

  private ComicManagerBroadcastReceiver(final ComicManagerActivity activity) {
    this.activity = activity;
  }

  /**
   * The byte argument is ignored; this constructor only forwards to the private one.
   */
  ComicManagerBroadcastReceiver(final ComicManagerActivity activity, final byte unused) {
    this(activity);
  }

  @Override
  public final void onReceive(final Context context, final Intent intent) {
    activity.refreshAdapters();
  }
}
