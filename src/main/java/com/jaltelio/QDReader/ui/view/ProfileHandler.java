/*
 * Applies JSON results for the profile screen on the handler's thread, switching on Message.what.
 * Case 1 loads the user profile and balance, 2 the reward list, 3 a check-in result, 4 decides
 * whether to show the photo source dialog, and 5 saves and shows a new avatar bitmap. Each message
 * carries a JSONObject in obj, and in every case a null obj is treated as failure and answered
 * with a long toast. Results are written into the owner's fields (userInfo, signDays, loadingFlag,
 * rewardList, avatarLocalPath) and into the app's cached balance. The cases touch views, and the
 * no-argument Handler constructor binds to the creating thread's Looper, so this handler must be
 * created on the main thread.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader.sign.CalendarActivity;
import com.jaltelio.QDReader_C90.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

final class ProfileHandler extends Handler
{
    final UserCenterProfileView owner;

    ProfileHandler(UserCenterProfileView paramUserCenterProfileView)
    {
        this.owner = paramUserCenterProfileView;
    }

    @Override
    public final void handleMessage(Message paramMessage) {
        // Unknown what values fall to default and are ignored.
        switch (paramMessage.what)
        {
        case 1:
        {
            JSONObject localJSONObject4 = (JSONObject)paramMessage.obj;
            // 8 is View.GONE. The loading layout is hidden before the null check, so it goes away
            // on failure too.
            this.owner.headerHost.loadingLayout.setVisibility(8);
            try
            {
                if (localJSONObject4 == null)
                {
                    Toast.makeText(this.owner.activity, UserCenterProfileView.getResStringOf(this.owner, R.string.jiazai_shibai_jianchawangluo), 1).show();
                    return;
                }
                // userInfo and signDays are stored before Result is checked, so they are updated
                // even for Result -1. A missing Data or TaskInfo throws into the catch below,
                // which only prints and skips the rest.
                this.owner.userInfo = localJSONObject4.getJSONObject("Data");
                Logger.d("jsonData===" + this.owner.userInfo);
                this.owner.signDays = this.owner.userInfo.optJSONObject("TaskInfo").optInt("UnFinishCount");
                Logger.d("unFinishCount===" + this.owner.signDays);
                // Result -1 marks the header as logged out and 0 as logged in. Any other Result
                // changes nothing beyond the fields already stored.
                if (localJSONObject4.getInt("Result") == -1)
                {
                    this.owner.headerHost.updateLoginState(false);
                    return;
                }
                if (localJSONObject4.getInt("Result") == 0)
                {
                    this.owner.headerHost.updateLoginState(true);
                    if (this.owner.userInfo.has("CheckInInfo"))
                    {
                        int n = this.owner.userInfo.optJSONObject("CheckInInfo").optInt("TodayCheckIn");
                        // loadingFlag becomes true only when TodayCheckIn is 1; without
                        // CheckInInfo it keeps its earlier value.
                        this.owner.loadingFlag = n == 1;
                    }
                    UserCenterProfileView.showCheckInState(this.owner);
                    // the balance grew while a recharge was pending: tell the user it has arrived
                    if ((this.owner.userInfo.getInt("Balance") > this.owner.activity.app.balance)
                            && (this.owner.activity.app.awaitingRecharge))
                    {
                        this.owner.activity.showNotification(UserCenterProfileView.getResStringOf(this.owner, R.string.chongzhi_yidaozhang),
                                UserCenterProfileView.getResStringOf(this.owner, R.string.chongzhi_yidaozhang_guanzhujilu));
                        this.owner.activity.app.awaitingRecharge = false;
                    }
                    // The balance is cached after the comparison. With a cached 100, a new Balance
                    // of 150 and a pending recharge, the notice shows once and the flag clears,
                    // and later responses compare against 150.
                    this.owner.activity.app.balance = this.owner.userInfo.getInt("Balance");
                    // Listeners hear about the change before the profile views are refreshed.
                    if (this.owner.changeListener != null)
                        this.owner.changeListener.onChanged("UserCenter");
                    UserCenterProfileView.updateProfile(this.owner);
                }
                return;
            }
            catch (Exception localException4)
            {
                localException4.printStackTrace();
                return;
            }
        }
        case 2:
        {
            JSONObject localJSONObject3 = (JSONObject)paramMessage.obj;
            try
            {
                if ((localJSONObject3 != null) && (localJSONObject3.getInt("Result") == 0))
                {
                    // The list is replaced only on Result 0. A null response or any other Result
                    // keeps the previous list and shows the failure toast.
                    this.owner.rewardList = localJSONObject3.getJSONArray("Data");
                    return;
                }
                Toast.makeText(this.owner.activity, UserCenterProfileView.getResStringOf(this.owner, R.string.jiazai_shibai_jianchawangluo), 1).show();
                return;
            }
            catch (Exception localException3)
            {
                localException3.printStackTrace();
                return;
            }
        }
        case 3:
        {
            JSONObject localJSONObject1 = (JSONObject)paramMessage.obj;
            try
            {
                if (localJSONObject1 == null)
                {
                    Toast.makeText(this.owner.activity, UserCenterProfileView.getResStringOf(this.owner, R.string.jiazai_shibai_jianchawangluo), 1).show();
                    return;
                }
                int m = localJSONObject1.getInt("Result");
                // Message is read with getString before branching, so a response without it lands
                // in the catch whatever its Result.
                String str3 = localJSONObject1.getString("Message");
                // Result -2 goes to login without a toast. On 0, the message is toasted and the
                // whole response is passed to CalendarActivity under the "mzt" extra. -4 opens the
                // calendar with no extra and no toast, and every other Result only shows its
                // message.
                if (m == -2)
                {
                    this.owner.activity.login();
                    return;
                }

                if (m == 0)
                {
                    Toast.makeText(this.owner.activity, str3, 1).show();
                    Intent localIntent = new Intent(this.owner.activity, CalendarActivity.class);
                    localIntent.putExtra("mzt", localJSONObject1.toString());
                    this.owner.activity.startActivity(localIntent);
                    return;
                }
                if (m == -4)
                {
                    Intent localIntent2 = new Intent(this.owner.activity, CalendarActivity.class);
                    this.owner.activity.startActivity(localIntent2);
                    return;
                }
                if ((m != 0) && (m != -2) && (m != -4))
                {
                    Toast.makeText(this.owner.activity, str3, 1).show();
                }
                return;
            }
            catch (Exception localException1)
            {
                localException1.printStackTrace();
                return;
            }
        }
        case 4:
        {
            // The loading dialog is dismissed first, so it closes whatever the outcome.
            if ((UserCenterProfileView.getLoadingDialog(this.owner) != null) && (UserCenterProfileView.getLoadingDialog(this.owner).isShowing()))
                UserCenterProfileView.getLoadingDialog(this.owner).dismiss();
            JSONObject localJSONObject2 = (JSONObject)paramMessage.obj;
            if (localJSONObject2 == null)
            {
                Toast.makeText(this.owner.activity, UserCenterProfileView.getResStringOf(this.owner, R.string.jiazai_shibai_jianchawangluo), 1).show();
                return;
            }
            // optInt yields 0 when Result is missing or not a number, so such a response counts as
            // success and opens the photo source dialog.
            int i = localJSONObject2.optInt("Result");
            String str2 = localJSONObject2.optString("Message");
            if (i == 0)
            {
                UserCenterProfileView.showPhotoSourceDialog(this.owner);
                return;
            }
            Toast.makeText(this.owner.activity, str2, 1).show();
            return;
        }
        case 5:
        {
            if ((UserCenterProfileView.getLoadingDialog(this.owner) != null) && (UserCenterProfileView.getLoadingDialog(this.owner).isShowing()))
                UserCenterProfileView.getLoadingDialog(this.owner).dismiss();
            JSONObject localJSONObject5 = (JSONObject)paramMessage.obj;
            if (localJSONObject5 == null)
            {
                Toast.makeText(this.owner.activity, UserCenterProfileView.getResStringOf(this.owner, R.string.jiazai_shibai_jianchawangluo), 1).show();
                return;
            }
            int j = localJSONObject5.optInt("Result");
            String str5 = localJSONObject5.optString("Message");
            // The bitmap travels in the message's Bundle under "Bitmap", separately from the JSON
            // in obj.
            Bitmap localBitmap = (Bitmap)paramMessage.getData().get("Bitmap");
            if (j == 0)
            {
                FileOutputStream localFileOutputStream;
                try
                {
                    // The local path is derived once and then reused. It is the storage path, plus
                    // the HeadImage name between its last slash and its last dot, plus .jpg, so
                    // .../head/abc.png gives the storage path followed by abc.jpg. A name with no
                    // dot after its last slash makes substring throw, which is caught and skips
                    // writing the file.
                    if (this.owner.avatarLocalPath == null)
                    {
                        String str6 = this.owner.userInfo.optString("HeadImage");
                        this.owner.avatarLocalPath = String.valueOf(this.owner.activity.app.getDataHelper().getStoragePath())
                                + str6.substring(str6.lastIndexOf("/") + 1, str6.lastIndexOf("."))
                                + ".jpg";
                        Logger.d("filePath===" + this.owner.avatarLocalPath);
                    }
                    Logger.d("filePath===" + this.owner.avatarLocalPath);
                    localFileOutputStream = new FileOutputStream(new File(this.owner.avatarLocalPath));
                }
                catch (FileNotFoundException localFileNotFoundException)
                {
                    localFileNotFoundException.printStackTrace();
                    localFileOutputStream = null;
                }
                catch (IndexOutOfBoundsException localIndexOutOfBoundsException)
                {
                    localIndexOutOfBoundsException.printStackTrace();
                    localFileOutputStream = null;
                }
                if (localFileOutputStream != null)
                {
                    // Quality 100 is the highest JPEG quality. A failure to close the stream is
                    // only printed.
                    localBitmap.compress(Bitmap.CompressFormat.JPEG, 100, localFileOutputStream);
                    try
                    {
                        localFileOutputStream.close();
                    }
                    catch (IOException localIOException)
                    {
                        localIOException.printStackTrace();
                    }
                }
                // The new bitmap is shown even when the file could not be written.
                this.owner.avatarView.setImageBitmap(localBitmap);
                // After a zero Result, the temporary copy in the storage path's temp folder and
                // the camera file under photoDir are both deleted.
                File localFile1 = new File(String.valueOf(this.owner.app.getDataHelper().getStoragePath())
                        + "temp/"
                        + UserCenterProfileView.getAvatarFileName(this.owner));
                if (localFile1.exists())
                    localFile1.delete();
                if ((this.owner.photoDir != null) && (UserCenterProfileView.getAvatarFileName(this.owner) != null))
                {
                    File localFile2 = new File(this.owner.photoDir, UserCenterProfileView.getAvatarFileName(this.owner));
                    if (localFile2.exists())
                        localFile2.delete();
                }
            }
            // The response's Message is toasted both after success and after a non-zero Result.
            Toast.makeText(this.owner.activity, str5, 1).show();
            return;
        }
        default:
            return;
        }
    }
}
