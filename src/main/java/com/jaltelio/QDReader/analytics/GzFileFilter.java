/*
 * Accepts any file whose name ends in ".gz"; the match is case-sensitive.
 */
package com.jaltelio.QDReader.analytics;

import java.io.File;
import java.io.FilenameFilter;

final class GzFileFilter
  implements FilenameFilter
{
  @Override
  public final boolean accept(File paramFile, String paramString)
  {
    return paramString.endsWith(".gz");
  }
}
