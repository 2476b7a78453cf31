/*
 * Turns reading settings (line-height and padding indices, an optional font file), the view size
 * and the text size into pixel metrics: insets, a content area, lines per page and a per-line
 * pitch called lineGap, which subclasses use to place text. Drawing helpers then paint parts of a
 * page. drawFooter and drawHeader render progress, clock, a title, a battery glyph and a praise
 * count from the abstract getProgress and getChapterName. drawTextLine places every glyph itself
 * and, on chapter pages, records keyword positions in keywordZoomStates and the link rectangle in
 * pageLink. setFontSize and setLineSpacing recompute the metrics later, and resetLayout must clear
 * the keyword and link state before new text is laid out, because parseKeywords skips positions it
 * already holds.
 */
package com.jaltelio.QDReader.paging;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.jaltelio.QDReader.AppDataCenter;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.model.PageLink;
import com.jaltelio.QDReader.model.ZoomState;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader.util.AppLogger;
import com.jaltelio.QDReader.util.ReadAssistant;
import com.jaltelio.QDReader_C90.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.zip.DataFormatException;

/**
 * Base for one rendered reading page: derives text metrics and line layout from reading settings,
 * and draws the footer strip, keyword underlines and positioned text lines. Subclasses supply
 * content, paging and touch handling.
 */
public abstract class PageProvider
{

  /**
   * Maps the line-height setting index 0..10 to a multiplier in steps of 0.2, so 0 gives 1.0 and
   * 10 gives 3.0. Any other index, including negatives, falls back to 1.6, the same as index 3.
   */
  public static float lineSpacingFor(int index) {
      float ret = 1.6f;
      if (index == 0)
          ret = 1.0f;
      else if (index == 1)
          ret = 1.2f;
      else if (index == 2)
          ret = 1.4f;
      else if (index == 3)
          ret = 1.6f;
      else if (index == 4)
          ret = 1.8f;
      else if (index == 5)
          ret = 2.0f;
      else if (index == 6)
          ret = 2.2f;
      else if (index == 7)
          ret = 2.4f;
      else if (index == 8)
          ret = 2.6f;
      else if (index == 9)
          ret = 2.8f;
      else if (index == 10)
          ret = 3.0f;
      return ret;
  }

  /**
   * Keywords searched for in each chapter-page line by parseKeywords. Each is two characters long,
   * and parseKeywords depends on that: it copies 4 floats (two glyph pairs) per hit and then
   * advances 2 characters.
   */
  private static final String[] KEYWORDS = new String[] {"打赏", "月票", "推荐" };

  /**
   * One ZoomState per keyword occurrence on the current page. parseKeywords fills it,
   * drawKeywordUnderlines draws from it, resetLayout empties it, and getImageRects hands out the
   * same list.
   */
  protected ArrayList keywordZoomStates;
  /**
   * Pixel height left for text lines. The constructor and setFontSize set it, and linesPerPage and
   * lineGap are divided out of it.
   */
  protected float contentHeight;
  /**
   * Width of the text column: the view width minus paddingLeft on each side. Only the constructor
   * computes it.
   */
  protected float contentWidth;
  protected Paint titlePaint;
  protected Paint chapterPaint;
  protected Paint linkPaint;

  /**
   * These defaults are replaced by constructor arguments and settings before any drawing happens.
   */
  protected int textSize = 26;
  protected float titleScale = 1.2f;
  protected int textColor = -16777216;
  protected int accentColor = -24955;
  /**
   * Multiplier from lineSpacingFor. One line counts as textSize * lineSpacing pixels when fitting
   * lines into contentHeight.
   */
  protected float lineSpacing = 1.5f;
  /**
   * Vertical pitch per line, equal to contentHeight / linesPerPage. getScrollY returns it, and
   * getPageOffset scales cellPosition by it.
   */
  protected float lineGap = 0;

  protected Paint textPaint;
  protected float paragraphSpacing = 1.5f;

  /**
   * View size in pixels as given to the constructor. Footer positions are measured from it, and
   * setFontSize recomputes contentHeight from viewHeight.
   */
  protected int viewWidth;
  protected int viewHeight;

  /**
   * The constructor replaces these public defaults. paddingLeft and paddingBottom come from
   * readPadding in dp, and topInset adds one line's extra leading.
   */
  public int paddingLeft = 15;
  public int paddingBottom = 20;
  public int topInset = 0;

  protected Paint infoPaint;

  /**
   * Only drawHeader reads it, drawing the bitmap's bottom slice behind the header strip.
   */
  public Bitmap backgroundBitmap = null;

  /**
   * Set by setVerticalRead, which also creates readAssistant the first time the flag turns on.
   */
  protected boolean readAssistantEnabled;
  protected ReadAssistant readAssistant;

  /**
   * Chooses the praise icon in drawFooter and drawHeader. The starting value of -1 hides both the
   * icon and its count.
   */
  public int praiseFlag = -1;
  public int praiseCount = 0;
  private Drawable praiseDrawable;
  private Drawable praisePressedDrawable;

  /**
   * Two integers that getPageOffset scales by lineGap. This class never writes them.
   */
  protected int[] cellPosition = new int[2];

