/*
 * Unpacks every entry of a zip file under one destination folder. Each entry's resolved path is
 * checked before any file is created, and directories are made as needed. The first entry that
 * fails the check aborts the whole unpacking with a ZipException, and files already written stay
 * on disk.
 */
package com.jaltelio.QDReader.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * Unpacks a downloaded zip archive (a book's .qdb) into a folder. Entries whose path would leave
 * the folder are refused.
 */
public final class ZipUnpacker {
    public static void unpack(File zip, String destDir) throws IOException {
        // The folder is made canonical so that it compares correctly with each entry's canonical
        // path.
        File dest = new File(destDir).getCanonicalFile();
        ZipFile zipFile = new ZipFile(zip);
        try {
            Enumeration entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                // getCanonicalFile resolves ".." parts and links, so an entry such as "../x" lands
                // outside the folder and is caught by the check below.
                File out = new File(dest, entry.getName()).getCanonicalFile();
                // The appended separator keeps a sibling such as "bookX" from passing as a child
                // of "book".
                if (!out.getPath().startsWith(dest.getPath() + File.separator)) {
                    throw new ZipException("entry outside the folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parents are created here because a zip need not list directory entries before
                // the files inside them.
                out.getParentFile().mkdirs();
                InputStream in = zipFile.getInputStream(entry);
                OutputStream os = new FileOutputStream(out);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                } finally {
                    os.close();
                    in.close();
                }
            }
        } finally {
            // The archive is closed even when an entry fails the check or a write throws.
            zipFile.close();
        }
    }
}
