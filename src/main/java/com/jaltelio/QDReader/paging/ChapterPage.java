package com.jaltelio.QDReader.paging;

import codec.ByteKeyDecoder;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.text.TextUtils;
import android.widget.Toast;

import com.jaltelio.QDReader.db.BookDao;
import com.jaltelio.QDReader.db.SettingsStore;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.model.ChapterUnit;
import com.jaltelio.QDReader.model.PageTag;
import com.jaltelio.QDReader.model.SharedListCache;
import com.jaltelio.QDReader.model.TextPaginator;
import com.jaltelio.QDReader.model.TextSegment;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.model.PageLayout;
import com.jaltelio.QDReader.network.HttpHelper;
import com.jaltelio.QDReader.service.download.ChapterCacheHelper;
import com.jaltelio.QDReader.service.download.QDDownloadTask;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader.ui.v3.view.ReaderMenuView;
import com.jaltelio.QDReader.ui.widget.CustomAlertDialog;
import com.jaltelio.QDReader.util.Logger;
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

public final class ChapterPage extends BasePageLoader
{ public int pageIndex = 0;
  private int bufferLength = 0;
  private String encoding = "GB2312";
  private byte[] contentBytes = null;
  private String titlePrefix = "";
  private String carryOver = "";
  public TextPaginator currentPaginator;
  private TextPaginator savedPaginator;
  private int savedPageIndex = 0;
  private int savedUnitIndex = 0;
  private int unitIndex = 0;
  public Vector paginators = new Vector();
  private Vector savedPaginators = new Vector();
  
  private int chapterWordCount;
  public boolean isExpired = false;
  private boolean startsNewChapter = false;
  
  private Rect downloadBounds;
  private ChapterUnit chapterUnit;
  private ReaderMenuView readerMenuView;

  static ReaderMenuView getReaderMenuView(ChapterPage page) {
    return page.readerMenuView;
  }
  
  public ChapterPage(int viewLeft, int viewTop, int viewWidth, int viewHeight, 
      int duration, BookEntity book, TextReadActivity activity) {
    super(viewLeft, viewTop, viewWidth, viewHeight, duration, book, activity);
  }
  
  @Override
  public final void setReaderMenuView(ReaderMenuView lb1) {
    this.readerMenuView = lb1;
  }
  
  @Override
  public final boolean containsPoint(PointF pointf) {
    if(this.downloadBounds != null) {
      return this.downloadBounds.contains((int)pointf.x, (int)pointf.y);
    }
    return false;
  }
  
  @Override
  public final String getPageIndicator() {
    ChapterItem su = this.getCurrentChapter();
    // A chapter that is not downloaded is shown as a single page, 1/1.
    return su != null && su.isDownloaded == 0? "1/1":(this.unitIndex + 1) + "/" + this.paginators.size();
  }
  