  /**
   * Reports the public showFirstPageHint flag. This class never sets that flag itself.
   */
  public final boolean isFirstPage()
  {
    return this.showFirstPageHint;
  }

  public boolean isLastPage()
  {
    return this.showLastPageHint;
  }

  /**
   * resetLayout clears it, and nothing in this class sets it to true.
   */
  protected boolean layoutReady;
  public boolean showLastPageHint;
  public boolean showFirstPageHint;
  /**
   * Number of lines that fit in contentHeight, rounded up when the leftover exceeds half a line.
   */
  protected int linesPerPage;
  public BookEntity bookEntity;
  protected TextReadActivity activity;
  public int batteryLevel;
  protected ArrayList pageCache;
  protected Bitmap pageBitmap;

  /**
   * Link whose name drawTextLine looks for in each chapter-page line. drawTextLine fills in its
   * position and bounds, and resetLayout drops it.
   */
  protected PageLink pageLink;

  public boolean showStatus;

  protected boolean highlightLinks;

  /**
   * Returned by getPageIndex. This class never assigns it.
   */
  protected int pageIndex;

  /**
   * Padding in dp, picked from the SettingReadPadding index. It is converted to pixels for
   * paddingLeft, paddingBottom (4dp less) and topInset.
   */
  protected int readPadding;

  public final void setBackgroundBitmap(Bitmap backgroundBitmap)
  {
    this.backgroundBitmap = backgroundBitmap;
  }

  /**
   * Turns a line's top y into its baseline y. FontMetrics.top is negative, so subtracting it moves
   * down by the space above the baseline.
   */
  public static float getBaseline(Paint p, float top) {
    return top - p.getFontMetrics().top;
  }

  /**
   * Height from ascent to descent. Ascent is negative, so the difference is positive. drawFooter
   * also uses it as a rough per-character width when it truncates.
   */
  public static float getTextHeight(Paint p) {
    Paint.FontMetrics fm = p.getFontMetrics();
    return fm.descent - fm.ascent;
  }

  /**
   * Resolves string resources through the activity. parseKeywords compares keys with these strings
   * to choose a mode.
   */
  private String getStringById(int resId) {
    return this.activity.getString(resId);
  }

