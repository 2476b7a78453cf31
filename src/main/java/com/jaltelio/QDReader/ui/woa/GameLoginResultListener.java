/*
 * Handles the end of a game login in GameLoginActivity. On success it broadcasts the completion
 * action with the stored CmfuToken setting, then sends the task to the back and finishes. On
 * failure it reruns the activity's loginTask in the background.
 */
package com.jaltelio.QDReader.ui.woa;

import android.content.Intent;

import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.ui.LoginResultCallback;

final class GameLoginResultListener
  implements LoginResultCallback
{
  final GameLoginActivity activity;

  GameLoginResultListener(GameLoginActivity paramGameLoginActivity)
  {
    this.activity = paramGameLoginActivity;
  }

  @Override
  public final void onLoginResult(boolean paramBoolean)
  {
    if (paramBoolean)
    {
      Intent localIntent = new Intent("com.jaltelio.QDReader.ACTION_GAME_LOGIN_COMPLETE");
      String gamePackageName = this.activity.getIntent().getStringExtra("packageName");
      // Without a package name, the broadcast stays implicit and reaches any receiver registered
      // for the action.
      if ((gamePackageName != null) && (!gamePackageName.equals("")))
        localIntent.setPackage(gamePackageName);
      // Falls back to "" when no token is stored.
      localIntent.putExtra("CmfuToken", SettingsStore.getString("SettingCmfuToken", ""));
      this.activity.sendBroadcast(localIntent);
      // With false, the task moves only when this activity is its root; finish then closes the
      // activity.
      this.activity.moveTaskToBack(false);
      this.activity.finish();
      return;
    }
    this.activity.runInBackground(this.activity.loginTask);
  }
}
