/*
 * Picks out cached files whose names carry a millisecond timestamp older than one day, logging
 * each name it checks and each one it accepts.
 */
package com.jaltelio.QDReader.analytics;

import com.jaltelio.QDReader.util.AppLogger;

import java.io.File;
import java.io.FilenameFilter;

final class ExpiredCacheFilter implements FilenameFilter
{
  // Accepts files named "uedas<timestamp>.<ext>" whose timestamp is more than one day old
  @Override
  public final boolean accept(File paramFile, String paramString)
  {
    try
    {
      AppLogger.log("文件是:" + paramString);
      // A dot index above 5 keeps at least one character between the "uedas" prefix and the first
      // dot, e.g. "uedas1000.gz" yields "1000".
      if ((paramString.startsWith("uedas")) && (paramString.indexOf(".") > 5))
      {
        String timeStr = paramString.substring(5, paramString.indexOf("."));
        // A non-numeric timestamp throws here and the catch makes the file rejected.
        long l = Long.valueOf(timeStr).longValue();
        AppLogger.log("timeStr:" + timeStr);
        // 86400000 ms is 24 hours; a file exactly one day old is still kept.
        if (86400000L < System.currentTimeMillis() - l)
        {
          AppLogger.log("要删:" + paramString);
          return true;
        }
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    // Reached for wrong names, young files and any exception.
    return false;
  }
}