  @Override
  public final void drawPage(Canvas canvas) {
    this.saveState();
    canvas.drawColor(0, PorterDuff.Mode.CLEAR);
    this.downloadBounds = null;
    if(this.backgroundBitmap == null) {
      canvas.drawColor(this.backgroundColor);
    } else if(!this.backgroundBitmap.isRecycled()) {
      if (this.backgroundColor != 0) {
        canvas.drawColor(this.backgroundColor);
      }

      canvas.drawBitmap(this.backgroundBitmap, 0.0F, 0.0F, null);
    }

    ChapterItem su1 = this.getCurrentChapter();
    if(this.currentPaginator != null && this.currentPaginator.chapterIndex == 1 && this.chapterUnit != null) {
      if(this.activity.book != null && this.titlePaint != null) {
        float f6 = this.titlePaint.measureText(this.activity.book.localLastChapterName);
        String s8 = this.chapterUnit.unitName;
        float f8 = this.titlePaint.measureText(s8);
        float f10 = (float)(this.viewHeight / 2);

        canvas.drawText(this.activity.book.localLastChapterName, ((float)this.viewWidth - f6) / 2.0F, f10, this.titlePaint);
        f10 += this.getTextHeight(this.titlePaint) + this.activity.getStringRes(5.0F);
        canvas.drawText(s8, ((float)this.viewWidth - f8) / 2.0F, f10, this.titlePaint);
      }
    } else if(su1 != null && (su1.isDownloaded == 0 || su1.isDownloaded == 2 && this.isExpired)) {
      String s2 = su1.chapterName;
      if(s2 == null) {
        s2 = "";
      }

      float f1 = this.titlePaint.measureText(s2);
      float f2 = this.getTextHeight(this.titlePaint);
      if(f1 > (float)(this.viewWidth - 50)) {
        // The number of characters kept is estimated as the view width divided by the text height.
        // If that is longer than the name, substring throws, and the name is drawn without
        // truncation.
        int start = (int)((float)this.viewWidth / f2);
        try {
          s2 = s2.substring(0, start - 1) + "...";
        } catch(Exception exception1) {
          Logger.error(exception1.getMessage());
        }

        f1 = this.titlePaint.measureText(s2);
      }

      boolean downloading = QDDownloadTask.getInstance().isChapterDownloading(su1.chapterId);
      // A chapter counts as downloading if the download task has it, or it is a listed VIP
      // chapter, or it is a non-VIP chapter while the network is up. In that case no download
      // button is drawn.
      if(su1.isDownloaded == 0 && su1.chapterType == 1 && this.activity.chapterIds != null && Arrays.binarySearch(this.activity.chapterIds, su1.chapterId) >= 0) {
        downloading = true;
      }

      if(su1.isDownloaded == 0 && su1.chapterType == 0 && HttpHelper.isNetworkAvailable(this.activity)) {
        downloading = true;
      }

      String errorDesc = "需要下载后才能阅读。";
      if(downloading) {
        errorDesc = "正在打开图书...";
      } else if(su1.isDownloaded == 2 && this.isExpired) {
        errorDesc = "已过期，请重新租赁";
      }

      float f4 = this.textPaint.measureText(errorDesc);
      float f5 = this.getTextHeight(this.textPaint);
      if(this.converterEnabled) {
        s2 = converter.convert(s2);
        errorDesc = converter.convert(errorDesc);
      }

      float f6 = ((float)this.viewHeight - this.lineSpacing * f5 - this.lineSpacing * f2) / 2.0F - this.activity.getStringRes(40.0F) * 1.5F;

      if(this.isTwoPageMode()) {
        f6 = f6 / 2.0F;
      }

      f6 -= this.activity.getStringRes(20.0F);
      canvas.drawText(s2, ((float)this.viewWidth - f1) / 2.0F, f6, this.titlePaint);
      f6 += this.activity.getStringRes(10.0F) + f2;
      canvas.drawText(errorDesc, ((float)this.viewWidth - f4) / 2.0F, f6, this.textPaint);
      if(!downloading) {
        int i1 = this.activity.getStringRes(150.0F);
        int j1 = this.activity.getStringRes(40.0F);
        f6 += this.activity.getStringRes(10.0F) + f5;
        this.downloadIcon.setBounds((this.viewWidth - i1) / 2, (int)f6, this.viewWidth - (this.viewWidth - i1) / 2, (int)f6 + j1);
        this.downloadIcon.draw(canvas);
        f6 += (j1 - this.getTextHeight(this.buttonPaint)) / 2.0F;
        canvas.drawText("下载", ((float)this.viewWidth - this.buttonPaint.measureText("下载")) / 2.0F, this.getBaselineY(this.buttonPaint, f6) - this.activity.getStringRes(2.0F), this.buttonPaint);
        // The button bounds are stored so containsPoint can hit-test taps. They are cleared at the
        // start of each draw, so the button is only active on pages that show it.
        this.downloadBounds = this.downloadIcon.getBounds();
        int bottom = this.downloadBounds.bottom;
        int top = this.downloadBounds.top;
        this.activity.getStringRes(10.0F);
      }
    } else if(this.currentPaginator != null) {
      if(this.currentPaginator.segments.size() == 0) {
        this.updateEdgeFlags();
      }

      if(this.currentPaginator.segments.size() > 0) {
        this.extractLinks();
        int i = this.currentPaginator.segments.size();

        for(int i2 = 0; i2 < i; ++i2) {
          TextSegment textseg = (TextSegment)this.currentPaginator.segments.get(i2);
          float y = textseg.getLineSpacing();

           String s8 = textseg.text;
            if(this.converterEnabled) {
                s8 = converter.convert(s8);
            }

            if(textseg.weight == 2) {// 标题黑体
                // A line that fills the content width gets extra spacing between characters, set
                // to the remaining width divided by the gaps. For example, 10 pixels spare over 11
                // characters gives 1 pixel per gap.
                if((float)this.contentWidth <= this.textPaint.measureText(s8) + (float)this.indentWidth * this.fontSize) {
                    float wordSelf = (float)this.contentWidth - this.boldPaint.measureText(s8);
                    wordSelf /= (float)(s8.length() - 1);
                    this.drawTextLine(s8, y, this.boldPaint, wordSelf, canvas, true, this.currentPaginator.containsOffset(i2));
                } else {
                    this.drawTextLine(s8, y, this.boldPaint, 0.0F, canvas, true, this.currentPaginator.containsOffset(i2));
                }
            } else if((float)this.contentWidth <= this.textPaint.measureText(s8) + (float)this.indentWidth) {
                float wordSelf = (float)this.contentWidth - this.textPaint.measureText(s8);
                wordSelf /= (float)(s8.length() - 1);
                this.drawTextLine(s8, y, this.textPaint, wordSelf, canvas, false, this.currentPaginator.containsOffset(i2));
            } else {
                this.drawTextLine(s8, y, this.textPaint, 0.0F, canvas, false, this.currentPaginator.containsOffset(i2));
            }
        }
      }
    }

    if(!this.activity.readView.isReady()) {
      this.drawFooter(canvas);
    }
  }
  
