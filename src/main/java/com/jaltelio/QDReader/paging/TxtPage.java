/*
 * Splits a memory-mapped text file into screen pages by byte offsets. setContent maps the file and
 * detects its charset; readNextLine and readPrevLine scan raw bytes for newline units,
 * paginateForward wraps those paragraphs with the paint's breakText into up to linesPerPage lines,
 * and paginateBackward finds where the preceding page starts. hasNext and hasPrev snapshot the
 * current state, move pageStart and pageEnd, and always rebuild the visible lines going forward,
 * so both directions break text the same way. remainder and previousRemainder carry overflow text
 * between pages for getPageSummary, and the chapter methods load ReadProgress entries from BookDao
 * lazily, treating each chapterIndex as a byte offset.
 */
package com.jaltelio.QDReader.paging;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.Log;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.model.ReadProgress;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader.util.AssetReader;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Vector;
import java.util.zip.DataFormatException;

/**
 * Pages a memory-mapped text file by byte offsets; pageStart and pageEnd bound the current page in
 * bytes, and every line break is found by scanning raw bytes in the detected charset.
 */
public final class TxtPage extends PageProvider {
	private File file = null;
	private MappedByteBuffer mappedBuffer = null;
	private int fileLength = 0;
	private int pageStart = 0;
	private int pageEnd = 0;
	/**
	 * Detected once only: setContent keeps an already-set charset, so a later file reuses the
	 * encoding found for the first one.
	 */
	private String charset = null;
	private String previousRemainder = "";
	private String remainder = "";
	/**
	 * Snapshot of the page bounds, buffer, lines and offsets, taken by hasNext and hasPrev before
	 * they move the page.
	 */
	private int savedPageStart = 0;
	private int savedPageEnd = 0;
	private int savedFileLength = 0;
	private MappedByteBuffer savedBuffer = null;
	private Vector savedLines = new Vector();
	/**
	 * Lines currently drawn; when this is empty, drawPage lays out a page from pageEnd.
	 */
	private Vector lines = new Vector();
	/**
	 * Output of paginateForward, which callers then assign to lines.
	 */
	private Vector newLines = new Vector();
	/**
	 * Byte ranges per display line: paginateForward stores {start, end}, while paginateBackward
	 * appends whole-paragraph ranges in {end, start} order.
	 */
	private Vector lineOffsets = new Vector();
	private Vector savedOffsets = new Vector();
	/**
	 * Filled lazily from BookDao by the chapter methods whenever it is null or empty.
	 */
	private ArrayList chapters = null;

	public TxtPage(int w, int h, int top, int left, int paddingx,
                          BookEntity book, TextReadActivity activity) {
		super(w, h, top, left, paddingx, book, activity);
	}
	
	@Override
	public final void setContent(String fileName) throws IOException {
		file = new File(fileName);
		if (charset == null) {
			charset = AssetReader.detectEncoding(file);
		}

		long length = file.length();
		// File length is cast to int, so offsets beyond Integer.MAX_VALUE bytes cannot be
		// addressed; the whole file is mapped at once.
		fileLength = (int) length;
		FileChannel channel = new RandomAccessFile(file, "r").getChannel();
		// Maps the whole file read-only; later reads use absolute get calls, which never move the
		// buffer's position.
		mappedBuffer = channel.map(FileChannel.MapMode.READ_ONLY, 0, length);

	}
	
