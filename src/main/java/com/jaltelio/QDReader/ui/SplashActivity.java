/*
 * Shows the splash screen and sets up the first-run data behind it. onCreate picks which
 * channel-specific branding panel to show from app.channel, then starts SplashStartRunnable on a
 * new background thread. scheduleNextScreen queues SplashNavigationRunnable on the activity's
 * handler one second later. initLocalBook copies a book bundled in the assets into the book and
 * chapter stores, guarded by a stored setting so the copy is attempted once, and then always runs
 * BookManager.importAssetBooks. onDestroy dismisses the loading dialog and recycles the splash
 * bitmap.
 */
package com.jaltelio.QDReader.ui;
import com.jaltelio.QDReader.model.BookManager;
import com.jaltelio.QDReader.model.SettingItem;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader_C90.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {
    /**
     * Only read in onDestroy here, where it is recycled if set.
     */
    Bitmap splashBitmap;
    com.jaltelio.QDReader.util.SplashHelper splashHelper;
    private com.jaltelio.QDReader.tool.LoadingDialog loadingDialog;
    LinearLayout qhSplashLayout;
    LinearLayout leidianSplashLayout;
    ImageView splitLineView;
    RelativeLayout bigSplashLayout;
    LinearLayout sougouSplashLayout;
    LinearLayout anzhiSplashLayout;
    private com.jaltelio.QDReader.analytics.UserTracker tracker;
    /**
     * Built during field initialisation, so with no looper argument it posts to the thread that
     * creates the activity, which is the main thread.
     */
    Handler handler13 = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_new_layout);
        this.splashHelper = new com.jaltelio.QDReader.util.SplashHelper(this);
        this.tracker = new com.jaltelio.QDReader.analytics.UserTracker(this);
        this.loadingDialog = new com.jaltelio.QDReader.tool.LoadingDialog(this, (byte) 0);
        this.qhSplashLayout = (LinearLayout) findViewById(R.id.qh_splash);
        this.leidianSplashLayout = (LinearLayout) findViewById(R.id.splash_360leidian);
        this.splitLineView = (ImageView) findViewById(R.id.split_line);
        this.bigSplashLayout = (RelativeLayout) findViewById(R.id.big_splash_img);
        this.sougouSplashLayout = (LinearLayout) findViewById(R.id.sougou_splash);
        this.anzhiSplashLayout = (LinearLayout) findViewById(R.id.anzhi_splash);
        // The branches are checked in order and the first match wins; setVisibility(0) is
        // View.VISIBLE and 8 is View.GONE. For example, channel "C90" fails the exact "360"/"36"
        // test and takes the startsWith("C") branch, while "360leidian" is not an exact "360" and
        // reaches its own branch.
        if (app.channel.equalsIgnoreCase("360") || app.channel.equalsIgnoreCase("36")) {
            this.qhSplashLayout.setVisibility(0);
            this.leidianSplashLayout.setVisibility(8);
            this.splitLineView.setVisibility(8);
            this.sougouSplashLayout.setVisibility(8);
            this.anzhiSplashLayout.setVisibility(8);
        } else if (app.channel.startsWith("C")) {
            this.qhSplashLayout.setVisibility(0);
            this.leidianSplashLayout.setVisibility(8);
            this.splitLineView.setVisibility(8);
            this.sougouSplashLayout.setVisibility(8);
            ((TextView) findViewById(R.id.qh_splash_textview)).setText(getResources().getString(R.string.tegong_shoujizhushou));
            this.anzhiSplashLayout.setVisibility(8);
        } else if (app.channel.startsWith("360leidian")) {
            this.qhSplashLayout.setVisibility(8);
            this.leidianSplashLayout.setVisibility(0);
            this.splitLineView.setVisibility(0);
            this.sougouSplashLayout.setVisibility(8);
            this.anzhiSplashLayout.setVisibility(8);
        } else if (app.channel.startsWith("sougou_")) {
            this.qhSplashLayout.setVisibility(8);
            this.leidianSplashLayout.setVisibility(8);
            this.splitLineView.setVisibility(8);
            this.sougouSplashLayout.setVisibility(0);
            this.anzhiSplashLayout.setVisibility(8);
        } else if (app.channel.startsWith("anzhi_")) {
            this.qhSplashLayout.setVisibility(8);
            this.leidianSplashLayout.setVisibility(8);
            this.splitLineView.setVisibility(8);
            this.sougouSplashLayout.setVisibility(8);
            this.anzhiSplashLayout.setVisibility(0);
        } else {
            // Any other channel hides every branding panel and the split line.
            this.qhSplashLayout.setVisibility(8);
            this.leidianSplashLayout.setVisibility(8);
            this.splitLineView.setVisibility(8);
            this.sougouSplashLayout.setVisibility(8);
            this.anzhiSplashLayout.setVisibility(8);
        }
        // Runs off the main thread; the runnable gets this activity, so any view work it does must
        // be posted back.
        new Thread(new SplashStartRunnable(this)).start();
    }

    public final void scheduleNextScreen() {
        // Each call posts another delayed runnable; nothing removes earlier posts, so calling
        // twice navigates twice.
        handler13.postDelayed(new SplashNavigationRunnable(this), 1000);
    }

    // Imports the book bundled in the assets once; the flag is stored even when the import fails.
    static void initLocalBook(SplashActivity c) {
        Context context = c.getApplicationContext();
        // A missing setting or any value other than "1" (case-insensitive) triggers the import.
        com.jaltelio.QDReader.model.SettingItem s = com.jaltelio.QDReader.dao.AppDao.getSetting("InitLocalBook");
        if (s == null || !s.value.equalsIgnoreCase("1")) {
            com.jaltelio.QDReader.dao.BookDatabase cd = null;
            try {
                byte[] bs = com.jaltelio.QDReader.util.AssetReader.readAsset(context, "book/book.txt");
                // If the asset can't be read, the import is skipped, but the finally block still
                // stores the flag.
                if (bs != null) {
                    String sjson = new String(bs);
                    JSONObject bookJson = new JSONObject(sjson);
                    com.jaltelio.QDReader.model.BookEntity book = new com.jaltelio.QDReader.model.BookEntity();
                    book.positionThree = bookJson.getInt("BookId");
                    book.bookName = bookJson.getString("BookName");
                    book.categoryId = 0;
                    // Paths are the data directory plus the book id, so BookId 123 gives
                    // "<bookDir>123.qd" and "<coverDir>123.jpg".
                    book.filePath = BaseApplication.getInstance().getDataHelper().getBookDir() + book.positionThree + ".qd";
                    book.type = "qd";
                    book.lastReadTime = System.currentTimeMillis();
                    book.author = bookJson.getString("Author");
                    book.cover = BaseApplication.getInstance().getDataHelper().getCoverDir() + book.positionThree + ".jpg";
                    book.status = 0;
                    book.bookStatus = bookJson.getString("BookStatus");
                    // This overwrites the current time set above, so the stored book ends with
                    // lastReadTime 0.
                    book.lastReadTime = 0;
                    // The book row is written before the cover and chapters, so a failure later on
                    // leaves the row in place.
                    com.jaltelio.QDReader.dao.BookDao.insertBook(book);
                    // A cover copy failure is caught here so the chapter import still goes on.
                    try {
                        InputStream is = context.getResources().getAssets().open("book/cover.jpg");
                        FileOutputStream fos = new FileOutputStream(new File(book.cover));
                        byte[] buffer = new byte[1024];
                        int count;
                        // read returns -1 only at end of stream, which ends the loop; a 0-byte
                        // read just writes nothing.
                        while ((count = is.read(buffer)) >= 0) {
                            fos.write(buffer, 0, count);
                        }
                        is.close();
                        fos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    cd = com.jaltelio.QDReader.dao.BookDatabase.getInstance(book.positionThree);
                    ArrayList<ChapterItem> list = new ArrayList<ChapterItem>();
                    JSONArray jChapters = bookJson.getJSONArray("Chapters");
                    for (int i = 0; i < jChapters.length(); i++) {
                        // Each chapter object uses short keys: c id, n name, v VIP, p price, t
                        // update time, w word count, vc volume code.
                        JSONObject chapter = (JSONObject) jChapters.opt(i);
                        com.jaltelio.QDReader.model.ChapterItem ci = new com.jaltelio.QDReader.model.ChapterItem();
                        ci.chapterId = chapter.getInt("c");
                        ci.chapterName = chapter.getString("n");
                        ci.isVip = chapter.getInt("v");
                        ci.price = chapter.getInt("p");
                        ci.updateTime = chapter.getLong("t");
                        ci.wordsCount = chapter.getInt("w");
                        ci.volumeCode = chapter.getString("vc");
                        list.add(ci);
                    }
                    // The chapter list is saved before the transaction below begins, so it is not
                    // part of it.
                    cd.saveChapters(list);
                    String[] filenames = context.getResources().getAssets().list("book/chapters");
                    cd.beginTransaction();
                    for (String f : filenames) {
                        // Asset file names must be plain integers, e.g. "1024" becomes chapter
                        // 1024; any other name throws NumberFormatException and jumps to the outer
                        // catch before commit.
                        int chapterId = Integer.valueOf(f);
                        String json = new String(com.jaltelio.QDReader.util.AssetReader.readAsset(context, "book/chapters/" + f), "UTF-8");
                        cd.saveChapterContent(chapterId, json);
                        // Marks each stored chapter with download state 1.
                        cd.resetDownloadState(chapterId, 1);
                    }
                    cd.commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // endTransaction runs whether or not commit was reached; cd stays null if the
                // failure came before the database was opened.
                if (cd != null) {
                    cd.endTransaction();
                }
                com.jaltelio.QDReader.dao.SettingsStore.putString("InitLocalBook", "1");
            }
        }
        // Outside the flag check, so this runs on every call, even after the bundled book is
        // already in.
        com.jaltelio.QDReader.model.BookManager.importAssetBooks(c.getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        // Only dismissed while showing, so a dialog that was never shown is left alone.
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
        if (this.splashBitmap != null) {
            // After recycle the bitmap's pixels are released and it can't be drawn again.
            this.splashBitmap.recycle();
        }
        super.onDestroy();
    }

    public static String decodeString(String src, String key) {
        // Passes both arguments to StringDecoder.decode and returns its result as is.
        return com.jaltelio.QDReader.util.StringDecoder.decode(src,key);
    }
}