  private boolean loadPaginator(int chapterIndex) {
    byte[] data;
    String str = null;
    if(this.activity.chapterList == null) {
      return false;
    }

    else if(this.activity.chapterList.size() <= chapterIndex) {
      return false;
    }

    else if(this.activity.chapterList.size() <= 0) {
      return false;
    }
    // Empty or short lists were rejected above, so this get cannot run past the end.
    ChapterItem item = (ChapterItem) activity.chapterList.get(chapterIndex);
    this.chapterWordCount = item.wordsCount;
    this.chapterStatus = item.isDownloaded;
    
    if (item.chapterType == 1)
		{
			int bookType = this.bookEntity.bookType;
		}
		startsNewChapter = false;
		// A chapter whose unit differs from the previous chapter's unit starts a new unit. Its
		// unit is loaded here for the title page that buildPaginators inserts.
		if ((chapterIndex > 0) && (((ChapterItem) activity.chapterList.get(chapterIndex - 1)).unitId != item.unitId))
		{
			startsNewChapter = true;
			chapterUnit = activity.chapterRepository.getChapterUnit(item.unitId);
		}
    item.bookItem = BookDao.getBookItem(activity.book.bookId, item.chapterId,
        this.activity.app.getUserId());

    // unitPriceValue ends up as -1 when handleChapterAction rejects the chapter, and as 0 when
    // there is no bookItem. It is positive only when a bookItem has a price. A positive price
    // moves chapterPosition up by one.
    if(this.handleChapterAction(item)) {
      if(item.bookItem != null) {
        this.unitPriceValue = item.bookItem.chapterPrice;
      } else {
        this.unitPriceValue = 0;
      }
    } else {
      this.unitPriceValue = -1;
    }

    this.chapterPosition = item.chapterPos;
    if(this.unitPriceValue > 0) {
      ++this.chapterPosition;
    }

    // For a downloaded chapter, the next chapter is passed to the menu view ahead of time.
    if(chapterIndex + 1 < this.activity.chapterList.size() && item.isDownloaded > 0) {
      ChapterItem nextitem = (ChapterItem) this.activity.chapterList.get(chapterIndex + 1);
      this.readerMenuView.jumpToChapter(this.bookEntity.bookId, nextitem);
    }

    // For books of type -100, more content is loaded in the background once reading is within five
    // chapters of the end of the list.
    if(this.activity.book.bookType == -100 && chapterIndex + 5 >= this.activity.chapterList.size()) {
      this.activity.loadInBackground();
    }

    // In each not-downloaded branch, bufferLength is set to 1 and the paginators are cleared, so
    // drawPage shows the download prompt instead of text. Returning true still lets the caller
    // move to this chapter.
    if(item.isDownloaded == 0) {
      // 非VIP章节：联网时加入下载队列
      if(item.chapterType == 0 ) {
        if(HttpHelper.isNetworkAvailable(this.activity)) {
            this.activity.downloadQueue.queueItem(this.activity.book.bookId, item);
        }

        this.bufferLength = 1;
        this.paginators.clear();
        this.unitIndex = 0;
        return true;
      } else if(item.chapterType != 1 || this.activity.chapterIds == null || Arrays.binarySearch(this.activity.chapterIds, item.chapterId) < 0) {
        this.bufferLength = 1;
        this.contentLoaded = true;
        this.currentPaginator = new TextPaginator();
        this.paginators.clear();
        this.unitIndex = 0;
        return true;
      } else {
        Logger.debug("去下载VIP章节了:" + item.chapterName);
        if(HttpHelper.isNetworkAvailable(this.activity)) {
          this.activity.downloadQueue.queueItem(this.activity.book.bookId, item);
        }

        this.bufferLength = 1;
        this.unitIndex = 0;
        this.paginators.clear();
        return true;
      }
    } else {
       // Status 2 chapters need a valid cached file. If the file is missing, isExpired makes
       // drawPage show the expired message.
       if(item.isDownloaded == 2){
	        if(!this.ensureChapterFile(item)) {
	          this.isExpired = true;
	          this.bufferLength = 1;
	          this.readerMenuView.loadChapter(item);
	          return true;
	        }
	        else
	        	this.isExpired = false;
       }
       if(item.chapterType == 1 ) {
            // VIP章节
            this.contentLoaded = true;
            // Cached VIP content is always read as UTF-8, whatever encoding was used before.
            this.encoding = "UTF-8";
            if(this.bookEntity.userId <= 0L) {
                BookEntity book = BookDao.getBook(this.bookEntity.id);
                this.bookEntity.userId = book.userId;
            }

            byte[] bytes;
            try {
                bytes = ChapterCacheHelper.loadCachedBytes(this.bookEntity.bookId, item.chapterId);
            } catch(Exception ex) {
                Logger.error(ex.getMessage());
                Toast.makeText(this.activity, R.string.dakaishujishibai_qingjianchasdkahou, 1).show();
                return false;
            }

            if(bytes != null && bytes.length != 0) {
                data = ByteKeyDecoder.decode(this.bookEntity.bookId, item.chapterId, bytes, this.bookEntity.userId, this.activity.app.appKey);

                // If decoding with the app key fails, each key from SharedListCache is tried in
                // order, and the first successful result is used.
                if(data == null) {
                    try {
                        List list = SharedListCache.getInstance().getItems();
                        if(list != null && list.size() > 0) {
                            for(int i = 0; i < list.size(); ++i) {
                                String key = (String)list.get(i);
                                data = ByteKeyDecoder.decode(this.bookEntity.bookId, item.chapterId, bytes, this.bookEntity.userId, key);
                                if(data != null) {
                                    break;
                                }
                            }
                        }
                    } catch(Exception ex) {
                        Logger.error(ex.getMessage());
                    }
                }

                // If no key decodes the data, a redownload task is posted and the move is reported
                // as failed.
                if(data == null ) {
                    this.activity.handler.post(new BookRedownloadTask(this, item));
                    return false;
                }

                try {
                    // The chapter name is put in front as the first line, which becomes the bold
                    // title row. The character U+E004 is removed before the text is re-encoded.
                    str = new String(data, this.encoding);
                    str = item.chapterName + "\r\n" + str;
                    str = str.replaceAll("\ue004", "");
                    this.contentBytes = str.getBytes(this.encoding);
                } catch(Exception ex) {
                    ex.printStackTrace();
                }

                this.bufferLength = this.contentBytes.length;

                try {
                    this.buildPaginators();
                } catch(UnsupportedEncodingException ex) {
                    ex.printStackTrace();
                }
            } else {
                this.activity.handler.post(new EmptyChapterRetryTask(this, item));
                return false;
            }

            return true;
        } else {
          this.contentLoaded = false;
          // Non-VIP files are read with the encoding detected from the file, and that encoding is
          // kept for readLine and buildPaginators.
          this.encoding = ChapterCacheHelper.detectEncoding(ChapterCacheHelper.getCptFilePath(this.bookEntity.bookId, item.chapterId));
          str = ChapterCacheHelper.loadCleanedContent(this.bookEntity.bookId, item.chapterId, this.encoding);
    
          if(str == null) {
            this.activity.handler.post(new ChapterContentRetryTask(this, item));
            return false;
          }
    
          str = item.chapterName + "\r\n" + str;
          // Whole div elements, together with their text, are removed before pagination.
          str = str.replaceAll("<div[^>]*>[^<]*</div>", "");
          try {
            this.contentBytes = str.getBytes(this.encoding);
          } catch(UnsupportedEncodingException ex) {
            ex.printStackTrace();
          }
    
          this.bufferLength = this.contentBytes.length;
    
          try {
            this.buildPaginators();
          } catch(UnsupportedEncodingException ex) {
            Logger.error(ex.getMessage());
          }
    
          return true;
      }
    }
  }
  
  private void extractLinks() {
        String tempHtml = this.getPageText();
        Pattern pHref = Pattern.compile("(?<=[\\s+]?href[\\s+]?=[\\s+]?('|\")?)[^(\"|')>]+?(?=\"|')");
        Matcher mHref = pHref.matcher(tempHtml);
        StringBuffer sbHref = new StringBuffer();
        while (mHref.find()) {
            String tmp = mHref.group();
            if (tmp.indexOf("QDReader:") >= 0) {
                sbHref.append(tmp);
            }
        }
        String hrefString = sbHref.toString();
        Pattern expression = Pattern.compile("((?<=[\\s+]?href[\\s+]?=[\\s+]?('|\")?)[^\"|'>]+?(?=\"|'))(.+?)?((?<=>)(.+?)?(?=</a>))");
        Matcher lmatcher = expression.matcher(tempHtml);
        StringBuffer link = new StringBuffer();
        while (lmatcher.find())
          link.append(lmatcher.group(4));
        String linkString = link.toString();
        // A PageLayout is built only when the page has both QDReader: hrefs and link text.
        // Otherwise the previous pageLayout is kept.
        if ((!TextUtils.isEmpty(linkString)) && (!TextUtils.isEmpty(hrefString))) {
      pageLayout = new PageLayout();
      pageLayout.setPageName(linkString);
      pageLayout.setPageTitle(hrefString);
    }
  }
  
