/*
 * Handles the choice between camera and gallery for a new avatar. Index 0 has a camera app write
 * into a file under the owner's photoDir, and index 1 opens an image picker with crop extras from
 * the owner. Both start an activity for a result, with request codes 115 and 117, so the owning
 * activity can tell the two apart. When Logger.isSdCardMounted() reports false, index 0 only
 * dismisses the dialog and shows a short toast.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader_C90.R;

import java.io.File;
import java.io.IOException;

final class CameraPickListener extends Object
        implements DialogInterface.OnClickListener
{
    final UserCenterProfileView owner;

    CameraPickListener(UserCenterProfileView paramUserCenterProfileView)
    {
        this.owner = paramUserCenterProfileView;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        if (paramInt == 0)
            if (Logger.isSdCardMounted())
            {
                Intent localIntent2 = new Intent("android.media.action.IMAGE_CAPTURE");
                // Without an avatar file name there is nowhere to write, so this returns with the
                // dialog still open.
                if (UserCenterProfileView.getAvatarFileName(this.owner) == null)
                    return;

                // The directory and the name are joined as plain strings, so photoDir must end
                // with a separator for the file to land inside it.
                UserCenterProfileView.setCameraFile(this.owner, new File(this.owner.photoDir + UserCenterProfileView.getAvatarFileName(this.owner)));
                if (!UserCenterProfileView.getCameraFile(this.owner).exists())
                    try
                    {
                        UserCenterProfileView.getCameraFile(this.owner).createNewFile();
                    }
                    catch (IOException localIOException)
                    {
                        // A failure to create the file is only printed, and the capture intent is
                        // still sent.
                        localIOException.printStackTrace();
                    }
                try
                {
                    // The output extra tells the camera app to store the full image at this file
                    // rather than return a thumbnail. If starting the activity throws, the
                    // exception is printed and the dialog stays open.
                    localIntent2.putExtra("output", Uri.fromFile(UserCenterProfileView.getCameraFile(this.owner)));
                    this.owner.activity.startActivityForResult(localIntent2, 115);
                    paramDialogInterface.dismiss();
                    return;
                }
                catch (Exception localException)
                {
                    localException.printStackTrace();
                    return;
                }
            }
            else
            {
                paramDialogInterface.dismiss();
                Toast.makeText(this.owner.activity, UserCenterProfileView.getResStringOf(this.owner, R.string.meiyou_sdcard), 0).show();
                return;
            }
        if (paramInt == 1)
        {
            Intent localIntent1 = new Intent("android.intent.action.GET_CONTENT");
            localIntent1.addCategory("android.intent.category.OPENABLE");
            localIntent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            UserCenterProfileView.putCropExtras(this.owner, localIntent1);
            this.owner.activity.startActivityForResult(localIntent1, 117);
            if (paramDialogInterface != null)
                paramDialogInterface.dismiss();
        }
    }
}
