/*
 * A filename filter that accepts only names ending in .ttf in any letter case, such as Song.TTF.
 */
package com.jaltelio.QDReader.ui.v3;

import java.io.File;
import java.io.FilenameFilter;

final class TtfFileFilter implements FilenameFilter
{
    
    final ReadStyleActivity activity;

    TtfFileFilter(ReadStyleActivity activity)
    {
        this.activity = activity;
    }

    /**
     * The directory is ignored. toLowerCase uses the default locale.
     */
    @Override
    public final boolean accept(File dir, String name)
    {
        return name.toLowerCase().endsWith(".ttf");
    }
    
}