  private void buildPaginators() throws UnsupportedEncodingException {
    Vector result = new Vector();

    int globalLines = 0; // 已生成的分页数
    this.carryOver = "";

    // 主循环：按字节偏移逐页分页（TextPaginator）
    int line = 0;
    // Each pass of this loop builds one TextPaginator (one screen of text). The offset `line`
    // counts bytes in contentBytes, not characters, so start and end values are byte offsets in
    // the encoded chapter.
    while(line < this.bufferLength) {
      TextPaginator paginator = new TextPaginator();
      paginator.content = this.carryOver;
      this.carryOver = "";
      paginator.start = line; // 记录分页起始点

      float lineY_new = this.lineStartY; // 当前行的纵坐标
      boolean pageFull = false;
      boolean prevLineEndsParagraph = false; // 上一子行是否为段落结尾

      // 子循环：按行读取和处理文本
      while(paginator.segments.size() < this.maxSegments && line < this.bufferLength && !pageFull) {
        // readLine returns the bytes up to and including the newline, capped at 2000 bytes.
        // Advancing by its length keeps `line` on the first byte of the next unread line.
        byte[] thisLine = this.readLine(line);
        line += thisLine.length;
        String lineStr = new String(thisLine, this.encoding);

        // 移除行尾换行符（\r\n或\n）并记录
        String lineBreak;

        if(lineStr.indexOf("\r\n") != -1) {
          lineStr = lineStr.replaceAll("\r\n", "");
          lineBreak = "\r\n";
        } else if(lineStr.indexOf("\n") != -1) {
          lineStr = lineStr.replaceAll("\n", "");
          lineBreak = "\n";
        } else {
          lineBreak = "";
        }

        // 章节首行（标题）以粗体排版
        int lineLength = lineStr.length();
        boolean isBoldLine = false;
        // Only the line that starts at byte offset 0 is set in bold. That line is the chapter
        // name, which loadPaginator prepends with "\r\n" before encoding the content.
        if(line - thisLine.length == 0 && lineLength != 0) {
          isBoldLine = true;
        }

        int lineSegmentCount = 0; // 本行已加入的子行数
        int currentLineCharIndex = 0; // 当前子行起始字符索引

        // 当前行剩余未处理的文本
        String remainingCharsInLine = lineStr;
        int subLineLength = lineLength;

        while(subLineLength > 0) {
          int breakResult;

          if(isBoldLine) {
            // The bold line is always measured from the whole lineStr, while normal lines are
            // measured from the unconsumed remainder. The break count is therefore relative to a
            // different start in each case.
            breakResult = this.boldPaint.breakText(lineStr, true, (float)this.contentWidth, null);
          } else {
            breakResult = this.textPaint.breakText(remainingCharsInLine, true, (float)this.contentWidth, null);
          }

          if(subLineLength <= 0) {
            break;
          }

          int currentLineEndIndex;
          // When the remainder is longer than what fits, the sub-line ends breakResult characters
          // after its start. Otherwise it runs to the end of the line. For example, a 30-character
          // line with 12 fitting gives the sub-lines 0..12, 12..24 and 24..30.
          if(subLineLength > breakResult) {
            currentLineEndIndex = currentLineCharIndex + breakResult;
          } else {
            currentLineEndIndex = lineLength;
          }

          // 提取当前子行文本
          String currentLineText = lineStr.substring(currentLineCharIndex, currentLineEndIndex);

          if(!currentLineText.equals(" ") && !TextUtils.isEmpty(currentLineText)) {
            // The punctuation rules only apply when there is an earlier sub-line to attach to,
            // either in this line or on the previous page. The very first sub-line of the chapter
            // is never adjusted.
            if(lineSegmentCount > 0 || globalLines > 0) {
              String firstChar = currentLineText.substring(0, 1);
              String closingMarks = "，。？！、；：”)>";

              // 行首标点附着到上一子行末尾
              if(closingMarks.contains(firstChar)) {
                TextSegment targetCharSegment;
                // A closing mark at the start of the first sub-line of a line goes onto the last
                // segment of the previous finished page. result.get(globalLines - 1) relies on
                // globalLines counting the pages already added to result.
                if(lineSegmentCount == 0) {
                  targetCharSegment = (TextSegment)((TextPaginator)result.get(globalLines - 1)).segments.lastElement();
                } else {
                  targetCharSegment = (TextSegment)paginator.segments.lastElement();
                }

                String segmentText = targetCharSegment.text;
                targetCharSegment.text = segmentText + firstChar;
                currentLineText = currentLineText.substring(1);
                // After moving the leading mark back, one character is pulled forward from the
                // next sub-line so the width stays about the same. The end index grows with it, so
                // the next sub-line starts after that character.
                if(!TextUtils.isEmpty(currentLineText) && !closingMarks.contains(currentLineText) && currentLineEndIndex < lineLength - 1) {
                  String nextChar = lineStr.substring(currentLineEndIndex, currentLineEndIndex + 1);
                  currentLineText = currentLineText + nextChar;
                  ++currentLineEndIndex;
                }
              }

              // 行尾的开括号、开引号移到下一子行
              String openingMarks = "“【[{（(《<";
              // A trailing opening mark is pushed to the next sub-line by moving the end index
              // back one. This is done only when the text is longer than one character and the
              // segment limit leaves room for another sub-line.
              if(currentLineText.length() > 1 && openingMarks.contains(currentLineText.substring(currentLineText.length() - 1)) && lineSegmentCount < this.maxSegments - 1) {
                currentLineText = currentLineText.substring(0, currentLineText.length() - 1);
                --currentLineEndIndex;
              }
            }

            // 段落结尾后的下一行加上段间距
            lineY_new += prevLineEndsParagraph ? this.letterWidth * this.wordSpacing : this.letterWidth;

            // A sub-line that reaches the end of the source line ends a paragraph. This decides
            // the spacing of the next sub-line.
            prevLineEndsParagraph = currentLineEndIndex == lineLength;

            if(!TextUtils.isEmpty(currentLineText)) {
              TextSegment tempSegment = new TextSegment(currentLineText, currentLineCharIndex, currentLineEndIndex);
              tempSegment.weight = isBoldLine ? 2 : 1;
              tempSegment.setLineSpacing(lineY_new);
              paginator.segments.add(tempSegment);
              ++lineSegmentCount;
            } else {
              // If nothing is left after the punctuation moves, the vertical advance just added is
              // undone so no blank row is reserved.
              lineY_new -= this.letterWidth;
            }
          }

          // subLineLength > 0 after this means characters of this line are still unplaced. The
          // block after the loop relies on that to rewind.
          subLineLength = remainingCharsInLine.length() - breakResult;
          remainingCharsInLine = lineStr.substring(currentLineEndIndex);

          if(paginator.segments.size() >= this.maxSegments) {
            break;
          }

          // The page is treated as full slightly before the bottom, one third of letterWidth
          // early, so the last row is not clipped.
          if(lineY_new > (float)this.contentHeight - this.letterWidth / 3.0F) {
              // 累计高度超出内容区域，本页结束
              pageFull = true;
              break;
          }

          currentLineCharIndex = currentLineEndIndex;
        }

        // 当前行仍有未处理完的字符时，回退读取位置，并更新最后一子行的结束位置
        if(subLineLength > 0) {
          // This rewinds the byte offset by the encoded size of the unplaced remainder plus its
          // line break. The next page then rereads the rest of this line. The result is exact only
          // because the same encoding is used in both directions.
          line -= (remainingCharsInLine + lineBreak).getBytes(this.encoding).length;
          // The last segment's end is set to the rewound byte offset, so it marks where the next
          // page resumes.
          if(thisLine.length > lineBreak.getBytes(this.encoding).length && paginator.segments.size() > 0) {
            TextSegment lastSegment = (TextSegment)paginator.segments.get(paginator.segments.size() - 1);
            lastSegment.end = line;
          }
        }

        // 剩余文本中到第一个标点为止的部分留作下一页的承接文本
        for(int i = 0; i< remainingCharsInLine.length();i++){
          if( ( remainingCharsInLine.charAt(i) == '，') ||
                  (remainingCharsInLine.charAt(i) =='。')||
                  (remainingCharsInLine.charAt(i) =='：')||
                  (remainingCharsInLine.charAt(i) =='？')||
                  (remainingCharsInLine.charAt(i) =='！')
                  ){
            try{
              this.carryOver = remainingCharsInLine.substring(0,i+1);
            break;
            } catch(Exception ex) {
              Logger.error(ex.getMessage());
              break;
            }
          }
        }
      }

      // 更新当前分页器的结束位置，构建页面并添加到结果列表
      paginator.end = line;

      paginator.carryOver = this.carryOver;

      paginator.buildPages();
      result.add(paginator);

      ++globalLines;
    }

    // 更新到 paginators 集合中，并设置当前分页器为第一个
    this.paginators.clear();
    this.paginators.addAll(result);
    if(this.paginators.size() > 0) {
      this.currentPaginator = (TextPaginator)this.paginators.get(0);
      this.unitIndex = 0;
      // 如果标记为新章节开始，则在分页器列表头部插入一个新的分页器
      if(this.startsNewChapter) {
        TextPaginator specialPaginator = new TextPaginator();
        specialPaginator.start = this.currentPaginator.end;
        specialPaginator.end = this.currentPaginator.end;
        specialPaginator.chapterIndex = 1;
        this.paginators.add(0, specialPaginator);
        this.unitIndex = 1;
      }
    }

    // On the last chapter, a result of at most one page marks the reader as at the end right away.
    if(this.pageIndex >= this.activity.chapterList.size() - 1 && this.paginators.size() <= 1) {
      this.atEnd = true;
    }
  }

