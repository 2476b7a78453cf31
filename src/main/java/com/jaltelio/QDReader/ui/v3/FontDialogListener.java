/*
 * Applies a choice from a font list dialog by saving the chosen font's absolute path to the
 * settings store.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.util.DialogHelper;

import java.io.File;

final class FontDialogListener implements DialogInterface.OnClickListener
{

    final ReadStyleActivity activity;

    private final File[] fontFiles;

    FontDialogListener(ReadStyleActivity activity, File files[])
    {
        this.activity = activity;
        fontFiles = files;
    }

    /**
     * Index 0 stores an empty string. Any other index is shifted down by one into fontFiles, so
     * index 2 saves the path of fontFiles[1].
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int index)
    {
        // The null check lets this run without a dialog to dismiss.
        if (dialogInterface != null)
            DialogHelper.dismissDialog(dialogInterface);
        if (index == 0)
            SettingsStore.putString("SettingFont", "");
        else
            SettingsStore.putString("SettingFont", fontFiles[index - 1].getAbsolutePath());
    }
}
