/*
 * Background task that loads the avatar file for the activity, decodes the cached image found for
 * the avatar URL and rounds its corners by 3dp, then hands the bitmap to the activity's adapter on
 * the main thread.
 */
package com.jaltelio.QDReader.message;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.jaltelio.QDReader.analytics.PageBlock;

// Referenced classes of package com.jaltelio.QDReader.message:
//            MsgActivity

final class LoadBitmapTask extends AsyncTask {
    final MsgActivity activity;

    @Override
    protected final Object doInBackground(Object params[])
    {
        MsgActivity.loadAvatarFile(activity, activity.app);
        String s = MsgActivity.getCachedImagePath(activity, MsgActivity.getAvatarUrl(activity));
        // A null or empty cache path yields null, which onPostExecute still passes to the adapter.
        if(s != null && s.length() > 0)
            return PageBlock.roundCorners(s, BitmapFactory.decodeFile(s), activity.dpToPx(3F));
        else
            return null;
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        obj = (Bitmap)obj;
        super.onPostExecute(obj);
        MsgActivity.getAdapter(activity).setBitmap(((Bitmap) (obj)));
    }

    LoadBitmapTask(MsgActivity msgactivity)
    {
        activity = msgactivity;
    }
}