  /**
   * This sets every page cursor to -1, in both the current and the saved paginators, so
   * getNextLine starts again at page 0.
   */
  @Override
  public final void resetPaginatorIndexes() {
    Iterator paginators = this.paginators.iterator();

    TextPaginator iterator1;
    while(paginators.hasNext()) {
      iterator1 = (TextPaginator)paginators.next();
      iterator1.currentPage = -1;
    }

    paginators = this.savedPaginators.iterator();

    while(paginators.hasNext()) {
      iterator1 = (TextPaginator)paginators.next();
      iterator1.currentPage = -1;
    }
  }
  
  @Override
  public final boolean handleChapterAction(ChapterItem bookItem) {
    boolean flag = false;
    // This uses the same test as canReadChapter, but also hides the menu when the test passes. It
    // needs a praise-enabled book and a chapter of at least 1000 words. VIP chapters must also be
    // downloaded.
    if(bookItem != null && this.activity.book != null && this.activity.book.iscanPraise == 1 && bookItem != null && bookItem.wordsCount >= 1000) {
      if(bookItem.chapterType == 1) {
        if(bookItem.isDownloaded > 0) {
          this.readerMenuView.hideMenu();
          flag = true;
        } 
      }
        else {
             this.readerMenuView.hideMenu();
             flag = true;
       }
    }
    return flag;
  }
  
  static void showRedownloadDialog(ChapterPage ch1, String s, final ChapterItem item) {
    CustomAlertDialog alertdialog = new CustomAlertDialog(ch1.activity);
    alertdialog.setTitle("温馨提示");
    alertdialog.setDesc(s);
    alertdialog.setPositiveButton("重新下载", new ChapterResetClickListener(ch1, item));
    alertdialog.setNegativeButton("取消", null);
    alertdialog.show();
  }
  
  static void redownloadChapter(ChapterPage ch1, ChapterItem su) {
    // The status is reset to 0 before queueing, so the chapter is handled as not downloaded until
    // the new copy arrives.
    su.isDownloaded = 0;
    ArrayList arraylist = new ArrayList();
    arraylist.add(su);
    ch1.activity.downloadQueue.queueItems(ch1.activity.book, arraylist);
    ch1.readerMenuView.handleMenuResult(su.chapterId, 0, 0);
  }
  
