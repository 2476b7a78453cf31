/*
 * Binder that gives a bound client the MsgService instance it was constructed with, through
 * getService.
 */
package com.jaltelio.QDReader.message;

import android.os.Binder;

public final class MsgBinder extends Binder
{
  final MsgService service;

  public MsgBinder(MsgService paramMsgService)
  {
    this.service = paramMsgService;
  }

  public final MsgService getService()
  {
    return this.service;
  }
}
