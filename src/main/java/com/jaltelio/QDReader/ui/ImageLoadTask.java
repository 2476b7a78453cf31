/*
 * Loads one image for an HtmlImageGetter in the background and hands it to a placeholder
 * DelegateDrawable. doInBackground opens the cached file, downloading it first when absent, and
 * decodes it with bounds scaled through dpToPx. onPostExecute then runs on the UI thread: it
 * copies those bounds to the placeholder, sets its inner drawable and invalidates the getter's
 * view so the text redraws. Any failure yields null, and the placeholder then stays empty.
 */
package com.jaltelio.QDReader.ui;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.jaltelio.QDReader.util.Base64Encoder;
import com.jaltelio.QDReader.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class ImageLoadTask extends AsyncTask<String, Void, Drawable> {

  final HtmlImageGetter  getter;
  DelegateDrawable delegate;

  @Override
protected final Drawable doInBackground(String...paramVarArgs) {
    return loadDrawable(paramVarArgs[0]);
  }

  @Override
protected final void onPostExecute(Drawable paramDrawable)
  {
    if (paramDrawable == null) {
      return;
    }
    DelegateDrawable localDelegateDrawable = delegate;
    // Bounds come from the loaded drawable's own density-scaled bounds.
    Rect localRect = new Rect(paramDrawable.getBounds());
    localDelegateDrawable.setBounds(localRect);
    delegate.drawable = paramDrawable;
    getter.view.invalidate();
  }
  
  public ImageLoadTask(HtmlImageGetter paramHtmlImageGetter, DelegateDrawable paramDelegateDrawable)
  {
    this.getter = paramHtmlImageGetter;
    this.delegate = paramDelegateDrawable;
  }

  private Drawable loadDrawable(String paramString) {
	InputStream localInputStream = null;
	Drawable drawable = null;
	try {
		localInputStream  = openImageStream(paramString);
		drawable = Drawable.createFromStream(localInputStream, "src");
		// If decoding returned null, this call throws and the catch returns null. The intrinsic
		// size is passed through dpToPx, so an image 40 units wide gets the pixel width of 40 dp.
		drawable.setBounds(0, 0, getter.activity.dpToPx(drawable.getIntrinsicWidth()) + 0,getter.activity.dpToPx(drawable.getIntrinsicHeight())+ 0);
		if(localInputStream!=null)
			localInputStream.close();
		return drawable;
	} catch (Exception e) {
		return null;
	}
  }

/**
 * Downloads the image into the cache directory if it is not there yet and opens the cached file.
 */
private InputStream openImageStream(String url) throws IOException {
	String fname = null;
	FileInputStream in = null;
	// The cache name is the Base64 of the URL bytes, appended directly to the base directory
	// string, so any separator must already end that string.
	fname = Base64Encoder.encode(url.getBytes());
	try {
		File file = new File(HtmlImageGetter.getBaseDir(getter));
		if (!file.exists()) {
			file.mkdirs();
		}
	} catch (Exception e) {
		e.printStackTrace();
	}
	File tmp = new File(HtmlImageGetter.getBaseDir(getter) + fname);
	// An existing file is used without checking its age.
	if(!tmp.exists()){
		Logger.log("下载文件:"+tmp.getAbsolutePath()+",url:"+url);
		DefaultHttpClient httpClient = new DefaultHttpClient();
		  HttpGet httpget = new HttpGet(url);
		  HttpResponse response;
		response = httpClient.execute(httpget);
		HttpEntity resEntity = response.getEntity();
		InputStream instream = null;
		// Responses that are not 200 or have no entity write nothing; the open below then fails,
		// prints the error and returns null.
		if (resEntity != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			FileOutputStream fos = null;
			boolean done = false;
			try {
				instream = resEntity.getContent();
				fos = new FileOutputStream(tmp);
				byte[] buf = new byte[32 * 1024];
				int len=0;
				while((len = instream.read(buf))>0)
				{
					fos.write(buf, 0, len);
				}
				// done is set only after the whole body is written, so a failed copy deletes the
				// partial file instead of leaving it to be reused later.
				done = true;
			}finally{
				if (instream != null) {
					instream.close();
					}
				if(fos!=null){
					fos.close();
				}
				if (!done) {
					tmp.delete();
				}
			}
		}
	}
	try {
		in = new FileInputStream(tmp);
	} catch (Exception e) {
		e.printStackTrace();
	}
	return in;
  }

}