  private boolean ensureChapterFile(ChapterItem item) {
      boolean flag = false;
      long cachedSize;

      try {
          cachedSize = ChapterCacheHelper.getCachedChapterSize(this.activity.book.bookId, item.chapterId);
      } catch(Exception ex) {
          ex.printStackTrace();
          cachedSize = 0L;
      }

      // A size of zero, which includes a failed size lookup, schedules a damaged-chapter retry and
      // deletes the cached file. The method returns true only when the size is nonzero and not
      // below the sum of the two stored setting values. Otherwise the file is deleted.
      if(cachedSize == 0) {
          activity.handler.post(new DamagedChapterRetryTask(this, item));
          ChapterCacheHelper.deleteCachedFile(this.activity.book.bookId, item.chapterId);
      } else {
          long serverClientDiff = ChapterCacheHelper.decodeLongFromString(SettingsStore.getString("SettingServerTime", "")) + ChapterCacheHelper.decodeLongFromString(SettingsStore.getString("SettingClientTime", ""));
          if(serverClientDiff > cachedSize) {
              ChapterCacheHelper.deleteCachedFile(this.activity.book.bookId, item.chapterId);
          } else {
              flag = true;
          }
      }

      return flag;
  }
  
  @Override
  public final boolean canReadChapter(ChapterItem bookItem) {
    boolean flag = false;
    if(bookItem != null && this.activity.book != null && this.activity.book.iscanPraise == 1 && bookItem != null && bookItem.wordsCount >= 1000) {
      if(bookItem.chapterType == 1) {
        if(bookItem.isDownloaded > 0) {
          flag = true;
        }
      }
        else {
             flag = true;
       }
    }
    return flag;
  }
  
  @Override
  protected final byte[] readLine(int offset) {
      int startOffset = offset;
      int endOffset = startOffset;
      byte[] chapterContent;
      if(this.contentBytes != null && this.encoding != null){

          // UTF-16LE 每读到 0A 00 为一行
          if(encoding.equals("UTF-16LE")){
              while (endOffset < bufferLength - 1) {
                  byte b0 = contentBytes[endOffset++];
                  byte b1 = contentBytes[endOffset++];
                  if (b0 == (byte)0x0a && b1 == (byte)0x00)
                      break;
              }
          }
          // UTF-16BE 每读到 00 0A 为一行
          else if(encoding.equals("UTF-16BE")){
              while (endOffset < bufferLength - 1) {
                  byte b0 = contentBytes[endOffset++];
                  byte b1 = contentBytes[endOffset++];
                  if (b0 == (byte)0x00 && b1 == (byte)0x0a)
                      break;
              }
          }
          else{
              // Single-byte and multi-byte encodings such as GB2312 and UTF-8 end a line at the
              // first 0x0A byte. This works because that byte never appears inside a multi-byte
              // character in these encodings.
              while (endOffset < bufferLength) {
                  byte b0 = contentBytes[endOffset++];
                  if (b0 == (byte)0x0a)
                      break;
              }
          }

          // 单行最多读取 2000 字节
          int capacity = endOffset - startOffset;
          if (capacity > 2000)
              capacity = 2000;
          chapterContent = new byte[capacity];

          for(int i = 0; i < capacity; ++i) {
              chapterContent[i] = contentBytes[offset + i];
          }

          return chapterContent;
      } else {
          // With no content loaded, an empty array is returned. buildPaginators never calls this
          // with content missing, because its loop needs bufferLength > 0.
          chapterContent = new byte[0];

          return chapterContent;
      }
  }
  
  @Override
  public final boolean prevPage() {
    this.saveState();
    // The current chapter, page and paginators are saved before moving, so the previous position
    // can be restored after the move.
    this.savedPaginator = this.currentPaginator;
    this.savedUnitIndex = this.unitIndex;
    this.savedPaginators = this.paginators;
    this.savedPageIndex = this.pageIndex;
    boolean flag = true;
    // Stepping back moves to the previous chapter only from its first page, or when the current
    // chapter has no pages. There it opens on the last page.
    if(this.pageIndex >= 0 && (this.unitIndex == 0 || this.paginators.size() == 0)) {
      int i = this.pageIndex - 1;
      if(i >= 0) {
        Logger.debug("prevPage");
        if(this.loadPaginator(i)) {
          this.pageIndex = i;

          if(this.paginators.size() > 0) {
              this.unitIndex = this.paginators.size() - 1;
              this.currentPaginator = (TextPaginator)this.paginators.get(this.unitIndex);
          }

          this.updateEdgeFlags();
          flag = true;
        } else {
          flag = false;
        }
      } else {
        this.atStart = true;
      }
    } else {
            if(this.paginators.size() > 0 && this.unitIndex > 0) {
              --this.unitIndex;
              this.syncCurrentPaginator();
            }

            this.updateEdgeFlags();
            Logger.debug("QDfileReader chapterIndex:" + this.pageIndex + ",size:" + this.activity.chapterList.size() + ",m_mbBufEnd:" + "" + ",m_mbBufLen:" + this.bufferLength);
    }
    return flag;
  }
  
  @Override
  public final boolean nextPage() {
    boolean flag = false;
    this.saveState();
    this.savedPaginator = this.currentPaginator;
    this.savedUnitIndex = this.unitIndex;
    this.savedPaginators = this.paginators;
    this.savedPageIndex = this.pageIndex;
    if(this.activity.chapterList != null) {
      // Moving forward from the unit title page clears the flag, so the title page is not inserted
      // again when the chapter is paginated next.
      if(this.startsNewChapter && this.unitIndex == 0) {
        this.startsNewChapter = false;
      }

      // Stepping forward loads the next chapter only from the last page, or when there are no
      // pages. Otherwise it advances within the current chapter.
      if(this.pageIndex < this.activity.chapterList.size() - 1 && (this.paginators.size() - 1 <= this.unitIndex || this.paginators.size() == 0)) {
          Logger.debug("next chapters");
          int i = this.pageIndex + 1;
          if(i >= 0) {
            if(this.loadPaginator(i)) {
              this.pageIndex = i;

              if(this.paginators.size() > 0) {
                this.unitIndex = 0;
                this.currentPaginator = (TextPaginator)this.paginators.get(this.unitIndex);
              }

              this.updateEdgeFlags();
              flag = true;
            }
            return flag;
          }
      }

      if(this.paginators.size() > 0 && this.unitIndex < this.paginators.size() - 1) {
        ++this.unitIndex;
        this.syncCurrentPaginator();
      }

      this.updateEdgeFlags();
      Logger.debug("QDfileReader chapterIndex:" + this.pageIndex + ",size:" + this.activity.chapterList.size() + ",m_mbBufEnd:" + "" + ",m_mbBufLen:" + this.bufferLength);
      flag = true;
    }
    return flag;
  }
  