	/**
	 * Returns the bytes of the line ending just before end, including its newline; the newline
	 * directly at end is skipped so a previous line is always found.
	 */
	private byte[] readPrevLine(int end) {
		// Without setContent there is nothing to scan, so an empty line is returned and callers
		// step back by 0 bytes.
		if (mappedBuffer == null || charset == null) {
			return new byte[0];
		}
		int startPos = end;
		int i;
		// 10240 是行读取的一个上限
		if (charset.equals("UTF-16LE")) {
			// UTF-16 scans step one byte back but match a two-byte newline unit; with an odd end
			// the unit alignment can shift.
			for (startPos = end - 2; startPos > 0
					&& end - 2 - startPos <= 10240; startPos--) {
				byte b0 = mappedBuffer.get(startPos);
				byte b1 = mappedBuffer.get(startPos + 1);
				// The check on end - 2 skips the newline that ends the line being stepped over, so
				// the scan finds the break before it.
				if (b0 == 0x0a && b1 == 0x00 && startPos != end - 2) {
					startPos += 2;
					break;
				}
			}
		} else if (charset.equals("UTF-16BE")) {
			for (startPos = end - 2; startPos > 0
					&& end - 2 - startPos <= 10240; startPos--) {
				byte b0 = mappedBuffer.get(startPos);
				byte b1 = mappedBuffer.get(startPos + 1);
				if (b0 == 0x00 && b1 == 0x0a && startPos != end - 2) {
					startPos += 2;
					break;
				}
			}
		} else {
			// Example: for "ab\ncd\n" with end 6, the newline at 5 is skipped, the one at 2 stops
			// the scan, and bytes 3 to 5, "cd\n", are returned. With no newline inside the
			// 10240-byte window, the loop simply ends there and a long paragraph comes back cut to
			// that window.
			for (startPos = end - 1; startPos > 0
					&& end - 1 - startPos <= 10240; startPos--) {
				byte b0 = mappedBuffer.get(startPos);
				if (b0 == 0x0a && startPos != end - 1) {
					startPos += 1;
					break;
				}
			}
		}
		// When no newline was found the loop stops at 0, so the line starts at the file head.
		if (startPos < 0) {
			startPos = 0;
		}
		// The piece runs from the found line start up to end, so its length is exactly how far
		// callers move their start back.
		byte[] lineBuf = new byte[end - startPos];
		for (i = 0; i < end - startPos; i++) {
			lineBuf[i] = mappedBuffer.get(startPos + i);
		}
		return lineBuf;
	}
	
	/**
	 * Returns the bytes from start through the next newline, or up to about 10240 bytes or end of
	 * file if none is found.
	 */
	private byte[] readNextLine(int start) {
		int lineLen = 0;
		int i;
		if (mappedBuffer == null || charset == null) {
			return new byte[0];
		}
		if (charset.equals("UTF-16LE")) {
			// Stops one byte short of fileLength so reading the second byte of a UTF-16 unit stays
			// inside the buffer.
			for (lineLen = start; lineLen < fileLength - 1
					&& lineLen - start <= 10240; lineLen += 2) {
				byte b0 = mappedBuffer.get(lineLen);
				byte b1 = mappedBuffer.get(lineLen + 1);
				// The match is only tested at start plus even steps, so start must lie on a code
				// unit boundary for the newline to be seen.
				if (b0 == 0x0a && b1 == 0x00) {
					lineLen += 2;
					break;
				}
			}
		} else if (charset.equals("UTF-16BE")) {
			for (lineLen = start; lineLen < fileLength - 1
					&& lineLen - start <= 10240; lineLen += 2) {
				byte b0 = mappedBuffer.get(lineLen);
				byte b1 = mappedBuffer.get(lineLen + 1);
				if (b0 == 0x00 && b1 == 0x0a) {
					lineLen += 2;
					break;
				}
			}
		} else {
			// Example: from start 3 in "ab\ncd\n", the newline at 5 ends the loop with lineLen 6,
			// giving the three bytes "cd\n".
			for (lineLen = start; lineLen < fileLength
					&& lineLen - start <= 10240; lineLen++) {
				byte b0 = mappedBuffer.get(lineLen);
				if (b0 == 0x0a) {
					lineLen++;
					break;
				}
			}
		}

		// lineLen is an end offset, so its distance from start is the piece length; with no
		// newline it stops at fileLength or just past the 10240-byte window.
		byte[] lineBuf = new byte[lineLen - start];
		for (i = 0; i < lineLen - start; i++) {
			lineBuf[i] = mappedBuffer.get(start + i);
		}
		return lineBuf;
	}
	
