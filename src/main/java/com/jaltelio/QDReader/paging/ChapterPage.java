/*
 * Loads one chapter at a time from the activity's chapter list into a byte buffer, splits it into
 * pages of wrapped lines, and draws on a canvas either the current page, a unit title page or a
 * download prompt. prepareChapter picks the chapter and then either queues a download or reads
 * cached content. VIP content is decoded with ByteKeyDecoder as UTF-8 and other content is read as
 * GB2312; in both cases the chapter name is put first and paginate is called. paginate fills pages
 * with TextPaginator objects whose TextSegment lines carry byte offsets into contentBytes. The
 * navigation methods move chapterIndex and pageIndex and then call updatePageFlags so the
 * first-page and last-page hints follow the position. drawPage reads only currentPage and the
 * chapter's download state, so a chapter must be prepared before it is drawn.
 */
package com.jaltelio.QDReader.paging;

import crypto.ByteKeyDecoder;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.Toast;

import com.jaltelio.QDReader.analytics.HttpHelper;
import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.model.ChapterUnit;
import com.jaltelio.QDReader.model.PageLink;
import com.jaltelio.QDReader.model.PageTag;
import com.jaltelio.QDReader.model.SharedListCache;
import com.jaltelio.QDReader.model.TextPaginator;
import com.jaltelio.QDReader.model.TextSegment;
import com.jaltelio.QDReader.service.download.ChapterCacheHelper;
import com.jaltelio.QDReader.service.download.ChapterDownloadQueue;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader.ui.v3.view.ReaderMenuView;
import com.jaltelio.QDReader.ui.widget.CustomAlertDialog;
import com.jaltelio.QDReader.util.AppLogger;
import com.jaltelio.QDReader.util.TimeFormatter;
import com.jaltelio.QDReader_C90.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChapterPage extends PageProvider {

    /**
     * Static accessor that lets other classes reach the private readerMenu through a ChapterPage
     * reference.
     */
    static ReaderMenuView getController(ChapterPage page) {
        return page.readerMenu;
    }

    /**
     * Resets the chapter to not downloaded so drawPage shows the prompt instead of old text,
     * queues it alone under the book's positionThree, then reports the chapter id to the reader
     * menu through handleMenuResult with two zeros.
     */
    static void retryChapter(ChapterPage page, ChapterItem chapteritem) {
        chapteritem.isDownloaded = 0;
        ArrayList arraylist = new ArrayList();
        arraylist.add(chapteritem);
        page.activity.readerHelper.queueItems(page.activity.book.positionThree, arraylist);
        page.readerMenu.handleMenuResult(chapteritem.chapterId, 0, 0);
    }

    /**
     * Shows a dialog with s as its description. The positive button hands the chapter to
     * ChapterResetClickListener, and the negative button has no listener, so it only closes the
     * dialog.
     */
    static void retryChapterWithMessage(ChapterPage page, String s, ChapterItem chapteritem) {
        CustomAlertDialog customalertdialog = new CustomAlertDialog(page.activity);
        customalertdialog.setTitle(page.getString(R.string.wenxin_tishi));
        customalertdialog.setDesc(s);
        customalertdialog.setPositiveButton(page.getString(R.string.chongxin_xiazai), new ChapterResetClickListener(page, chapteritem));
        customalertdialog.setNegativeButton(page.getString(R.string.quxiao), null);
        customalertdialog.show();
    }

    /**
     * Static accessor for the private getString, used with a ChapterPage reference from outside
     * the class.
     */
    static String getMessage(ChapterPage page, int i) {
        return page.getString(i);
    }

    /**
     * The first five ints and the book go unchanged to PageProvider. Both page vectors start empty
     * so that size() calls made before the first chapter loads do not fail, and the charset starts
     * as GB2312.
     */
    public ChapterPage(int i, int j, int k, int l, int i1, BookEntity bookentity, TextReadActivity textreadactivity) {
        super(i, j, k, l, i1, bookentity, textreadactivity);
        chapterIndex = 0;
        contentLength = 0;
        charsetName = "GB2312";
        contentBytes = null;
        savedChapterIndex = 0;
        savedPageIndex = 0;
        pageIndex = 0;
        chapterExpired = false;
        praiseStatus = -1;
        showUnitTitle = false;
        titlePrefix = "";
        pendingText = "";
        pages =  new Vector();
        savedPages =  new Vector();
        // praiseStatus is first set to -1 and then replaced by the stored setting, whose default
        // is also -1. Integer.valueOf throws NumberFormatException if the stored string is not an
        // integer.
        praiseStatus = Integer.valueOf(SettingsStore.getString("SettingPraisePopupWindowStatus", "-1"));
        downloadDrawable = activity.getResources().getDrawable(R.drawable.v5_read_download_btn);
    }

    public void setHost(ReaderMenuView readermenuview) {
        readerMenu = readermenuview;
    }

    /**
     * A chapter that is not downloaded has no real pages, so it shows "1/1". Otherwise the label
     * is 1-based: pageIndex 2 with 7 pages gives "3/7". An inserted unit title page counts in the
     * total.
     */
    public String getPageLabel() {
        ChapterItem chapteritem = getCurrentChapter();
        String s = "";
        if(chapteritem != null && chapteritem.isDownloaded == 0)
            s = "1/1";
        else
            s = new StringBuilder().append(1 + pageIndex).append("/").append(pages.size()).toString();
        return s;
    }

    /**
     * Returns true only for a tap inside the download button. drawPage resets downloadBounds to
     * null on every call and sets it only when it draws the button, so at any other time the
     * result is false.
     */
    public boolean isCenterTapEnabled(PointF pointf) {
        boolean flag = false;
        if(downloadBounds != null)
            flag = downloadBounds.contains((int) pointf.x, (int) pointf.y);
        return flag;
    }

    @Override
    public void drawPage(Canvas canvas) {
        // The canvas is cleared first because the prompt and text branches below draw only parts
        // of it.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        downloadBounds = null;
        // Without a background bitmap the page is filled with accentColor. The bitmap is drawn
        // only while it is not recycled and readView is not ready; otherwise only the cleared
        // canvas remains under the text.
        if (backgroundBitmap == null)
        {
            canvas.drawColor(accentColor);
        } else if (!backgroundBitmap.isRecycled() && !activity.readView.isReady())
        {
            canvas.drawBitmap(backgroundBitmap, 0.0F, 0.0F, null);
        }
        ChapterItem chapteritem = getCurrentChapter();
        if (currentPage != null && currentPage.chapterIndex == 1 && chapterUnit != null)
        {
            // unit title page shown before the first chapter of a new unit
            if (activity.book != null && titlePaint != null)
            {
                // The book name is centred horizontally at half the view height, and the unit name
                // goes one title-line height plus 5dp below it.
                float f = titlePaint.measureText(activity.book.bookName);
                String s2 = chapterUnit.unitName;
                float f1 = titlePaint.measureText(s2);
                float f2 = viewHeight / 2;
                canvas.drawText(activity.book.bookName, (viewWidth - f) / 2.0F, f2, titlePaint);
                float f12 = getTextHeight(titlePaint) + f2 + activity.dpToPx(5F);
                canvas.drawText(s2, (viewWidth - f1) / 2.0F, f12, titlePaint);
            }
        } else if (chapteritem != null && (chapteritem.isDownloaded == 0 || chapteritem.isDownloaded == 2 && chapterExpired))
        {
            // Prompt branch, reached for a chapter that is not downloaded, or for a chapter with
            // state 2 whose cache prepareChapter found expired.
            String s = chapteritem.chapterName;
            if (s == null)
            {
                s = "";
            }
            float f3 = titlePaint.measureText(s);
            float f4 = getTextHeight(titlePaint);
            // A title wider than viewWidth - 50 is cut using the line height as an estimate of
            // character width. With viewWidth 1080 and a height of 54, i is 20, so 19 characters
            // plus "..." are kept. If the name is shorter than i - 1, substring throws, the
            // exception is logged and the name stays whole.
            if (f3 > viewWidth - 50) {
                int i = (int)((float)viewWidth / f4);
                try
                {
                    s = new StringBuilder().append(s.substring(0, i - 1)).append("...").toString();
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();
                }
                f3 = titlePaint.measureText(s);
            }
            // flag means the chapter is being fetched. That is the case if it is in the download
            // queue, or is an undownloaded VIP chapter whose id binarySearch finds in
            // activity.chapterIds (which must be sorted ascending), or is any undownloaded free
            // chapter.
            boolean flag = ChapterDownloadQueue.getInstance().containsChapter(chapteritem.chapterId);
            if(chapteritem.isDownloaded == 0 && chapteritem.isVip == 1 && activity.chapterIds != null && Arrays.binarySearch(activity.chapterIds, chapteritem.chapterId) >= 0)
                flag = true;
            if(chapteritem.isDownloaded == 0 && chapteritem.isVip == 0)
                flag = true;
            // The message is chosen in order: zhengzai_dakai_tushu while the chapter is fetched,
            // yiguoqi_qingchongxin_zuping for an expired state-2 chapter, and
            // xuyao_xiazai_cainengyuedu in every other case.
            String s1 = getString(R.string.xuyao_xiazai_cainengyuedu);
            if(flag)
                s1 = getString(R.string.zhengzai_dakai_tushu);
            else
            if(chapteritem.isDownloaded == 2 && chapterExpired)
            {
                s1 = getString(R.string.yiguoqi_qingchongxin_zuping);
            }
            float f5 = textPaint.measureText(s1);
            float f6 = getTextHeight(textPaint);
            if (readAssistantEnabled)
            {
                s = readAssistant.convert(s);
                s1 = readAssistant.convert(s1);
            }
            // f7 centres a block made of one title line and one message line, each scaled by
            // lineSpacing. With viewHeight 1920, lineSpacing 1.5, a text height of 40 and a title
            // height of 54, f7 = (1920 - 60 - 81) / 2 = 889.5. In landscape f7 is halved, and 20dp
            // is subtracted in both orientations.
            float f7 = (viewHeight - lineSpacing * f6 - lineSpacing * f4) / 2.0F;
            float f8 = (isLandscape() ? f7 / 2.0F : f7) - activity.dpToPx(20F);
            canvas.drawText(s, (viewWidth - f3) / 2.0F, f8, titlePaint);
            float f9 = activity.dpToPx(10F) + f8 + f4;
            canvas.drawText(s1, (viewWidth - f5) / 2.0F, f9, textPaint);
            // The download button appears only for VIP chapters that are not being fetched. It is
            // 150dp by 40dp, centred, and placed 10dp below the message, with its label centred
            // vertically inside. Its bounds are kept for isCenterTapEnabled.
            if (chapteritem.isVip == 1 && !flag)
            {
                float f10 = f9 + activity.dpToPx(10F) + f6;
                int l = activity.dpToPx(150F);
                int i1 = activity.dpToPx(40F);
                downloadDrawable.setBounds((viewWidth - l) / 2, (int)f10, viewWidth - (viewWidth - l) / 2, (int)f10 + i1);
                downloadDrawable.draw(canvas);
                float f11 = f10 + ((float)i1 - getTextHeight(linkPaint)) / 2.0F;
                String s3 = getString(R.string.xiazai);
                canvas.drawText(s3, (viewWidth - linkPaint.measureText(s3)) / 2.0F, getBaseline(linkPaint, f11), linkPaint);
                downloadBounds = downloadDrawable.getBounds();
                int bottom = downloadBounds.bottom;
                int top = downloadBounds.top;
                activity.dpToPx(10F);
            }
        } else if (currentPage != null)
        {
            // An empty page only refreshes the hint flags here. Nothing is added to segments, so
            // the size check below skips drawing.
            if (currentPage.segments.size() == 0)
            {
                updatePageFlags();
            }
            if (currentPage.segments.size() > 0)
            {
                // Runs on every draw of a text page and can replace pageLink with the links found
                // in the page text.
                extractLinks();
                int j1 = currentPage.segments.size();
                for (int k1 = 0; k1 < j1; k1++)
                {
                    TextSegment textsegment = (TextSegment)currentPage.segments.get(k1);
                    // Each baseline is one lineGap lower than the previous one, starting one
                    // lineGap below topInset and raised by 2 pixels.
                    float f13 = topInset + lineGap * (k1 + 1) - 2;
                    String s4 = textsegment.text;
                    if (readAssistantEnabled)
                    {
                        s4 = readAssistant.convert(s4);
                    }
                    // Weight 2 marks title segments, which paginate creates for the chapter's
                    // first line. They are drawn with chapterPaint.
                    if (textsegment.weight == 2)
                    {
                        // A line that nearly fills the width is justified by spreading the spare
                        // width over the gaps between its characters. With contentWidth 1000 and a
                        // 21-character line measuring 980, each gap gets 1 pixel. Title lines
                        // compare against paragraphSpacing times textSize, while body lines
                        // compare against paragraphSpacing alone.
                        if (contentWidth <= textPaint.measureText(s4) + paragraphSpacing * textSize)
                        {
                            drawTextLine(s4, f13, chapterPaint, (contentWidth - chapterPaint.measureText(s4)) / (s4.length() - 1), canvas, true);
                        } else
                        {
                            drawTextLine(s4, f13, chapterPaint, 0.0F, canvas, true);
                        }
                    } else
                    if (contentWidth <= textPaint.measureText(s4) + paragraphSpacing)
                    {
                        drawTextLine(s4, f13, textPaint, (contentWidth - textPaint.measureText(s4)) / (s4.length() - 1), canvas, false);
                    } else
                    {
                        drawTextLine(s4, f13, textPaint, 0.0F, canvas, false);
                    }
                }
            }
        }
        // The footer uses the same readView check as the background bitmap.
        if (!activity.readView.isReady())
        {
            drawFooter(canvas);
        }
    }

    /**
     * Returns true when chapter i can be shown, either as text or as a prompt page. Returns false
     * when the list is missing, i is out of range, the device is offline, or the content cannot be
     * read; callers then keep their chapterIndex. pages is rebuilt only on the paths that load
     * content and call paginate.
     */
    private boolean prepareChapter(int i)
    {
        boolean flag;
        if (activity.chapterList == null)
        {
            flag = false;
        } else if (activity.chapterList.size() <= i)
        {
            flag = false;
        } else if (activity.chapterList.size() <= 0)
        {
            flag = false;
        } else
        {
            ChapterItem chapter = (ChapterItem)activity.chapterList.get(i);
            if(chapter.isVip == 1)
            {
                int i1 = bookEntity.categoryId;
            }
            showUnitTitle = false;
            // The unit title is needed only at a unit boundary, where the previous chapter's
            // unitId differs. Chapter 0 never gets one.
            if (i > 0 && ((ChapterItem)activity.chapterList.get(i - 1)).unitId != chapter.unitId)
            {
                showUnitTitle = true;
                chapterUnit = activity.chapterRepository.getUnit(chapter.unitId);
            }
            chapter.praise = BookDao.queryPraise(activity.book.positionThree, chapter.chapterId, activity.app.getQdUserId());
            // praiseFlag is -1 when checkVipChapter is false, the praise status when a praise is
            // found, and 0 otherwise. A positive status moves praiseCount up by one.
            if (checkVipChapter(chapter))
            {
                if (chapter.praise != null)
                {
                    praiseFlag = chapter.praise.status;
                } else
                {
                    praiseFlag = 0;
                }
            } else
            {
                praiseFlag = -1;
            }
            praiseCount = chapter.praiseCount;
            if (praiseFlag > 0)
            {
                praiseCount = praiseCount + 1;
            }
            // When this chapter is downloaded and a next chapter exists, the next chapter is
            // passed to readerMenu.jumpToChapter.
            if (i + 1 < activity.chapterList.size() && chapter.isDownloaded > 0)
            {
                ChapterItem chapteritem = (ChapterItem)activity.chapterList.get(i + 1);
                readerMenu.jumpToChapter(bookEntity.positionThree, chapteritem);
            }
            // Books with categoryId -100 load more of the list when within five chapters of its
            // end. With 30 chapters, i = 25 triggers it.
            if (activity.book.categoryId == -100 && i + 5 >= activity.chapterList.size())
            {
                activity.loadInBackground();
            }
            // Not-downloaded branch: free chapters, and VIP chapters listed in chapterIds, are
            // queued when a network is available. Other VIP chapters only get the prompt page. All
            // three cases set contentLength to 1 and return true without building pages.
            if (chapter.isDownloaded == 0)
            {
                if (chapter.isVip == 0)
                {
                    if (!HttpHelper.isNetworkAvailable(activity))
                    {
                        // Offline, a retry task is posted and false is returned, so the caller
                        // does not move to this chapter.
                        activity.handler.post(new ReaderRetryTask(this));
                        flag = false;
                    } else
                    {
                        activity.readerHelper.queueChapter(activity.book.positionThree, chapter);
                        contentLength = 1;
                        flag = true;
                    }
                } else
                if (chapter.isVip == 1 && activity.chapterIds != null && Arrays.binarySearch(activity.chapterIds, chapter.chapterId) >= 0)
                {
                    if (!HttpHelper.isNetworkAvailable(activity))
                    {
                        activity.handler.post(new ReaderRetryTask(this));
                        flag = false;
                    } else
                    {
                        AppLogger.log("\u53bb\u4e0b\u8f7dVIP\u7ae0\u8282\u4e86:" + chapter.chapterName);
                        activity.readerHelper.queueChapter(activity.book.positionThree, chapter);
                        contentLength = 1;
                        flag = true;
                    }
                } else
                {
                    contentLength = 1;
                    flag = true;
                }
            } else
            {
                if (chapter.isDownloaded == 2)
                {
                    // For a state-2 chapter whose cache check fails, the prompt page is shown
                    // instead of text, readerMenu.loadChapter gets the chapter, and the method
                    // returns before any content is read.
                    if (!isChapterCacheValid(chapter))
                    {
                        chapterExpired = true;
                        contentLength = 1;
                        readerMenu.loadChapter(chapter);
                        return true;
                    }
                    chapterExpired = false;
                }
                if (chapter.isVip == 1)
                {
                    // VIP content is UTF-8. The user id is reloaded from the database when it is
                    // not positive, because the decoder takes it as an argument.
                    charsetName = "UTF-8";
                    if (bookEntity.qdUserId <= 0L)
                    {
                        BookEntity book = BookDao.queryBook(bookEntity.bookId);
                        bookEntity.qdUserId = book.qdUserId;
                    }
                    byte byte0[];
                    try
                    {
                        byte0 = ChapterCacheHelper.loadCachedBytes(bookEntity.positionThree, chapter.chapterId);
                    }
                    catch (Exception exception)
                    {
                        exception.printStackTrace();
                        Toast.makeText(activity, R.string.dakaishujishibai_qingjianchasdkahou, 1).show();
                        return false;
                    }
                    // A failed read shows a toast. A missing or empty cached file posts
                    // EmptyChapterRetryTask instead. Both return false.
                    if (byte0 == null || byte0.length == 0)
                    {
                        activity.handler.post(new EmptyChapterRetryTask(this, chapter));
                        return false;
                    }
                    byte abyte0[] = null;
                    try
                    {
                        // Any exception from the decoder is swallowed and treated the same as a
                        // null result.
                        abyte0 = ByteKeyDecoder.decode(bookEntity.positionThree, chapter.chapterId, byte0, bookEntity.qdUserId, activity.app.imei);
                    }
                    catch (Exception exception2) { }
                    if (abyte0 == null)
                    {
                        // fall back to the other cached keys
                        try
                        {
                            // Each string in SharedListCache is tried in list order in place of
                            // the device imei, and the first non-null result is used.
                            List list = SharedListCache.getInstance().getItems();
                            if (list != null && list.size() > 0)
                            {
                                for (int k = 0; k < list.size(); k++)
                                {
                                    abyte0 = ByteKeyDecoder.decode(bookEntity.positionThree, chapter.chapterId, byte0, bookEntity.qdUserId, (String)list.get(k));
                                    if (abyte0 != null)
                                    {
                                        break;
                                    }
                                }
                            }
                        }
                        catch (Exception exception1) { }
                    }
                    if (abyte0 == null)
                    {
                        // If no key decoded the bytes, ChapterDamagedRetryTask is posted and the
                        // chapter is not opened.
                        activity.handler.post(new ChapterDamagedRetryTask(this, chapter));
                        return false;
                    }
                    try
                    {
                        String s1 = new String(abyte0, charsetName);
                        // The chapter name goes first, followed by CRLF, so paginate treats it as
                        // the title line. The U+E004 character is removed before the text is
                        // encoded back with the same charset. If this throws, contentBytes keeps
                        // its previous value.
                        contentBytes = (new StringBuilder()).append(chapter.chapterName).append("\r\n").append(s1).toString().replaceAll("\ue004", "").getBytes(charsetName);
                    }
                    catch (Exception exception1)
                    {
                        exception1.printStackTrace();
                    }
                    contentLength = contentBytes.length;
                    paginate();
                } else
                {
                    charsetName = "GB2312";
                    // Free chapters are read as GB2312 text. A null result posts BookFileRetryTask
                    // and returns false.
                    String s = ChapterCacheHelper.loadCleanedContent(bookEntity.positionThree, chapter.chapterId, "GB2312");
                    if (s == null)
                    {
                        activity.handler.post(new BookFileRetryTask(this, chapter));
                        return false;
                    }
                    // After the name is added, div elements that contain no nested tags are
                    // removed along with their text.
                    String s1 = (new StringBuilder()).append(chapter.chapterName).append("\r\n").append(s).toString().replaceAll("<div[^>]*>[^<]*</div>", "");
                    try
                    {
                        contentBytes = s1.getBytes(charsetName);
                    }
                    catch (UnsupportedEncodingException unsupportedencodingexception)
                    {
                        unsupportedencodingexception.printStackTrace();
                    }
                    contentLength = contentBytes.length;
                    paginate();
                }
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Walks contentBytes line by line, wraps each line to contentWidth with breakText, and fills a
     * TextPaginator until it holds linesPerPage segments. Text that does not fit moves i back so
     * the next page starts at the cut. The whole pages vector is replaced, and pageIndex is reset
     * to the chapter's first text page.
     */
    private void paginate()
    {
        Vector vector = new Vector();
        String s = "";
        int i = 0;
        while (i < contentLength)
        {
            TextPaginator page = new TextPaginator();
            while (page.segments.size() < linesPerPage && i < contentLength)
            {
                byte[] bs = readLineBytes(i);
                // i is advanced past the whole line, line break included, before the line is
                // decoded.
                i += bs.length;
                try
                {
                    s = new String(bs, charsetName);
                }
                catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                }
                String lineBreak;
                // CRLF is checked before a bare LF so that no stray carriage return is left in the
                // text.
                if (s.indexOf("\r\n") != -1)
                {
                    s = s.replaceAll("\r\n", "");
                    lineBreak = "\r\n";
                } else if (s.indexOf("\n") != -1)
                {
                    s = s.replaceAll("\n", "");
                    lineBreak = "\n";
                } else
                {
                    lineBreak = "";
                }
                // A blank line becomes an empty segment covering only its line-break bytes. "\r\n"
                // ending at offset 102 gives a segment from 100 to 102.
                if (s.length() == 0)
                {
                    try
                    {
                        TextSegment segment = new TextSegment(s, i - lineBreak.getBytes(charsetName).length, i);
                        page.segments.add(segment);
                    }
                    catch (UnsupportedEncodingException e)
                    {
                        e.printStackTrace();
                    }
                }
                // the first line of the content is the chapter title
                int firstLine = i - bs.length == 0 && s.length() != 0 ? 1 : 0;
                // offset is the byte position where the current line starts. Each wrapped piece
                // advances it by its encoded length, so every segment maps to a byte range in
                // contentBytes.
                int offset = i - bs.length;
                while (s.length() > 0)
                {
                    new TextSegment();
                    int breakText;
                    if (firstLine != 0)
                    {
                        // Title pieces are measured with chapterPaint and marked with weight 2. In
                        // GB2312 a 10-character Chinese piece at offset 0 spans bytes 0 to 20.
                        breakText = chapterPaint.breakText(s, true, contentWidth, null);
                        try
                        {
                            TextSegment segment = new TextSegment(s.substring(0, breakText), offset,
                                    s.substring(0, breakText).getBytes(charsetName).length + offset);
                            segment.weight = 2;
                            page.segments.add(segment);
                            offset += s.substring(0, breakText).getBytes(charsetName).length;
                        }
                        catch (UnsupportedEncodingException e)
                        {
                            e.printStackTrace();
                        }
                        // When lineSpacing is 1.4 or less, an empty segment is added after each
                        // title piece as extra space. It counts toward linesPerPage.
                        if (lineSpacing <= 1.4F)
                        {
                            TextSegment segment = new TextSegment("", offset, offset);
                            page.segments.add(segment);
                        }
                    } else
                    {
                        breakText = textPaint.breakText(s, true, contentWidth, null);
                        try
                        {
                            TextSegment segment = new TextSegment(s.substring(0, breakText), offset,
                                    s.substring(0, breakText).getBytes(charsetName).length + offset);
                            page.segments.add(segment);
                            offset += s.substring(0, breakText).getBytes(charsetName).length;
                        }
                        catch (UnsupportedEncodingException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    try
                    {
                        s = s.substring(breakText);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    // A full page ends the wrapping loop early, and the text that did not fit is
                    // left in s.
                    if (page.segments.size() >= linesPerPage)
                    {
                        break;
                    }
                }
                if (s.length() != 0)
                {
                    // push the text that did not fit back to the next page
                    try
                    {
                        // i is moved back by the leftover text plus its line break so the next
                        // page starts where this one was cut. For a line at offset L of 298 text
                        // bytes plus CRLF, i is L + 300. If 200 bytes fit, 98 are left, and i
                        // becomes L + 300 - 100 = L + 200.
                        i -= new StringBuilder().append(s).append(lineBreak).toString().getBytes(charsetName).length;
                    }
                    catch (UnsupportedEncodingException e)
                    {
                        e.printStackTrace();
                    }
                }
                try
                {
                    // When the line had text, the last segment's end is set to i, so it also
                    // covers the trailing line-break bytes. In the example above that moves an end
                    // of L + 298 to L + 300.
                    if (bs.length > lineBreak.getBytes(charsetName).length && page.segments.size() > 0)
                    {
                        ((TextSegment)page.segments.get(page.segments.size() - 1)).end = i;
                    }
                }
                catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                }
            }
            // pendingText holds the text left over when the page was cut. getContentText and
            // getPageSummary append it, cut at the first full-width punctuation mark, so the page
            // text ends on a complete clause.
            pendingText = s;
            // keep the pending text only up to the first full-width punctuation mark
            int k = 0;
            while (k < s.length())
            {
                char charAt = s.charAt(k);
                if (charAt != '\uff0c' && charAt != '\u3002' && charAt != '\uff1a' && charAt != '\uff1f'
                        && charAt != '\uff01')
                {
                    k++;
                    continue;
                }
                k++;
                try
                {
                    pendingText = s.substring(0, k);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            }
            if (page.segments.size() > 0)
            {
                // The page's byte range runs from its first segment's start to its last segment's
                // end. loadChapter, setPosition and getPosition use this range.
                page.start = ((TextSegment)page.segments.get(0)).start;
                page.end = ((TextSegment)page.segments.get(page.segments.size() - 1)).end;
            }
            page.content = pendingText;
            page.buildPages();
            vector.add(page);
        }
        pages = new Vector();
        pages.addAll(vector);
        if (pages.size() > 0)
        {
            currentPage = (TextPaginator)pages.get(0);
            pageIndex = 0;
            // The unit page has a zero-length range at the end of the first text page and
            // chapterIndex 1, which drawPage and setPosition check for. It is inserted at index 0,
            // and pageIndex becomes 1 so that it still points at the first text page.
            if (showUnitTitle)
            {
                TextPaginator unitPage = new TextPaginator();
                unitPage.start = currentPage.end;
                unitPage.end = currentPage.end;
                unitPage.chapterIndex = 1;
                pages.add(0, unitPage);
                pageIndex = 1;
            }
        }
        // In the last chapter, one page or none sets showLastPageHint. This method never clears
        // it.
        if (chapterIndex >= activity.chapterList.size() - 1 && pages.size() <= 1)
        {
            showLastPageHint = true;
        }
    }

    /**
     * Returns true for a chapter of at least 1000 words in a book that allows praise, where the
     * chapter is non-VIP or a downloaded VIP chapter. As a side effect it hides the reader menu
     * whenever it returns true. isPraised makes the same check without hiding the menu.
     */
    public boolean checkVipChapter(ChapterItem chapteritem)
    {
        boolean flag = false;
        if (chapteritem != null && activity.book != null && activity.book.iscanPraise == 1 && chapteritem != null && chapteritem.wordsCount >= 1000)
        {
            if (chapteritem.isVip == 1)
            {
                if (chapteritem.isDownloaded > 0)
                {
                    readerMenu.hideMenu();
                    flag = true;
                }
            } else
            {
                readerMenu.hideMenu();
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Returns true only when the cached value is nonzero and at least the sum of the two decoded
     * time settings. A zero value, including one caused by an exception, posts BookRedownloadTask
     * and deletes the file. A value below the sum deletes the file without posting a task.
     */
    private boolean isChapterCacheValid(ChapterItem chapteritem)
    {
        boolean flag = false;
        long l;
        try
        {
            l = ChapterCacheHelper.getCachedChapterSize(activity.book.positionThree, chapteritem.chapterId);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            l = 0L;
        }
        if (l == 0L)
        {
            activity.handler.post(new BookRedownloadTask(this, chapteritem));
            ChapterCacheHelper.deleteCachedFile(activity.book.positionThree, chapteritem.chapterId);
        } else if (ChapterCacheHelper.decodeLongFromString(SettingsStore.getString("SettingServerTime", ""))
                + ChapterCacheHelper.decodeLongFromString(SettingsStore.getString("SettingClientTime", "")) > l)
        {
            ChapterCacheHelper.deleteCachedFile(activity.book.positionThree, chapteritem.chapterId);
        } else
        {
            flag = true;
        }
        return flag;
    }

    public boolean isPraised(ChapterItem chapteritem)
    {
        boolean flag = false;
        if (chapteritem != null && activity.book != null && activity.book.iscanPraise == 1 && chapteritem != null && chapteritem.wordsCount >= 1000)
        {
            if (chapteritem.isVip == 1)
            {
                if (chapteritem.isDownloaded > 0)
                {
                    flag = true;
                }
            } else
            {
                flag = true;
            }
        }
        return flag;
    }

    // returns the bytes of one line starting at the given offset, including the line break
    protected byte[] readLineBytes(int i)
    {
        byte abyte0[];
        if (contentBytes != null && charsetName != null)
        {
            int end;
            // UTF-16 text is scanned in two-byte units for 0A 00 in little-endian or 00 0A in
            // big-endian order, so the offset must be even.
            if (charsetName.equals("UTF-16LE"))
            {
                end = i;
                byte first;
                byte second;
                do
                {
                    if (end >= contentLength - 1)
                    {
                        break;
                    }
                    first = contentBytes[end++];
                    second = contentBytes[end++];
                } while (first != 10 || second != 0);
            } else if (charsetName.equals("UTF-16BE"))
            {
                end = i;
                byte first;
                byte second;
                do
                {
                    if (end >= contentLength - 1)
                    {
                        break;
                    }
                    first = contentBytes[end++];
                    second = contentBytes[end++];
                } while (first != 0 || second != 10);
            } else
            {
                // Other charsets are scanned byte by byte for 0x0A, which works for GB2312 and
                // UTF-8 because neither uses that byte inside a multibyte character. For "AB\nCD"
                // read from offset 0, three bytes are returned. A last line with no break runs to
                // contentLength.
                int next;
                for (end = i; end < contentLength; end = next)
                {
                    next = end + 1;
                    if (contentBytes[end] == 10)
                    {
                        end = next;
                        break;
                    }
                }
            }
            // The slice is copied into a new array. With no buffer or no charset the result is an
            // empty array.
            int length = end - i;
            abyte0 = new byte[length];
            for (int j = 0; j < length; j++)
            {
                abyte0[j] = contentBytes[i + j];
            }
        } else
        {
            abyte0 = new byte[0];
        }
        return abyte0;
    }

    @Override
    public boolean hasPrev()
    {
        // The current position is saved in lastPage and the saved fields before anything is
        // changed.
        lastPage = currentPage;
        savedPageIndex = pageIndex;
        savedPages = pages;
        savedChapterIndex = chapterIndex;
        boolean flag;
        // At the first page, or with no pages at all, stepping back opens the previous chapter at
        // its last page. Before chapter 0 it only sets showFirstPageHint and still returns true.
        if (chapterIndex >= 0 && (pageIndex == 0 || pages.size() == 0))
        {
            // Stepping back into the previous chapter opens its last page. If prepareChapter built
            // no pages, pageIndex and currentPage keep their old values.
            int j = chapterIndex - 1;
            if (j >= 0)
            {
                if (prepareChapter(j))
                {
                    chapterIndex = j;
                    if (pages.size() > 0)
                    {
                        pageIndex = pages.size() - 1;
                        currentPage = (TextPaginator)pages.get(pageIndex);
                    }
                    updatePageFlags();
                    flag = true;
                } else
                {
                    flag = false;
                }
            } else
            {
                showFirstPageHint = true;
                flag = true;
            }
        } else
        {
            // Inside a chapter the page moves back by one. At page 0 of chapter 0 the branch above
            // handles the step, so pageIndex does not go below 0.
            if (pages.size() > 0 && pageIndex > 0)
            {
                pageIndex = pageIndex - 1;
                selectCurrentPage();
            }
            updatePageFlags();
            AppLogger.log((new StringBuilder()).append("QDfileReader chapterIndex:").append(chapterIndex).append(",size:").append(activity.chapterList.size()).append(",m_mbBufEnd:,m_mbBufLen:").append(contentLength).toString());
            flag = true;
        }
        return flag;
    }

    @Override
    public boolean hasNext()
    {
        boolean flag = false;
        lastPage = currentPage;
        savedPageIndex = pageIndex;
        savedPages = pages;
        savedChapterIndex = chapterIndex;
        if (activity.chapterList != null)
        {
            // Once the reader leaves page 0, the unit title flag is cleared so the title is not
            // inserted again.
            if(showUnitTitle && pageIndex == 0)
                showUnitTitle = false;
            // At the last page, or with no pages, the next chapter opens at page 0, which is the
            // unit title page when one was inserted. In the last chapter this does not happen: the
            // method only refreshes the hints and returns true.
            if (chapterIndex < activity.chapterList.size() - 1 && (pages.size() - 1 <= pageIndex || pages.size() == 0))
            {
                int j = chapterIndex + 1;
                if (j >= 0)
                {
                    if (prepareChapter(j))
                    {
                        chapterIndex = j;
                        if (pages.size() > 0)
                        {
                            pageIndex = 0;
                            currentPage = (TextPaginator)pages.get(pageIndex);
                        }
                        updatePageFlags();
                        flag = true;
                    }
                    return flag;
                }
            }
            // It returns false only when chapterList is null or prepareChapter fails for the next
            // chapter.
            if (pages.size() > 0 && pageIndex < pages.size() - 1)
            {
                pageIndex = pageIndex + 1;
                selectCurrentPage();
            }
            updatePageFlags();
            AppLogger.log((new StringBuilder()).append("QDfileReader chapterIndex:").append(chapterIndex).append(",size:").append(activity.chapterList.size()).append(",m_mbBufEnd:,m_mbBufLen:").append(contentLength).toString());
            flag = true;
        }
        return flag;
    }

    /**
     * An index outside pages leaves currentPage unchanged.
     */
    public void selectCurrentPage()
    {
        if (pageIndex <= pages.size() - 1 && pageIndex >= 0)
        {
            currentPage = (TextPaginator)pages.get(pageIndex);
        }
    }

    /**
     * The last-page hint is set at the final page of the last chapter, and the first-page hint at
     * page 0 of chapter 0. With no pages, pages.size() - 1 is -1, so the last-page hint is
     * cleared.
     */
    public void updatePageFlags()
    {
        if (pages != null)
        {
            if (chapterIndex >= activity.chapterList.size() - 1 && pageIndex == pages.size() - 1)
            {
                showLastPageHint = true;
            } else
            {
                showLastPageHint = false;
            }
            if (chapterIndex == 0 && pageIndex == 0)
            {
                showFirstPageHint = true;
            } else
            {
                showFirstPageHint = false;
            }
        }
    }

    /**
     * Takes a chapter id i and a byte offset j; k is not read. This method does not call
     * prepareChapter, so j is looked up in the pages that are already loaded.
     */
    @Override
    public void loadChapter(int i, int j, int k)
    {
        AppLogger.log("position0:" + i + "  position2=" + j);
        // The first chapter with a matching id wins. With no match, chapterIndex keeps its value.
        for (int l = 0; l < activity.chapterList.size(); l++)
        {
            if (((ChapterItem)activity.chapterList.get(l)).chapterId == i)
            {
                chapterIndex = l;
                break;
            }
        }
        // The chosen page is the one whose range start <= j < end contains j. The unit page has
        // start equal to end, so it never matches. If no page contains j, currentPage is
        // unchanged.
        if (pages.size() > 0)
        {
            if (pages.size() != 1)
            {
                Iterator iterator = pages.iterator();
                TextPaginator page;
                do
                {
                    if (!iterator.hasNext())
                    {
                        updatePageFlags();
                        return;
                    }
                    page = (TextPaginator)iterator.next();
                } while (page.start > j || page.end <= j);
                currentPage = page;
                pageIndex = pages.indexOf(page);
            } else
            {
                currentPage = (TextPaginator)pages.get(0);
                pageIndex = 0;
            }
        }
        updatePageFlags();
    }

    /**
     * The argument is ignored; the current chapter is simply prepared again.
     */
    @Override
    public void setContent(String s)
    {
        prepareChapter(chapterIndex);
    }

    @Override
    public int[] getPosition()
    {
        // Returns {chapterId, start of the page}. A page without segments gives offset 0, an
        // index outside the list gives {0, 0}, and no current page gives null.
        int[] ai;
        if (currentPage == null)
        {
            ai = null;
        } else if (activity.chapterList != null)
        {
            if (activity.chapterList.size() <= chapterIndex)
            {
                ai = new int[2];
            } else
            {
                ChapterItem chapteritem = (ChapterItem)activity.chapterList.get(chapterIndex);
                if (currentPage != null && currentPage.segments.size() > 0)
                {
                    ai = new int[]{chapteritem.chapterId, currentPage.start};
                } else
                {
                    ai = new int[2];
                    ai[0] = chapteritem.chapterId;
                }
            }
        } else
        {
            ai = new int[2];
        }
        return ai;
    }

    public ChapterItem getCurrentChapter()
    {
        return activity.chapterList != null && chapterIndex < activity.chapterList.size()
                ? (ChapterItem)activity.chapterList.get(chapterIndex) : null;
    }

    /**
     * The chapter's share of the list plus the page's share of that chapter. For chapter 3 of 10
     * at page 2 of 4, the result is 0.3 + 0.1 × 0.5 = 0.35. contentLength is raised to 1 as a side
     * effect but does not affect the result.
     */
    @Override
    public float getProgress()
    {
        if (activity.chapterList == null || activity.chapterList.size() == 0)
        {
            return 0.0F;
        }
        if (contentLength <= 0)
        {
            contentLength = 1;
        }
        float f = (float)chapterIndex / (float)activity.chapterList.size();
        if (pages.size() > 0)
        {
            f += 1.0F / (float)activity.chapterList.size() * ((float)pageIndex / (float)pages.size());
        }
        return f;
    }

    @Override
    public String[] getChapterTitles()
    {
        String[] as;
        if (activity.chapterList != null)
        {
            as = new String[activity.chapterList.size()];
            for (int i = 0; i < activity.chapterList.size(); i++)
            {
                ChapterItem chapteritem = (ChapterItem)activity.chapterList.get(i);
                // Names are cut to 15 characters by TimeFormatter.truncate, and only isDownloaded == 1
                // counts as downloaded for the suffix. Expired chapters (2) get the other suffix.
                as[i] = new StringBuilder().append(TimeFormatter.truncate(chapteritem.chapterName, 15)).append(chapteritem.isDownloaded == 1 ? " (\u5df2\u4e0b\u8f7d)" : " (\u672a\u4e0b\u8f7d)").toString();
            }
            return as;
        }
        as = new String[0];
        return as;
    }

    /**
     * Nothing changes when prepareChapter fails. On success the chapter opens at page 0, which is
     * the unit title page when one was inserted.
     */
    @Override
    public void setChapterIndex(int i)
    {
        if (prepareChapter(i))
        {
            lastPage = null;
            savedPageIndex = 0;
            chapterIndex = i;
            // updatePageFlags below recomputes this hint anyway.
            if (i == 0)
            {
                showFirstPageHint = true;
            }
            try
            {
                pageIndex = 0;
                selectCurrentPage();
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
            updatePageFlags();
        }
    }

    /**
     * Takes a chapter id i and a byte offset j; k is not read. Exceptions are logged and the
     * position is left as it was.
     */
    @Override
    public void setPosition(int i, int j, int k)
    {
        try
        {
            int l = 0;
            if (activity.chapterList != null)
            {
                int index = 0;
                // The last matching id wins, and with no match the index stays 0, which opens the
                // first chapter.
                for (; l < activity.chapterList.size(); l++)
                {
                    index = ((ChapterItem)activity.chapterList.get(l)).chapterId == i ? l : index;
                }
                if (prepareChapter(index))
                {
                    chapterIndex = index;
                    // Selects the first text page that starts at or after offset j. If no page does,
                    // the page that paginate selected stays current.
                    for (TextPaginator page : (Vector<TextPaginator>)pages)
                    {
                        if (page.chapterIndex != 1 && page.start >= j)
                        {
                            currentPage = page;
                            pageIndex = pages.indexOf(page);
                            break;
                        }
                    }
                    updatePageFlags();
                    return;
                }
                return;
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    @Override
    public void setBrightness(float f)
    {
        if (activity.chapterList != null)
        {
            // The progress value maps to a chapter over the list's indexes, opened at its first
            // page. With 11 chapters, f = 0.5 opens chapter 5.
            int i = (int)((activity.chapterList.size() - 1) * f);
            // f is taken as a fraction from 0 to 1, and f = 1 opens the last chapter. If
            // prepareChapter fails, the position does not change.
            if (prepareChapter(i))
            {
                chapterIndex = i;
                pageIndex = 0;
                selectCurrentPage();
                updatePageFlags();
            }
        }
    }

    /**
     * Returns the first line of the page, which is a title piece on a chapter's first page.
     */
    @Override
    public String getText()
    {
        return currentPage != null && currentPage.segments.size() > 0
                ? ((TextSegment)currentPage.segments.get(0)).text : "";
    }

    @Override
    public int getChapterIndex()
    {
        return chapterIndex;
    }

    /**
     * Joins the page's lines, strips "lineCount:N,content:" markers, and appends pendingText.
     * chapterList.get throws if chapterIndex is out of range.
     */
    public String getContentText()
    {
        String s;
        if (activity.chapterList == null)
        {
            s = null;
        } else
        {
            int i = ((ChapterItem)activity.chapterList.get(chapterIndex)).isVip;
            StringBuffer stringbuffer = new StringBuffer();
            if (currentPage != null && currentPage.segments.size() > 0)
            {
                for (int j = 0; j < currentPage.segments.size(); j++)
                {
                    stringbuffer.append(((TextSegment)currentPage.segments.get(j)).text);
                }
            }
            String s1 = stringbuffer.toString().replaceAll("lineCount:\\d+,content:", "");
            s = new StringBuilder().append(s1).append(pendingText).toString();
            try
            {
                // titlePrefix is only ever set to an empty string in this class, so the text is
                // returned whole.
                s = s.substring(titlePrefix.length());
            }
            catch (Exception exception) { }
        }
        return s;
    }

    /**
     * Builds the same text as getContentText. extractLinks uses it as its input.
     */
    @Override
    public String getPageSummary()
    {
        String s;
        if (activity.chapterList == null)
        {
            s = null;
        } else
        {
            int i = ((ChapterItem)activity.chapterList.get(chapterIndex)).isVip;
            StringBuffer stringbuffer = new StringBuffer();
            if (currentPage != null && currentPage.segments.size() > 0)
            {
                for (int j = 0; j < currentPage.segments.size(); j++)
                {
                    stringbuffer.append(((TextSegment)currentPage.segments.get(j)).text);
                }
            }
            String s1 = stringbuffer.toString().replaceAll("lineCount:\\d+,content:", "");
            s = new StringBuilder().append(s1).append(pendingText).toString();
            try
            {
                s = s.substring(titlePrefix.length());
            }
            catch (Exception exception) { }
        }
        return s;
    }

    @Override
    public String getChapterName()
    {
        return activity.chapterList != null && chapterIndex < activity.chapterList.size()
                ? ((ChapterItem)activity.chapterList.get(chapterIndex)).chapterName : null;
    }

    public void setPositionAnimated(int chapterId, int position, int offset)
    {
        setPosition(chapterId, position, offset);
        if (currentPage != null)
        {
            // After the page is found, the position is passed on to the current page.
            currentPage.findLineSpans(position);
        }
    }

    private void extractLinks()
    {
        String tempHtml = getPageSummary();
        // Collects every href value that contains "QDReader:" and joins them with no separator.
        Pattern pHref = Pattern.compile("(?<=[\\s+]?href[\\s+]?=[\\s+]?('|\")?)[^(\"|')>]+?(?=\"|')");
        Matcher mHref = pHref.matcher(tempHtml);
        StringBuffer sbHref = new StringBuffer();
        while (mHref.find())
        {
            String tmp = mHref.group();
            if (tmp.indexOf("QDReader:") >= 0)
            {
                sbHref.append(tmp);
            }
        }
        String hrefString = sbHref.toString();
        // For each href, group 4 captures the text between '>' and "</a>". All captured texts are
        // joined in the order found.
        Pattern expression = Pattern.compile("((?<=[\\s+]?href[\\s+]?=[\\s+]?('|\")?)[^\"|'>]+?(?=\"|'))(.+?)?((?<=>)(.+?)?(?=</a>))");
        Matcher lmatcher = expression.matcher(tempHtml);
        StringBuffer link = new StringBuffer();
        while (lmatcher.find())
            link.append(lmatcher.group(4));
        String linkString = link.toString();
        // A PageLink is built only when the page has both QDReader: hrefs and link text.
        // Otherwise the previous pageLink is kept.
        if ((!TextUtils.isEmpty(linkString)) && (!TextUtils.isEmpty(hrefString)))
        {
            pageLink = new PageLink();
            pageLink.setPageName(linkString);
            pageLink.setPageTitle(hrefString);
        }
    }

    @Override
    public String getNextSentence()
    {
        if (currentPage == null)
        {
            return null;
        }
        TextPaginator textPaginator = currentPage;
        // currentPage is advanced before it is read; null is returned once the pages run out.
        ++textPaginator.currentPage;
        return currentPage.currentPage >= 0 && currentPage.currentPage < currentPage.pages.size() ? ((PageTag)currentPage.pages.get(currentPage.currentPage)).label : null;
    }

    @Override
    public void setLineSpacing(float f)
    {
        super.setLineSpacing(f);
        // Page breaks depend on the spacing, so loaded content is paginated again.
        if (contentBytes != null)
        {
            // paginate also resets pageIndex, so the reader goes back to the first text page of
            // the chapter.
            paginate();
        }
    }

    @Override
    public ChapterItem getChapterItem()
    {
        return activity.chapterList != null && chapterIndex < activity.chapterList.size() ? (ChapterItem)activity.chapterList.get(chapterIndex) : null;
    }

    /**
     * drawPage uses this to halve the prompt's vertical offset when the view is wider than it is
     * tall.
     */
    private boolean isLandscape()
    {
        return viewWidth > viewHeight;
    }

    /**
     * Returns 0 when the list is missing or chapterIndex is out of range.
     */
    @Override
    public int getChapterId()
    {
        return activity.chapterList != null && chapterIndex < activity.chapterList.size()
                ? ((ChapterItem)activity.chapterList.get(chapterIndex)).chapterId : 0;
    }

    private String getString(int i)
    {
        return activity.getString(i);
    }

    /**
     * Read from the stored SettingPraisePopupWindowStatus setting in the constructor.
     */
    protected int praiseStatus;
    protected Drawable downloadDrawable;
    private ReaderMenuView readerMenu;
    public int chapterIndex;
    /**
     * Byte length of contentBytes, or 1 when a chapter is shown only as a prompt page.
     */
    private int contentLength;
    public TextPaginator currentPage;
    private ChapterUnit chapterUnit;
    /**
     * Used both to encode contentBytes and to decode each line in paginate, so the two must match.
     */
    private String charsetName;
    /**
     * The whole chapter text, chapter name first, that readLineBytes slices and segment offsets
     * index into.
     */
    private byte contentBytes[];
    /**
     * Set by prepareChapter for state-2 chapters. It makes drawPage show the expired prompt.
     */
    public boolean chapterExpired;
    /**
     * Set by prepareChapter at a unit boundary and read by paginate to insert the unit title page.
     */
    private boolean showUnitTitle;
    /**
     * Bounds of the download button from the last draw, or null when no button was drawn.
     */
    private Rect downloadBounds;
    private String titlePrefix;
    /**
     * Leftover text from the page cut, trimmed to the first full-width punctuation mark. It is
     * empty when the page ended at a line end.
     */
    private String pendingText;
    /**
     * lastPage and the three saved fields below hold the position that hasNext and hasPrev saved
     * before moving.
     */
    private TextPaginator lastPage;
    private int savedChapterIndex;
    private int savedPageIndex;
    /**
     * Index of currentPage in pages.
     */
    private int pageIndex;
    /**
     * TextPaginator pages of the current chapter. paginate replaces the whole vector, with the
     * unit title page at index 0 when one is inserted.
     */
    public Vector pages;
    private Vector savedPages;
}