  @Override
  public final void syncCurrentPaginator() {
    boolean flag = false;
    int i = this.paginators.size() - 1;
    if(this.unitIndex <= i && this.unitIndex >= 0) {
      flag = true;
    } 
      if(flag) {
        this.currentPaginator = (TextPaginator)this.paginators.get(this.unitIndex);
      }
  }
  
  @Override
  public final void updateEdgeFlags() {
    if(this.paginators == null) {
      return ;
    }

    if(this.paginators.size() > 0) {
      // atEnd means the last chapter is open at its last page. With no pages, it means the last
      // chapter with unitIndex still 0.
      if(this.pageIndex >= this.activity.chapterList.size() - 1 && this.unitIndex == this.paginators.size() - 1) {
        this.atEnd = true;
      } else {
        this.atEnd = false;
      } 
    }
    else {
         if(this.pageIndex >= this.activity.chapterList.size() - 1 && this.unitIndex == this.paginators.size()) {
            this.atEnd = true;
        } else {
            this.atEnd = false;
        } 
    }

    // atStart is set only at the first page of the first chapter. A title page at index 0 also
    // counts as the start.
    if(this.pageIndex == 0 && this.unitIndex == 0) {
      this.atStart = true;
    } else {
      this.atStart = false;
    }
  }
  
  @Override
  public final void restorePosition(int chapterId, int position, int chapterSize) {
    Logger.debug("position0:" + chapterId + "  position2=" + position);
    
    // The chapter index changes here, but the paginators are not reloaded. The lookup below
    // searches the pages that are already loaded.
    for(int i = 0; i < this.activity.chapterList.size(); ++i) {
      if(((ChapterItem) this.activity.chapterList.get(i)).chapterId == chapterId) {
        this.pageIndex = i;
        break;
      }
    }

    if(this.paginators.size() > 0) {
      if(this.paginators.size() == 1) {
            this.currentPaginator = (TextPaginator)this.paginators.get(0);
            this.unitIndex = 0;
       } else {
           Iterator iterator = this.paginators.iterator();

           while(iterator.hasNext()) {
                TextPaginator textPaginator = (TextPaginator)iterator.next();
                // The position is a byte offset. The page whose [start, end) range contains it
                // becomes current. If no page matches, the current page does not change.
                if(textPaginator.start <= position && textPaginator.end > position) {
                  this.currentPaginator = textPaginator;
                  this.unitIndex = this.paginators.indexOf(textPaginator);
                  break;
                }
           }
      }
    }

    this.updateEdgeFlags();
  }
  
  @Override
  public final void refreshPage(String s) {
    this.loadPaginator(this.pageIndex);
  }
  
  @Override
  public final int[] getCurrentPosition() {
    if(this.currentPaginator == null) {
      return null;
    }

     if(this.activity.chapterList != null && this.activity.chapterList.size() > this.pageIndex) {
        ChapterItem currentChapter = (ChapterItem)this.activity.chapterList.get(this.pageIndex);
        // The saved position is the chapter id plus the byte offset of the current page. An empty
        // page reports offset 0.
        return this.currentPaginator != null && this.currentPaginator.segments.size() > 0?new int[]{currentChapter.chapterId, this.currentPaginator.start}:new int[] {currentChapter.chapterId, 0};
    } else {
        return new int[] {0, 0};
     }
  }
  
  @Override
  public final ChapterItem getCurrentChapter() {
    return this.activity.chapterList != null && this.pageIndex < this.activity.chapterList.size()?(ChapterItem)this.activity.chapterList.get(this.pageIndex):null;
  }
  
  @Override
  public final float getReadProgress() {
    if(this.activity.chapterList != null && this.activity.chapterList.size() != 0) {

      if(this.bufferLength <= 0) {
        this.bufferLength = 1;
      }

      // Progress is the share of chapters already passed plus the page share within the current
      // chapter. For example, chapter 3 of 10 on page 2 of 4 gives 0.3 + 0.1 * 0.5 = 0.35.
      float f = (float)this.pageIndex / (float)this.activity.chapterList.size();
      if(this.paginators.size() > 0) {
        f += 1.0F / (float)this.activity.chapterList.size() * ((float)this.unitIndex / (float)this.paginators.size());
      }

      return f;
    } else {
      return 0.0F;
    }
  }
  
  @Override
  public final String[] getChapterTitles() {
    if(this.activity.chapterList != null) {
      String[] titles = new String[this.activity.chapterList.size()];

    for(int i = 0; i < this.activity.chapterList.size(); ++i) {
        ChapterItem bookItem = (ChapterItem)this.activity.chapterList.get(i);
        titles[i] = TimeFormatter.truncate(bookItem.chapterName, 15) + (bookItem.isDownloaded == 1 ? " (已下载)" : " (未下载)");
    }

        return titles;
    } else {
        return new String[0];
    }
  }
  
  @Override
  public final void openChapter(int idx) {
    // Old pages are dropped first, so a failed load leaves no pages from another chapter.
    this.paginators.clear();
    if(this.loadPaginator(idx)) {
      this.savedPaginator = null;
      this.savedUnitIndex = 0;
      this.pageIndex = idx;
      if(this.pageIndex == 0) {
        this.atStart = true;
      }

        try {
            this.unitIndex = 0;
            this.syncCurrentPaginator();
        } catch(Exception exception) {
            exception.printStackTrace();
        }

       this.updateEdgeFlags();
    }
  }

