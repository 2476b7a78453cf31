/*
 * Performs one HTTP request in the background for a RequestCallback, which can supply the url and
 * form params and turns the response text into an object. load runs on the worker thread. It first
 * tries a cache file named from the url, holding an expiry time and the body; otherwise it sends a
 * GET or a POST through HttpClientHelper, chosen by the first execute argument. onPreExecute calls
 * onStart, and onPostExecute sends null to onError and any other result to onSuccess. Those three
 * callback calls have no null check, so an executed task needs a callback.
 */
package com.jaltelio.QDReader.network.http;

import android.os.AsyncTask;

import com.jaltelio.QDReader.dao.RequestCallback;
import com.jaltelio.QDReader.ui.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.http.util.EncodingUtils;

/**
 * Runs one GET or POST off the main thread and hands the result to the callback on the UI thread.
 * An unexpired cached copy of the response is returned instead of a request unless forceRefresh is
 * set.
 */
public final class RequestTask extends AsyncTask
{
  /**
   * Read only by load. True skips the cache file and goes straight to the network.
   */
  private boolean forceRefresh = true;
  /**
   * Form fields for a POST. When this is null, load takes them from the callback and, failing
   * that, uses an empty list.
   */
  private ArrayList params;
  private String url;
  private RequestCallback callback;

  @Override
  protected final Object doInBackground(Object[] integers)
  {
    // AsyncTask passes the execute arguments as Object[]. Copying them into an Integer[] throws
    // ArrayStoreException if any argument is not an Integer.
    return this.load(Arrays.copyOf(integers, integers.length, Integer[].class));
  }

  public RequestTask(String url, RequestCallback callback, boolean forceRefresh)
  {
    this.forceRefresh = forceRefresh;
    this.url = url;
    this.callback = callback;
  }
  
  /**
   * The params constructor turns forceRefresh off, so an unexpired cached response can answer
   * instead of a request.
   */
  public RequestTask(String url, RequestCallback callback, ArrayList params) {
    this(url, callback, false);
    this.params = params;
  }

  /**
   * A missing url or params is taken from the callback. With a callback and still no url, null is
   * returned and onFail follows.
   */
  private Object load(Integer[] args)
  {
    Object parsed = null;

    if (this.callback != null)
    {
      if (this.url == null)
      {
        this.url = this.callback.getUrl();
      }
      if (this.params == null)
      {
        this.params = this.callback.getParams();
      }
      if (this.url == null)
      {
        return null;
      }
    }

    String cacheFile = HttpClientHelper.cacheFileName(this.url);
    Object raw;
    String content;

    // the cache file holds "<expiry millis>,<response>"; it is used until it expires
    readCache:
    {
      // The file name comes from cacheFileName, so the same url always maps to the same cache
      // file.
      if (!this.forceRefresh && (new File(cacheFile)).exists())
      {
        try
        {
          FileInputStream stream = new FileInputStream(cacheFile);
          // The buffer is sized from available() and filled by a single read call.
          byte[] buffer = new byte[stream.available()];
          stream.read(buffer);
          String cached = EncodingUtils.getString(buffer, "UTF-8");
          stream.close();
          if (cached == null)
          {
            break readCache;
          }
          // For example, "1700000000000,{...}" expires at 1700000000000 ms. Text without a comma
          // or with a bad number ends in the catch and falls through to the network.
          long expires = Long.parseLong(cached.substring(0, cached.indexOf(",")));
          if (System.currentTimeMillis() >= expires)
          {
            break readCache;
          }
          // The body is everything after the first comma, so commas inside the response are kept.
          content = cached.substring(cached.indexOf(",") + 1, cached.length());
          raw = content;
          if ((this.callback != null) && (raw != null))
          {
            parsed = this.callback.parseResponse(content);
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
          break readCache;
        }

        // Reached only when the cache is still fresh. The parsed object is returned if there is
        // one; otherwise the raw cached text is, also when there is no callback.
        if (parsed != null)
        {
          return parsed;
        }
        return raw;
      }
    }

    // An execute call with no arguments fails at args[0] inside this try, so it also ends as null.
    try
    {
      // The first execute() argument selects the method: 0 sends a GET, any other value sends a
      // POST form.
      if (args[0].intValue() == 0)
      {
        content = HttpClientHelper.doGet(BaseApplication.getInstance(), this.url, "UTF-8");
        raw = content;
      }
      else
      {
        if (this.params == null)
        {
          this.params = new ArrayList();
        }

        // A null params from both the constructor and the callback still posts, with an empty
        // field list.
        content = HttpClientHelper.postForm(BaseApplication.getInstance(), this.url, this.params);
        raw = content;
      }

      if ((this.callback != null) && (raw != null))
      {
        parsed = this.callback.parseResponse(content);
      }

      // When parsing yields null, the raw string is still delivered as a success.
      if (parsed == null)
      {
        return raw;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // Any failure in the request or in parseResponse gives null, which onPostExecute reports
      // through onError.
      return null;
    }

    return parsed;
  }

  @Override
  protected final void onPostExecute(Object obj)
  {
    super.onPostExecute(obj);

    // A null result means no usable response, and onError always gets the code 1.
    if (obj == null)
    {
      this.callback.onError(1);
    }
    else
    {
      this.callback.onSuccess(obj);
    }
  }

  @Override
  protected final void onPreExecute()
  {
    super.onPreExecute();
    // AsyncTask calls this on the UI thread before doInBackground, so onStart always comes before
    // onSuccess or onError.
    this.callback.onStart();
  }

  @Override
  protected final void onCancelled()
  {
    super.onCancelled();
    final RequestCallback requestCallback = this.callback;
  }
}