	/**
	 * Fills newLines with up to linesPerPage wrapped lines starting at pageEnd and returns the
	 * byte offset just after the last consumed text; also records per-line byte ranges in
	 * lineOffsets.
	 */
	private int paginateForward() {
		// Text left over from the previous page is kept so getPageSummary can strip what that page
		// already showed.
		previousRemainder = remainder;
		// Works on a local copy; pageEnd itself is updated only by the caller, from the return
		// value.
		int pegeEnd = pageEnd;
		newLines = new Vector();
		lineOffsets = new Vector();
		String line = "";
		String sep = "";
		while (newLines.size() < linesPerPage && pegeEnd < fileLength) {
			byte[] paraBuf = readNextLine(pegeEnd);
			pegeEnd += paraBuf.length;
			try {
				line = new String(paraBuf, charset);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Only the first separator kind found is removed, and its encoded length is what the
			// offsets and the rewind below subtract.
			if (line.indexOf("\r\n") != -1) {
				sep = "\r\n";
				line = line.replaceAll("\r\n", "");
			} else if (line.indexOf("\n") != -1) {
				sep = "\n";
				line = line.replaceAll("\n", "");
			} else {
				sep = "";
			}
			// An empty paragraph still takes one display line, with its offsets covering only the
			// separator.
			if (line.length() == 0) {
				try {
					lineOffsets.add(new Integer[]{pegeEnd - sep.getBytes(charset).length, pegeEnd});
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				newLines.add(line);
			}
			// startPos is the byte offset of the paragraph start, advanced by the encoded length
			// of each wrapped line.
			int startPos = pegeEnd - paraBuf.length;
			while (line.length() > 0) {
				// breakText counts how many leading characters fit in contentWidth.
				int measured = textPaint.breakText(line, true, contentWidth, null);
				// 避免标点落在行首，最多向后并入两个字符
				for(int i = 0;i<2&&measured < line.length() && "，。？！、；：”)>".contains(line.substring(measured, measured+1));i++){
					measured++;
				}
				try {
					// Each wrapped line covers its encoded length from startPos; for example, a
					// 12-character Chinese line in UTF-8 spans 36 bytes.
					lineOffsets.add(new Integer[]{startPos, startPos + line.substring(0, measured).getBytes(charset).length});
					startPos += line.substring(0, measured).getBytes(charset).length;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				newLines.add(line.substring(0, measured));
				line = line.substring(measured);
				// Stops mid-paragraph once the page is full; the unshown rest of line is handled
				// below.
				if (newLines.size() >= linesPerPage) {
					break;
				}
			}
			// A paragraph cut off by the page limit is rewound: its unshown text and separator
			// bytes are subtracted so the next page restarts there.
			if (line.length() != 0) {
				try {
					// Example: 5 unshown Chinese characters in UTF-8 plus "\n" move pegeEnd back
					// 15 + 1 = 16 bytes.
					pegeEnd -= (line + sep).getBytes(charset).length;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		// The remainder is trimmed after its first Chinese sentence punctuation mark, giving
		// getPageSummary a short tail to append.
		remainder = line;
		// Example: a leftover "好的，我们走" keeps only "好的，".
		for(int i = 0;i<remainder.length();i++){
			char ch = remainder.charAt(i);
			if(ch == '，' || ch == '。' || ch == '：' || ch == '？' || ch == '！'){
				remainder = remainder.substring(0,i+1);
				break;
			}
		}
		return pegeEnd;
	}
	
	/**
	 * Walks backward from pageStart a whole paragraph at a time until at least linesPerPage
	 * wrapped lines are collected, then drops leading lines until exactly linesPerPage remain and
	 * returns the resulting start offset.
	 */
	private int paginateBackward() {
		String line = "";
		if (pageStart < 0) {
			pageStart = 0;
		}
		Vector tmplines = new Vector();
		int pegeStart = pageStart;
		
		// Whole paragraphs are read, so the collected lines can exceed linesPerPage; the surplus
		// lies at the front.
		while (tmplines.size() < linesPerPage && pegeStart > 0) {

			Vector bs = new Vector();
			byte[] paraBuf = readPrevLine(pegeStart);
			pegeStart -= paraBuf.length;//当前内容开始点
			// Records the paragraph's range in {end, start} order, the reverse of
			// paginateForward's entries.
			lineOffsets.add(new Integer[]{pegeStart + paraBuf.length, pegeStart});
			try {
				line = new String(paraBuf, charset);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Newlines are removed before wrapping, so the byte count used when dropping lines
			// below excludes them.
			line = line.replaceAll("\r\n", "");
			line = line.replaceAll("\n", "");


			// An empty paragraph still counts as one line, matching how paginateForward lays it
			// out.
			if (line.length() == 0) {
				bs.add(line);
			}

			while (line.length() > 0) {
				int measured = textPaint.breakText(line, true, contentWidth, null);
				for(int i = 0;i<2 && measured < line.length() && "，。？！、；：”)>".contains(line.substring(measured, measured+1));i++){
					measured++;
				}
				bs.add(line.substring(0, measured));
				line = line.substring(measured);
			}

			// Inserting at index 0 keeps tmplines in reading order while earlier paragraphs are
			// prepended.
			tmplines.addAll(0, bs);
		}

		// The surplus comes from the earliest paragraph read, so dropping its leading lines moves
		// the start into that paragraph.
		while (tmplines.size() > linesPerPage) {
			try {
				// Each dropped line moves the start forward by its encoded length, e.g. a
				// 10-character GBK line adds 20 bytes.
				pegeStart += ((String) tmplines.get(0)).getBytes(charset).length;
				tmplines.remove(0);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// The start found here may fall mid-paragraph; hasPrev paginates forward from it.
		return pegeStart;
	}
	
	@Override
	public final boolean hasPrev() throws UnsupportedEncodingException, DataFormatException {
		super.hasPrev();
		// State is saved before paging so the previous page can be restored.
		savedPageStart = pageStart;
		savedPageEnd = pageEnd;
		savedFileLength = fileLength;
		savedLines = lines;
		savedBuffer = mappedBuffer;
		savedOffsets = lineOffsets;
		// At the file head nothing is laid out again: lines and pageEnd keep their values and only
		// the first-page hint is set.
		if (pageStart <= 0) {
			pageStart = 0;
			showFirstPageHint = true;
		} else {
			showFirstPageHint = false;
			lines = new Vector();
			// The backward pass only locates the start; the page is then rebuilt forward from it
			// so line breaks match hasNext.
			pageStart = paginateBackward();
			pageEnd = pageStart;
			pageEnd = paginateForward();
			// paginateForward copied the remainder of the page just left, which follows this one
			// rather than preceding it, so nothing is stripped from this page's summary.
			previousRemainder = "";
			lines = newLines;
			updatePageFlags();
		}
		return true;
	}
	
	@Override
	public final boolean hasNext() throws UnsupportedEncodingException, DataFormatException {
		super.hasNext();
		savedPageStart = pageStart;
		savedPageEnd = pageEnd;
		savedFileLength = fileLength;
		savedLines = lines;
		savedBuffer = mappedBuffer;
		savedOffsets = lineOffsets;
		// Once pageEnd has reached fileLength, paginateForward adds no lines and returns pageEnd
		// unchanged, so lines ends up empty.
		lines = new Vector();
		// The next page begins exactly where the current one ended.
		pageStart = pageEnd;
		pageEnd = paginateForward();
		lines = newLines;
		updatePageFlags();
		Log.e("kai", "m_mbBufEnd==" + pageEnd);
		return true;
	}

	@Override
	public final void drawPage(Canvas canvas) {
		// The canvas is cleared to transparent before any background is drawn.
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		// Without a bitmap, the accent color fills the page; a recycled bitmap leaves only the
		// cleared canvas.
		if(backgroundBitmap == null){
			canvas.drawColor(accentColor);
		}else if(!backgroundBitmap.isRecycled()){
			if(accentColor!= Color.TRANSPARENT){
				canvas.drawColor(accentColor);
			}
			canvas.drawBitmap(backgroundBitmap,0,0,null);
		}
		// Lazily paginates the first page when nothing has been laid out yet, e.g. after
		// loadChapter.
		if (lines.size() == 0) {
			pageEnd = paginateForward();
			Log.e("kai", "m_mbBufEnd==" + pageEnd);
			lines = newLines;
			updatePageFlags();
		}
		if (lines.size() > 0) {
			float y = topInset;
			for (Object element : lines) {
				String line = (String) element;
				// Each line moves down by lineGap before it is drawn, so the first baseline is at
				// topInset + lineGap.
				y = y + lineGap;
				if (readAssistantEnabled)
					line = readAssistant.convert(line);

				// 占满整行时把剩余宽度均分为字间距
				if (contentWidth <= textPaint.measureText(line) + paragraphSpacing) {
					// Example: a width of 300 and a measured width of 290 on an 11-character line
					// give 10 / 10 = 1 extra pixel between characters.
					float diff = (contentWidth - textPaint.measureText(line))
							/ (line.length() - 1);
					drawTextLine(line, y - 2, textPaint, diff, canvas, false);
					continue;
				}
				drawTextLine(line,
						y - 2,
						textPaint,
						0,
						canvas, false);
			}
		}
		// The footer is drawn only while readView reports that it is not ready.
		if(!activity.readView.isReady()){
			drawFooter(canvas);
		}
	}
	
	/**
	 * Derives both hints from the byte bounds alone: the end at or past fileLength, and the start
	 * at or below zero.
	 */
	private void updatePageFlags() {
		if (pageEnd >= fileLength) {
			showLastPageHint = true;
		} else {
			showLastPageHint = false;
		}
		if (pageStart <= 0) {
			showFirstPageHint = true;
		} else {
			showFirstPageHint = false;
		}
		Log.e("kai", "showFirstPageHint=" + showFirstPageHint + "  showLastPageHint==" + showLastPageHint);
	}
	
	@Override
	public final int[] getPosition() {
		// Only the byte offset of the page start is reported; the second element stays 0.
		int[] position = new int[2];
		position[0] = pageStart;
		return position;
	}
	
	@Override
	public final void loadChapter(int paraIndex, int wordIndex, int charIndex) {
		// Only paraIndex is used, as a byte offset; both bounds collapse to it so that the next
		// layout, such as drawPage's, starts there.
		pageStart = pageEnd = paraIndex;
	}
	
	@Override
	public final String[] getChapterTitles() {
		// Queries BookDao again while the cached list is null or empty, so a book without chapters
		// is queried on every call.
		if(chapters==null || chapters.size() == 0) {
			chapters = BookDao.getChapters(bookEntity.bookId);
		}
		if (chapters != null && chapters.size() > 0) {
			String[] chapterNames = new String[chapters.size()];
			for (int i = 0; i < chapters.size(); i++) {
				chapterNames[i] = ((ReadProgress) chapters.get(i)).chapterName;
			}
			return chapterNames;
		}
		return new String[0];
	}
	
	@Override
	public final float getProgress() {
		// An empty file gives 0/0 = NaN, which is reported as 0.
		float per = pageStart * 1.0f / fileLength * 1.0f;
		if (Float.compare(per, Float.NaN) == 0) {
			per = 0;
		}
		return per;
	}

	@Override
	public final void setChapterIndex(int index) {
		if(chapters==null || chapters.size() == 0) {
			chapters = BookDao.getChapters(bookEntity.bookId);
		}
		// The chapter's chapterIndex is passed as the byte offset to open at.
		if(chapters!=null && index < chapters.size())
			setPosition(((ReadProgress)chapters.get(index)).chapterIndex,0,0);
	}
	
	@Override
	public final void setPosition(int paraIndex, int wordIndex, int charIndex) {
		// Collapsing both bounds and clearing remainder makes hasNext lay out a page that starts
		// exactly at paraIndex, with nothing to strip from its summary.
		pageStart = pageEnd = paraIndex;
		remainder = "";
		try {
			hasNext();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public final String getText() {
		// Requires a laid-out page: get(0) on an empty lines vector throws.
		String firstLine = (String) lines.get(0);
		return firstLine;
	}

	@Override
	public final int getChapterIndex(){
		if(chapters==null || chapters.size()==0){
			chapters = BookDao.getChapters(bookEntity.bookId);
		}
		// Chapter chapterIndex values are treated as ascending byte offsets; the last chapter runs
		// to fileLength.
		for (int i = 0; i < chapters.size(); i++) {
			int chapterIndex = ((ReadProgress)chapters.get(i)).chapterIndex;
			int nextIndex = fileLength;
			if(i < chapters.size()-1){
				nextIndex = ((ReadProgress) chapters.get(i+1)).chapterIndex;
			}
			if(pageStart>=chapterIndex && pageStart < nextIndex)
				return i;
		}
		// Falls back to 0 when pageStart lies before the first chapter's offset.
		return 0;
	}
	
	@Override
	public final void setBrightness(float percent) {
		// Backs the target offset up to the start of its line so the page does not begin mid-line.
		int index = (int) (fileLength * percent);
		byte[] bytes = readPrevLine(index);
		index = index - bytes.length;
		setPosition(index, 0, 0);
	}
	@Override
	public final String getPageSummary() {
		StringBuffer sb = new StringBuffer();
		// The lines are joined without any separators.
		for (int i = 0; i < lines.size(); i++) {
			sb.append((String)lines.get(i));
		}
		// Drops the text already shown on the previous page and appends this page's trailing
		// remainder.
		String text = sb.append(remainder).substring(previousRemainder.length());
		return text;
	}
	@Override
	public final String getChapterName() {
		int index = getChapterIndex();
		// chapters was loaded by getChapterIndex; an empty list yields an empty name.
		if(chapters==null || chapters.size()==0)
			return "";
		return ((ReadProgress)chapters.get(index)).chapterName;
	}
}
