/*
 * Holds a UserTracker and six strings captured at construction and, when run, passes them
 * unchanged and in constructor order to UserTracker.doReport. Wrapping the call in a Runnable lets
 * it be handed to an executor, thread or handler and carried out later.
 */
package com.jaltelio.QDReader.analytics;

final class DialogRunnable
  implements Runnable
{
  final UserTracker factory;
  private final String title;

  private final String message;
  private final String positiveText;
  private final String negativeText;

  private final String tag;

  private final String cancelText;

  DialogRunnable(UserTracker paramDialogHost, String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6)
  {
    this.factory = paramDialogHost;
    this.title = paramString1;
    this.message = paramString2;
    this.positiveText = paramString3;
    this.negativeText = paramString4;
    this.tag = paramString5;
    this.cancelText = paramString6;
  }

  /**
   * Does no work of its own; what happens on null fields is decided by doReport.
   */
  @Override
  public final void run()
  {
    UserTracker.doReport(this.factory, this.title, this.message, this.positiveText, this.negativeText, this.tag, this.cancelText);
  }
}
