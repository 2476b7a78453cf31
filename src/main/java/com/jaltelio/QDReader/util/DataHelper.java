package com.jaltelio.QDReader.util;

import com.jaltelio.QDReader.ui.BaseApplication;

import java.io.File;

/**
 * The app's folders under its folder root (external files folder, else internal): books and
 * their per-user chapter caches, covers, images, downloads, config and caches. Each folder is
 * made when asked for; folder paths end with "/" (but getConfigDir). storageRoot is the app's
 * internal files folder, which the package installer can't read from.
 */
public final class DataHelper {
    private final BaseApplication app;
    private final String folderRoot;
    public String storageRoot;

    public DataHelper(BaseApplication app) {
        this.app = app;
        File root = app.getExternalFilesDir(null);
        if (root == null) {
            root = app.getFilesDir();
        }
        folderRoot = root.getAbsolutePath() + "/";
        storageRoot = app.getFilesDir().getAbsolutePath() + "/";
    }

    private String dir(String name) {
        File f = new File(folderRoot + name);
        if (!f.exists()) {
            f.mkdirs();
        }
        return f.getAbsolutePath() + "/";
    }

    public final String getStoragePath() {
        return dir("");
    }

    public final String getDirectory() {
        return dir("");
    }

    /** Book files and, below them, each user's book databases: basePath + userId + "/" + bookId + ".qd". */
    public final String getBasePath() {
        return dir("book");
    }

    public final String getBookDir() {
        return getBasePath();
    }

    public final String getBookRootPath() {
        return getBasePath();
    }

    /** Comic books' databases, laid out as the books' ones. */
    public final String getPath() {
        return dir("comic");
    }

    /** One book's chapter files for one user. */
    public final String getBookDirectory(long userId, int bookId) {
        return dir("book/" + userId + "/" + bookId);
    }

    public final String getCoverDir() {
        return dir("cover");
    }

    public final String getImageDir() {
        return dir("image");
    }

    public final String getDownloadDir() {
        return dir("download");
    }

    public final String getCacheDir() {
        return dir("cache");
    }

    public final String getChapterDir() {
        return dir("chapter");
    }

    /** Scratch files of a session; the main screen empties it when it closes. */
    public final String getTempDirPath() {
        return dir("temp");
    }

    /** Where the reader's own .ttf fonts are kept (ReadStyleActivity lists them). */
    public final String getFontPath() {
        return dir("font");
    }

    public final String getConfigDir() {
        dir("config");
        return folderRoot + "config";
    }

    /** Prefix of the cached http files' names. */
    public final String getHttpCacheDir() {
        return dir("httpcache");
    }

    public final long getUserId() {
        return app.getQdUserId();
    }
}