  public final void restorePositionAndOffset(int chapterId, int position, int offset) {
    this.locatePosition(chapterId,position, offset);
    if(this.currentPaginator != null) {
      // After the page is found, the position is passed on to the current paginator.
      this.currentPaginator.setLineSpacing(position);
    }
  }

  @Override
  public final void locatePosition(int chapterId, int position, int chapterSize) {
    try {
      int i = 0;
      if(this.activity.chapterList != null) {
          int chapterIndex = 0;
          // The search runs to the end of the list, so the last chapter with a matching id wins.
          // An unknown id falls back to chapter 0.
          for(; i < this.activity.chapterList.size(); ++i) {
              if(((ChapterItem) this.activity.chapterList.get(i)).chapterId == chapterId) {
                  chapterIndex = i;
              }
          }

          if(this.loadPaginator(chapterIndex)) {
              this.pageIndex = chapterIndex;
              Iterator iterator = this.paginators.iterator();

              while(iterator.hasNext()) {
                  TextPaginator textPaginator = (TextPaginator)iterator.next();
                  if(textPaginator.start <= position && position < textPaginator.end) {
                      this.currentPaginator = textPaginator;
                      this.unitIndex = this.paginators.indexOf(textPaginator);
                      break;
                  }
              }

              this.updateEdgeFlags();
              return;
          }
          return;
      }
    } catch(Exception ex) {
        ex.printStackTrace();
    }
  }
  
  @Override
  public final void seekToFraction(float f) {
    if(this.activity.chapterList != null) {
      // The fraction maps onto the chapter indexes by truncation. For example, 0.5 with 11
      // chapters gives index 5, and only 1.0 reaches the last chapter.
      int i = (int)(f * (float)(this.activity.chapterList.size() - 1));
      if(this.loadPaginator(i)) {
        this.pageIndex = i;
        this.unitIndex = 0;
        this.syncCurrentPaginator();
        this.updateEdgeFlags();
      }
    }
  }
  
  @Override
  public final String getFirstLineText() {
    return this.currentPaginator != null && this.currentPaginator.segments.size() > 0?((TextSegment)this.currentPaginator.segments.get(0)).text:"";
  }
  
  @Override
  public final int getCurrentPageIndex() {
    return this.pageIndex;
  }
  
  @Override
  public final String getPageText() {
      int i;
      StringBuffer stringBuffer;
      int j;
      String s;
      String s1;
      if(this.activity.chapterList != null && this.pageIndex < this.activity.chapterList.size() && this.pageIndex >= 0) {
          i = ((ChapterItem) this.activity.chapterList.get(this.pageIndex)).chapterType;
          stringBuffer = new StringBuffer();
          if(this.currentPaginator != null && this.currentPaginator.segments.size() > 0) {
              for(j = 0; j < this.currentPaginator.segments.size(); ++j) {
                  stringBuffer.append(((TextSegment)this.currentPaginator.segments.get(j)).text);
              }
          }

          s1 = stringBuffer.toString().replaceAll("lineCount:\\d+,content:", "");
          // carryOver is appended, and the title prefix length is cut from the front. If the text
          // is shorter than the prefix, the exception is ignored and the text is returned uncut.
          s = s1 + this.carryOver;
          try {
              s = s.substring(this.titlePrefix.length());
          } catch(Exception e) {
          }
          return s;
      } else {
          return null;
      }
  }

  public final String getRawPageText() {
    StringBuffer stringBuffer;
    int j;
    String s;
    String s1;
    if(this.activity.chapterList != null && this.pageIndex < this.activity.chapterList.size() && this.pageIndex >= 0) {
        this.activity.chapterList.get(this.pageIndex);
        stringBuffer = new StringBuffer();
        if(this.currentPaginator != null && this.currentPaginator.segments.size() > 0) {
            for(j = 0; j < this.currentPaginator.segments.size(); ++j) {
                stringBuffer.append(((TextSegment)this.currentPaginator.segments.get(j)).text);
            }
        }

        s1 = stringBuffer.toString();
        s = s1.replaceAll("lineCount:\\d+,content:", "");
        return s;
    } else {
        return null;
    }
  }
  
  @Override
  public final String getNextLine() {
    if(this.currentPaginator == null) {
      return null;
    }

    TextPaginator textPaginator = this.currentPaginator;
    // currentPage is advanced before it is read. After resetPaginatorIndexes sets it to -1, the
    // first call returns page 0, and null is returned once the pages run out.
    ++textPaginator.currentPage;
    return this.currentPaginator.currentPage >= 0 && this.currentPaginator.currentPage < this.currentPaginator.pages.size() ? ((PageTag)this.currentPaginator.pages.get(this.currentPaginator.currentPage)).label : null;
  }
  
  @Override
  public final String getCurrentChapterName() {
    return this.activity.chapterList != null && this.pageIndex < this.activity.chapterList.size()?((ChapterItem) this.activity.chapterList.get(this.pageIndex)).chapterName:null;
  }
  
  @Override
  public final boolean isAtEnd() {
    return this.atEnd;
  }
  
  @Override
  public final void setPageMode(int pageMode) {
    this.saveState();
    super.setPageMode(pageMode);
    // Changing the layout repaginates the current content, because page breaks depend on the new
    // sizes.
    if(!this.contentLoaded || this.chapterStatus != 0) {
      try {
        this.buildPaginators();
      } catch(UnsupportedEncodingException ex) {
        ex.printStackTrace();
      }
    }
  }
  
  @Override
  public final void setLineSpacing(float lineSpacing) {
    this.saveState();
    super.setLineSpacing(lineSpacing);
    if(!this.contentLoaded || this.chapterStatus != 0) {
      try {
        this.buildPaginators();
      } catch(UnsupportedEncodingException ex) {
        ex.printStackTrace();
      }
    }
  }
  
  @Override
  public final int getChapterId() {
    return this.activity.chapterList != null && this.pageIndex < this.activity.chapterList.size()?((ChapterItem) this.activity.chapterList.get(this.pageIndex)).chapterId:0;
  }
  
  @Override
  public final ChapterItem getCurrentItem() {
    return this.activity.chapterList != null && this.pageIndex < this.activity.chapterList.size()?(ChapterItem)this.activity.chapterList.get(this.pageIndex):null;
  }
}