  /**
   * Steps run in a fixed order. readPadding and lineSpacing come first, then paddings and
   * topInset, then contentHeight, and only then linesPerPage and lineGap, each reading the values
   * before it.
   */
  public PageProvider(int w, int h, int textSize, int textColor, int accentColor, BookEntity bookEntity, TextReadActivity activity)
  {
    this.pageCache = new ArrayList();
    this.activity = activity;
    this.keywordZoomStates = new ArrayList();
    // Read here but parsed only after readPadding is chosen. The default "3" maps to a spacing of
    // 1.6.
    String lineHeightStr = AppDataCenter.getSetting("SettingLineHeight", "3");
    // Integer.valueOf throws NumberFormatException if the stored setting is not an integer; there
    // is no fallback here.
    int rp = Integer.valueOf(AppDataCenter.getSetting("SettingReadPadding", "2")).intValue();
    // Index to dp: steps of 2 from 14 to 24 for indices 0..5, then steps of 4 from 28 to 40 for
    // 6..9.
    if (rp == 0)
      this.readPadding = 14;
    else if (rp == 1)
      this.readPadding = 16;
    else if (rp == 2)
      this.readPadding = 18;
    else if (rp == 3)
      this.readPadding = 20;
    else if (rp == 4)
      this.readPadding = 22;
    else if (rp == 5)
      this.readPadding = 24;
    else if (rp == 6)
      this.readPadding = 28;
    else if (rp == 7)
      this.readPadding = 32;
    else if (rp == 8)
      this.readPadding = 36;
    else if (rp == 9)
      this.readPadding = 40;
    else {
      // Out-of-range indices use 18dp, the same value as the default setting "2".
      this.readPadding = 18;
    }

    // Must come before topInset, which reads lineSpacing.
    this.lineSpacing = lineSpacingFor(Integer.valueOf(lineHeightStr).intValue());

    // With the default 18dp, paddingBottom is 14dp converted to pixels.
    this.paddingLeft = activity.dpToPx(this.readPadding);
    this.paddingBottom = activity.dpToPx(this.readPadding - 4);
    // Top inset adds the extra leading of one line on top of the padding. For example, textSize 30
    // with spacing 1.6 adds (int)(30 * 0.6) = 18 px.
    this.topInset = (activity.dpToPx(this.readPadding) + (int)(textSize * (this.lineSpacing - 1.0D)));

    this.viewWidth = w;
    this.viewHeight = h;

    this.textSize = textSize;
    this.textColor = textColor;
    this.accentColor = accentColor;
    // Flag 1 is Paint.ANTI_ALIAS_FLAG. Every paint here is left aligned, so a drawn x is the
    // glyph's left edge.
    this.textPaint = new Paint(1);
    this.textPaint.setTextAlign(Paint.Align.LEFT);
    this.textPaint.setTextSize(textSize);
    this.textPaint.setColor(textColor);
    this.titlePaint = new Paint(1);
    this.titlePaint.setTextAlign(Paint.Align.LEFT);
    // Title text is titleScale (1.2) times the body size.
    this.titlePaint.setTextSize(textSize * this.titleScale);
    this.titlePaint.setColor(textColor);

    // Vertical paging scrolls continuously, so it gets no top inset or bottom padding. This must
    // run after topInset is computed above, because it overrides it.
    if (activity.readView.isReady()) {
      this.topInset = 0;
      this.paddingBottom = 0;
    }

    this.chapterPaint = new Paint(1);
    this.chapterPaint.setTextAlign(Paint.Align.LEFT);
    this.chapterPaint.setTextSize(textSize * 1.2F);
    this.chapterPaint.setColor(textColor);

    // Underlined and in its own fixed colour. It follows size changes in setFontSize and takes the
    // custom typeface below.
    this.linkPaint = new Paint(1);
    this.linkPaint.setTextAlign(Paint.Align.LEFT);
    this.linkPaint.setTextSize(textSize);
    this.linkPaint.setUnderlineText(true);
    this.linkPaint.setColor(-16776961);
    // Sized in dp, unlike the text paints, which use textSize directly as pixels.
    this.infoPaint = new Paint(1);
    this.infoPaint.setTextAlign(Paint.Align.LEFT);
    this.infoPaint.setTextSize(activity.dpToPx(18.0F));
    this.infoPaint.setColor(-1);

    // Both sides use paddingLeft, so the text column is centred.
    this.contentWidth = (w - 2 * this.paddingLeft);

    // The extra 11dp reserves room for the footer line, which is drawn with an 11dp font. In
    // vertical mode the whole height is content.
    if (!activity.readView.isReady()) this.contentHeight = (h - this.paddingBottom - this.topInset - activity.dpToPx(11.0F)); else {
      this.contentHeight = h;
    }

    // drawFooter and drawHeader fall back to its bookName when getChapterName is empty.
    this.bookEntity = bookEntity;

    // The empty default means no custom font, so the if below is skipped.
    String fontPath = AppDataCenter.getSetting("SettingFont", "");
    Typeface face;
    // A font that fails to load is only logged, and the paints keep the default typeface. The
    // custom face goes to textPaint and linkPaint only; the title and chapter paints keep the
    // default.
    if ((fontPath != null) && (fontPath.length() > 0))
    {
      try {
        face = Typeface.createFromFile(fontPath);
        this.textPaint.setTypeface(face);
        this.linkPaint.setTypeface(face);
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }

    // Worked example: contentHeight 1000 with a line of 26 * 1.5 = 39 gives 25 full lines, leaving
    // 25 px. Since 25 is more than 19.5, linesPerPage becomes 26.
    this.linesPerPage = ((int)(this.contentHeight / (textSize * this.lineSpacing)));

    // round up when the leftover space holds more than half a line
    if (this.contentHeight % (textSize * this.lineSpacing) > textSize * this.lineSpacing / 2.0F) this.linesPerPage += 1;

    // lineGap spreads contentHeight evenly over linesPerPage, so the last line ends flush with the
    // bottom. In the example, 1000 / 26 is about 38.5 px. If contentHeight is shorter than half a
    // line, linesPerPage stays 0 and lineGap becomes infinite.
    this.lineGap = (this.contentHeight / this.linesPerPage);

    // Both icons are loaded once here, and every footer or header draw reuses them with new
    // bounds.
    this.praiseDrawable = activity.getResources().getDrawable(R.drawable.praise);
    this.praisePressedDrawable = activity.getResources().getDrawable(R.drawable.praise_pressed);

    // Created empty here. This class does not add to it.
    this.praiseList = new ArrayList();
  }

  /**
   * Repeats the constructor's metric steps in the same order: topInset, then contentHeight, then
   * paints, then linesPerPage and lineGap. Each of these depends on the one before it.
   */
  public void setFontSize(int size)
  {
    // Stored first, so that later line-count calls such as setLineSpacing use the new size.
    this.textSize = size;

    // In vertical mode this overwrites the zero topInset set by the constructor. contentHeight
    // below still uses viewHeight, so layout is unaffected, but topInset itself becomes nonzero.
    this.topInset = (this.activity.dpToPx(this.readPadding) + (int)(size * (this.lineSpacing - 1.0D)));

    // Example in horizontal mode: viewHeight 1920, paddingBottom 42, topInset 66 and an 11dp
    // footer of 33 px leave a contentHeight of 1779.
    if (!this.activity.readView.isReady()) this.contentHeight = (this.viewHeight - this.paddingBottom - this.topInset - this.activity.dpToPx(11.0F)); else {
      this.contentHeight = this.viewHeight;
    }

    this.textPaint.setTextSize(size);
    this.linkPaint.setTextSize(size);
    this.titlePaint.setTextSize(size * this.titleScale);

    // Same rounding rule as the constructor. Size 30 with spacing 1.6 gives a 48 px line, and 1779
    // / 48 is 37 with 3 px left, less than half a line, so linesPerPage stays 37.
    this.linesPerPage = ((int)(this.contentHeight / (size * this.lineSpacing)));

    if (this.contentHeight % (size * this.lineSpacing) > size * this.lineSpacing / 2.0F) this.linesPerPage += 1;

    this.lineGap = (this.contentHeight / this.linesPerPage);

    // Chapter headings keep a 1.2 ratio to the body size.
    this.chapterPaint.setTextSize(size * 1.2F);
  }

  /**
   * Only recomputes lines and gap. topInset and contentHeight keep the value derived from the
   * previous spacing.
   */
  public void setLineSpacing(float spacing)
  {
    // Example: contentHeight 1000, textSize 26 and spacing 2.0 give 52 px lines. 1000 / 52 is 19
    // with 12 px left, below 26, so linesPerPage stays 19 and lineGap is about 52.6.
    this.lineSpacing = spacing;
    this.linesPerPage = ((int)(this.contentHeight / (this.textSize * this.lineSpacing)));
    if (this.contentHeight % (this.textSize * this.lineSpacing) > this.textSize * this.lineSpacing / 2.0F)
      this.linesPerPage += 1;
    this.lineGap = (this.contentHeight / this.linesPerPage);
  }

  /**
   * linkPaint keeps its own colour and is not recoloured here.
   */
  public final void setTextColor(int color) {
    this.textColor = color;
    this.textPaint.setColor(color);
    this.chapterPaint.setColor(color);
    this.titlePaint.setColor(color);
  }

  public final void setBackColor(int color)
  {
    // Stores the colour in accentColor only. No paint in this class is updated.
    this.accentColor = color;
  }

  public final void setVerticalRead(boolean enabled)
  {
    this.readAssistantEnabled = enabled;
    // The assistant is created lazily once and is kept when the feature is turned off.
    if ((this.readAssistantEnabled) && (this.readAssistant == null))
      this.readAssistant = new ReadAssistant(this.activity);
  }

  /**
   * Empty hook that subclasses may override.
   */
  public void clearLoading()
  {
  }

  /**
   * Base implementation only clears the keyword and layout state and reports that no content was
   * loaded.
   */
  public boolean hasNext()
    throws UnsupportedEncodingException, DataFormatException
  {
    // Clearing first means a subclass that calls super starts with no keyword spots and no link.
    resetLayout();
    return false;
  }

  public boolean hasPrev()
    throws UnsupportedEncodingException, DataFormatException
  {
    resetLayout();
    return false;
  }

  /**
   * The same readView test that the constructor and setFontSize use to choose vertical metrics,
   * read live on each call.
   */
  public final boolean isVerticalMode()
  {
    return this.activity.readView.isReady();
  }

  public abstract void drawPage(Canvas c);

  public abstract void setContent(String path)
    throws IOException, DataFormatException;

  public abstract void setBrightness(float progress);

  /**
   * Draws the footer at the view bottom: progress and clock on the right, the header or last
   * chapter name on the left, a battery glyph, an optional praise icon with its count, and the
   * chapter title at the top for chapter pages.
   */
  protected final void drawFooter(Canvas c)
  {
    // py lifts the footer baseline 5dp above the view bottom. Text, battery and praise count all
    // share that baseline.
    int py = this.activity.dpToPx(5.0F);

    // The clock is read when the footer is drawn, so it only changes when the page is redrawn.
    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
    String time = sdf.format(new Date());

    float percentValue = getProgress();
    DecimalFormat df = new DecimalFormat("#0.0");

    // getProgress is a fraction, so 0.123 shows as "12.3%".
    String endStr = df.format(percentValue * 100.0F) + "%";
    String timeStr = endStr + " " + time;
    Paint timePaint = new Paint(1);
    timePaint.setTextAlign(Paint.Align.LEFT);

    timePaint.setColor(this.textColor);
    timePaint.setTextSize(this.activity.dpToPx(11.0F));
    // The +1 rounds the measured width up. The extra 30 px leaves room for the 20 px battery glyph
    // that ends at the right padding.
    int pw = (int)timePaint.measureText(timeStr) + 1;
    c.drawText(timeStr, this.viewWidth - this.paddingLeft - pw - 30, this.viewHeight - py, timePaint);

    // A non-empty chapter name takes priority over the book name.
    String str = this.bookEntity.bookName;
    if ((getChapterName() != null) && (getChapterName().length() > 0)) {
      str = getChapterName();
    }

    // Left text gets half the width less 30dp, so it ends before the praise icon that starts 10dp
    // left of centre.
    int allowedLen = this.viewWidth / 2 - this.activity.dpToPx(30.0F);
    float porW = timePaint.measureText(str);
    if ((int)porW <= allowedLen)
      c.drawText(str, this.paddingLeft, this.viewHeight - py, timePaint);
    else {
      // Truncation estimates the character count by dividing the width by the text height, which
      // treats each glyph as roughly square.
      int end = (int)(allowedLen / getTextHeight(timePaint));
      if (end > str.length()) end = str.length();
      c.drawText(str.substring(0, end) + "...", this.paddingLeft, this.viewHeight - py, timePaint);
    }

    Paint linePaint = new Paint();
    linePaint.setColor(this.textColor);

    // The glyph is 20 px wide and ends at the right padding. battTop puts its 13 px height just
    // above the text baseline.
    int battLeft = this.viewWidth - this.paddingLeft - 20;
    int battTop = this.viewHeight - py - 13;
    // The fill rectangle's left edge moves right as the battery drains. For example, at 40% pos =
    // 15 - 0.4 * 15 = 9, so the fill spans 6 px of the 15 px interior.
    float battPerc = this.batteryLevel * 1.0F / 100.0F;
    float width = 15.0F;
    float pos = width - battPerc * width;

    // battery outline as line segments
    float[] battRect = new float[32];
    // Segments come in (x0, y0, x1, y1) groups: top edge, right edge and bottom edge, then the
    // left side steps out to a 2 px terminal nub between y+4 and y+8.
    battRect[0] = (battLeft + 2);
    battRect[1] = battTop;
    battRect[2] = (battLeft + 20);
    battRect[3] = battTop;
    battRect[4] = (battLeft + 20);
    battRect[5] = battTop;
    battRect[6] = (battLeft + 20);
    battRect[7] = (battTop + 13);
    battRect[8] = (battLeft + 20);
    battRect[9] = (battTop + 12);
    battRect[10] = (battLeft + 2);
    battRect[11] = (battTop + 12);

    battRect[12] = (battLeft + 2);
    battRect[13] = (battTop + 12);
    battRect[14] = (battLeft + 2);
    battRect[15] = (battTop + 8);

    battRect[16] = (battLeft + 2);
    battRect[17] = (battTop + 8);
    battRect[18] = battLeft;
    battRect[19] = (battTop + 8);

    battRect[20] = battLeft;
    battRect[21] = (battTop + 8);
    battRect[22] = battLeft;
    battRect[23] = (battTop + 4);

    battRect[24] = battLeft;
    battRect[25] = (battTop + 4);
    battRect[26] = (battLeft + 3);
    battRect[27] = (battTop + 4);

    battRect[28] = (battLeft + 2);
    battRect[29] = (battTop + 4);
    battRect[30] = (battLeft + 2);
    battRect[31] = battTop;

    c.drawLines(battRect, linePaint);
    // The fill runs from battLeft + 4 + pos to battLeft + 19. At 100% pos is 0 and the full 15 px
    // is filled.
    c.drawRect(pos + (battLeft + 4), battTop + 2, battLeft + 19, battTop + 11, linePaint);

    // praiseFlag below 0 hides the praise control, 0 shows the normal icon, and a positive value
    // shows the pressed icon.
    if (this.praiseFlag >= 0) {
      // The icon is 16dp square and starts 10dp left of centre. Its bottom is 3dp above the view
      // edge, 2dp below the text baseline, and the count is drawn 5dp to its right.
      int praiseLeft = this.viewWidth / 2 - this.activity.dpToPx(10.0F);
      int praiseTop = this.viewHeight - this.activity.dpToPx(19.0F);
      int praiseRight = praiseLeft + this.activity.dpToPx(16.0F);
      int praiseBottom = this.viewHeight - this.activity.dpToPx(3.0F);
      Rect bounds = new Rect(praiseLeft, praiseTop, praiseRight, praiseBottom);
      if (this.praiseFlag == 0) {
        this.praiseDrawable.setBounds(bounds);
        this.praiseDrawable.draw(c);
      } else if (this.praiseFlag > 0) {
        this.praisePressedDrawable.setBounds(bounds);
        this.praisePressedDrawable.draw(c);
      }
      c.drawText(String.valueOf(this.praiseCount), this.activity.dpToPx(5.0F) + praiseRight, this.viewHeight - py, timePaint);
    }

    // Chapter pages also show their chapter name at the top right, 20dp from the edge, with its
    // baseline 15dp down.
    if ((this instanceof ChapterPage)) {
      ChapterPage chapterPage = (ChapterPage)this;
      String chapterName = chapterPage.getChapterName();
      float chapterWidth = timePaint.measureText(chapterName);
      c.drawText(chapterName, this.viewWidth - chapterWidth - this.activity.dpToPx(20.0F), this.activity.dpToPx(15.0F), timePaint);
    }
  }

  protected ArrayList praiseList;

  /**
   * Variant for an arbitrary footer height. It fills the background grey, overlays the bottom
   * slice of backgroundBitmap, and then draws the same elements placed relative to bottom.
   */
  public final void drawHeader(Canvas c, int bottom)
  {
    // The grey fill comes first, so any area the bitmap does not cover still gets a background.
    c.drawColor(-5592406);

    if (this.backgroundBitmap != null) {
      // The first draw shifts the whole bitmap up by the display height minus bottom. The second
      // scales the bitmap's bottom slice, bottom pixels tall, onto the strip from 0 to bottom and
      // paints over the first.
      c.drawBitmap(this.backgroundBitmap, 0.0F, -(this.activity.getWindowManager().getDefaultDisplay().getHeight() - bottom), null);
      c.drawBitmap(this.backgroundBitmap, new Rect(0, this.backgroundBitmap.getHeight() - bottom, this.backgroundBitmap.getWidth(), this.backgroundBitmap.getHeight()), new Rect(0, 0, this.viewWidth, bottom), null);
    }

    // The text baseline sits 16dp above bottom here, instead of 5dp as in drawFooter.
    int particalHeight = this.activity.dpToPx(16.0F);

    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
    String time = sdf.format(new Date());

    float percentValue = getProgress();
    DecimalFormat df = new DecimalFormat("#0.0");

    String endStr = df.format(percentValue * 100.0F) + "%";
    String timeStr = endStr + " " + time;
    Paint timePaint = new Paint(1);
    timePaint.setTextAlign(Paint.Align.LEFT);
    int fill = this.textColor;
    timePaint.setColor(fill);
    timePaint.setTextSize(this.activity.dpToPx(11.0F));
    int pw = (int)timePaint.measureText(timeStr) + 1;
    c.drawText(timeStr, this.viewWidth - this.paddingLeft - pw - 30, bottom - particalHeight, timePaint);

    String str = this.bookEntity.bookName;
    if ((getChapterName() != null) && (getChapterName().length() > 0)) {
      str = getChapterName();
    }
    int allowedLen = this.viewWidth / 2 - this.activity.dpToPx(30.0F);
    float porW = timePaint.measureText(str);
    if ((int)porW <= allowedLen)
      c.drawText(str, this.paddingLeft, bottom - particalHeight, timePaint);
    else {
      // Unlike the other overload, end is not clamped to the string length here.
      int end = (int)(allowedLen / getTextHeight(timePaint));
      c.drawText(str.substring(0, end) + "...", this.paddingLeft, bottom - particalHeight, timePaint);
    }

    Paint linePaint = new Paint();
    linePaint.setColor(this.textColor);

    int battLeft = this.viewWidth - this.paddingLeft - 20;
    // Places the battery just above the header's text baseline, as drawFooter does.
    int battTop = bottom - particalHeight - 13;
    float battPerc = this.batteryLevel * 1.0F / 100.0F;
    float width = 15.0F;
    float pos = width - battPerc * width;

    // battery outline as line segments
    float[] battRect = new float[32];
    battRect[0] = (battLeft + 2);
    battRect[1] = battTop;
    battRect[2] = (battLeft + 20);
    battRect[3] = battTop;
    battRect[4] = (battLeft + 20);
    battRect[5] = battTop;
    battRect[6] = (battLeft + 20);
    battRect[7] = (battTop + 13);
    battRect[8] = (battLeft + 20);
    battRect[9] = (battTop + 12);
    battRect[10] = (battLeft + 2);
    battRect[11] = (battTop + 12);

    battRect[12] = (battLeft + 2);
    battRect[13] = (battTop + 12);
    battRect[14] = (battLeft + 2);
    battRect[15] = (battTop + 8);

    battRect[16] = (battLeft + 2);
    battRect[17] = (battTop + 8);
    battRect[18] = battLeft;
    battRect[19] = (battTop + 8);

    battRect[20] = battLeft;
    battRect[21] = (battTop + 8);
    battRect[22] = battLeft;
    battRect[23] = (battTop + 4);

    battRect[24] = battLeft;
    battRect[25] = (battTop + 4);
    battRect[26] = (battLeft + 3);
    battRect[27] = (battTop + 4);

    battRect[28] = (battLeft + 2);
    battRect[29] = (battTop + 4);
    battRect[30] = (battLeft + 2);
    battRect[31] = battTop;

    c.drawLines(battRect, linePaint);
    c.drawRect(pos + (battLeft + 4), battTop + 2, battLeft + 19, battTop + 11, linePaint);

    if (this.praiseFlag >= 0) {
      int praiseLeft = this.viewWidth / 2 - this.activity.dpToPx(10.0F);
      // The icon spans from 30dp to 14dp above bottom, so it is 16dp tall and ends 2dp below the
      // text baseline, the same relation as in drawFooter.
      int praiseTop = bottom - this.activity.dpToPx(30.0F);
      int praiseRight = praiseLeft + this.activity.dpToPx(16.0F);
      int praiseBottom = bottom - this.activity.dpToPx(14.0F);
      Rect bounds = new Rect(praiseLeft, praiseTop, praiseRight, praiseBottom);
      if (this.praiseFlag == 0) {
        this.praiseDrawable.setBounds(bounds);
        this.praiseDrawable.draw(c);
      } else if (this.praiseFlag > 0) {
        this.praisePressedDrawable.setBounds(bounds);
        this.praisePressedDrawable.draw(c);
      }
      c.drawText(String.valueOf(this.praiseCount), 
        this.activity.dpToPx(5.0F) + praiseRight, bottom - particalHeight, timePaint);
    }
  }

  public abstract String[] getChapterTitles();

  /**
   * Returns lineGap, the per-line pitch. This class keeps no other scroll value.
   */
  public final float getScrollY()
  {
    return this.lineGap;
  }

  /**
   * Returns the live keyword list, not a copy. Callers see it change on the next drawTextLine or
   * resetLayout.
   */
  public final ArrayList getImageRects()
  {
    return this.keywordZoomStates;
  }

  public final Bitmap getBackgroundBitmap()
  {
    return this.pageBitmap;
  }

  /**
   * Overload without the speech highlight box.
   */
  protected final void drawTextLine(String text, float coordy, Paint linePaint, float adjust, Canvas canvas, boolean skipKeyword)
  {
    drawTextLine(text, coordy, linePaint, adjust, canvas, skipKeyword, false);
  }

  /**
   * Lays out each character at an explicit x, adding adjust after every glyph, and draws the line
   * with drawPosText. glyph holds (x, y) pairs, one pair per measured character.
   */
  protected final void drawTextLine(String text, float coordy, Paint linePaint, float adjust, Canvas canvas, boolean skipKeyword, boolean highlight)
  {
    // getTextWidths fills one advance per character and returns how many it measured, which bounds
    // the loop below.
    float[] pos = new float[text.length()];
    int count = linePaint.getTextWidths(text, pos);
    float[] glyph = new float[count * 2];

    int index = 0;
    // Every line starts at the left padding. adjust lets a caller justify the line by adding extra
    // space after each glyph.
    float x = this.paddingLeft;
    ArrayList textPoint = new ArrayList();
    int start = 0;
    for (int i = 0; i < count; i++) {
      glyph[(index++)] = x;
      glyph[(index++)] = coordy;
      x += pos[i] + adjust;

      PointF point = new PointF();
      point.x = x;
      point.y = coordy;
      textPoint.add(point);

      // Whitespace-stripped copy, used to find where the visible text starts for the highlight
      // rectangle.
      String txtNo = text.replaceAll("\\s*", "");

      // x of the first non-blank character
      if ((start == 0) && (txtNo.length() > 0) && (text.length() > 0) && (txtNo.charAt(0) == text.charAt(i))) {
        // A start of 0 doubles as the not-found marker. Glyph x values begin at paddingLeft, so
        // the first match is kept.
        start = (int)glyph[(i * 2 + 0)];
      }
    }

    // Empty text gets a placeholder point off-screen. highlight on empty text would index pos[-1];
    // that exception is caught below.
    if (count == 0) {
      PointF point = new PointF();
      point.x = -100.0F;
      point.y = 0.0F;
      textPoint.add(point);
    }
    // Index errors from keyword offsets near the end of the line are caught and
    // logged, and the line is then not drawn.
    try
    {
      // Keyword and link handling runs only for chapter pages, only when skipKeyword is false, and
      // only for non-empty text.
      if (((this instanceof ChapterPage)) && 
        (!skipKeyword) && (!TextUtils.isEmpty(text))) {
        // parseKeywords adds this line's spots to the page-wide list. drawKeywordUnderlines then
        // redraws every spot in the list, including spots from earlier lines.
        parseKeywords(text, glyph);

        drawKeywordUnderlines(canvas);

        if (this.pageLink != null) {
          // Only the first occurrence of the link name in the line is marked.
          int start2 = text.indexOf(this.pageLink.getPageName());
          if (start2 >= 0) {
            float left = glyph[(start2 * 2)];
            // Takes the x of the glyph just past the name. A name at line end uses the x reached
            // after the last glyph instead.
            float right = (start2 + this.pageLink.getPageName().length()) < count ? glyph[(start2 * 2 + this.pageLink.getPageName().length() * 2)] : x;
            float y = glyph[(start2 * 2 + 1)];
            // The underline sits 4dp below the baseline, matching the keyword underlines.
            y += this.activity.dpToPx(4.0F);

            this.pageLink.setOffsetX(left);
            // The right edge is stored through setScale, and the left and y through the offset
            // setters.
            this.pageLink.setScale(right);
            this.pageLink.setOffsetY(y);

            Paint p = new Paint();
            p.setColor(this.activity.getResources().getColor(R.color.keyword_underline_color));
            p.setStrokeWidth(this.activity.dpToPx(2.0F));
            canvas.drawLine(left, y, right, y, p);

            // The tap area reaches from 20dp above the underline down to it, across the name's
            // width.
            Rect bounds = new Rect((int)left, (int)(y - this.activity.dpToPx(20.0F)), (int)right, (int)y);
            this.pageLink.setBounds(bounds);
            if (this.highlightLinks) {
              p = new Paint();
              p.setColor(this.activity.getResources().getColor(R.color.hreflink_rect_color));
              p.setAlpha(50);
              canvas.drawRect(bounds, p);
            }
          }
        }
      }

      // Drawn before the text, so the coloured box sits behind the glyphs.
      if (highlight) {
        Paint p = new Paint();
        p.setColor(this.activity.getResources().getColor(R.color.speak_color));
        Rect r = new Rect();
        r.left = start;
        Paint.FontMetrics fm = linePaint.getFontMetrics();
        // The top extends one full font height above the baseline, rounded up.
        r.top = ((int)(coordy - Math.ceil(fm.descent - fm.top)));
        // The right edge is the last glyph's x plus its advance.
        r.right = ((int)(glyph[(glyph.length - 2)] + pos[(pos.length - 1)]));
        r.bottom = (((int)coordy + this.activity.dpToPx(4.0F)));
        canvas.drawRect(r, p);
      }

      // The colour is reset to textColor on every call, overriding whatever colour the caller's
      // paint had.
      linePaint.setColor(this.textColor);
      canvas.drawPosText(text, glyph, linePaint);
    }
    catch (ArrayIndexOutOfBoundsException e)
    {
      AppLogger.error(e.getMessage());
    }
  }

  // records the glyph position of each keyword occurrence; stops at one already recorded
  private void parseKeywords(String text, float[] glyph)
  {
    // The outer loop runs per keyword. The inner loop walks successive occurrences by cutting rest
    // after each hit while start tracks the index in the full text.
    for (String key : KEYWORDS) {
      if (text.indexOf(key) >= 0) {
        String rest = text;
        int start = 0;
        while (rest.indexOf(key) >= 0) {
          int foundPos = rest.indexOf(key);
          start += foundPos;

          float[] offsets = new float[key.length() * 2];
          // offsets[0] and [1] are the first glyph's x and y, and [2] and [3] are the second
          // glyph's.
          System.arraycopy(glyph, start * 2, offsets, 0, 4);
          int foundIndex = 0;
          // Duplicate check compares the first glyph's x and y with stored entries, so drawing the
          // same line again adds nothing.
          Iterator iterator = this.keywordZoomStates.iterator();
          while (iterator.hasNext()) {
            ZoomState s = (ZoomState)iterator.next();
            if ((s.getZoom() == offsets[0]) && (s.getPivotX() == offsets[1]))
            {
              foundIndex = 1;
              break;
            }
          }
          if (foundIndex == 0) {
            ZoomState state = new ZoomState();
            state.setTag(key);
            state.setMatrixValues(offsets);
            state.setZoom(offsets[0]);
            // The right end is extrapolated as the second x plus one glyph step: x values of 100
            // and 126 give 152.
            state.setPivotY(offsets[2] + (offsets[2] - offsets[0]));
            state.setPivotX(offsets[1]);
            // Mode 1 or 2 when the key equals the matching string resource, otherwise 3.
            if (key.equals(getStringById(R.string.dashang))) {
              state.setMode(1);
            } else if (key.equals(getStringById(R.string.yue_piao)))
              state.setMode(2);
            else {
              state.setMode(3);
            }
            this.keywordZoomStates.add(state);
          } else {
            break;
          }
          // Skips the two characters of the found keyword and advances start to match, so start
          // stays an index into the full text.
          rest = rest.substring(foundPos + 2);
          start += 2;
        }
      }
    }
  }

  private void drawKeywordUnderlines(Canvas canvas)
  {
    // Each ZoomState supplies left, right and y for one underline.
    if (this.keywordZoomStates.size() > 0) {
      for (Object item : this.keywordZoomStates) {
        ZoomState state = (ZoomState)item;
        // Reads back the fields set in parseKeywords: zoom is left, pivotY is right, pivotX is y.
        float left = state.getZoom();
        float right = state.getPivotY();
        float y = state.getPivotX();
        float lineY = this.activity.dpToPx(4.0F) + y;
        // A new Paint per underline, with the same colour and 2dp stroke as the link underline.
        Paint p = new Paint();
        p.setColor(this.activity.getResources().getColor(R.color.keyword_underline_color));
        p.setStrokeWidth(this.activity.dpToPx(2.0F));
        canvas.drawLine(left, lineY, right, lineY, p);
      }
    }
  }

  public final PageLink getPageLink()
  {
    return this.pageLink;
  }

  public final void setHighlightLinks(boolean highlightLinks) {
    this.highlightLinks = highlightLinks;
  }

  public abstract void loadChapter(int x, int y, int type);

  public abstract void setPosition(int x, int y, int type);

  public abstract int getChapterIndex();

  public abstract void setChapterIndex(int index);

  /**
   * cellPosition is scaled by lineGap on both axes.
   */
  public final float[] getPageOffset()
  {
    // Example: cellPosition {2, 3} with lineGap 40 gives {80, 120}.
    return new float[] { this.cellPosition[0] * this.lineGap, 
      this.cellPosition[1] * this.lineGap };
  }

  /**
   * Defaults to 0 here. Subclasses with pagination override it.
   */
  public int getPageCount() {
    return 0;
  }

  public abstract String getText();

  public final int getPageIndex() {
    return this.pageIndex;
  }

  public abstract float getProgress();

  public abstract int[] getPosition();

  /**
   * Null, 0 and null below are the defaults for providers that have no chapter data or sentence
   * source.
   */
  public ChapterItem getChapterItem() {
    return null;
  }

  public int getChapterId() {
    return 0;
  }

  public String getNextSentence() {
    return null;
  }

  public abstract String getPageSummary();

  public abstract String getChapterName();

  /**
   * Must run before content is loaded again, otherwise keyword positions from the previous text
   * would still be drawn and treated as duplicates.
   */
  public final void resetLayout()
  {
    if (this.keywordZoomStates != null) {
      this.keywordZoomStates.clear();
    }
    // With pageLink null, drawTextLine marks no link until a new PageLink is assigned.
    this.pageLink = null;
    this.layoutReady = false;
  }
}
