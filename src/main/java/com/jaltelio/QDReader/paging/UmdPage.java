/*
 * Lays out pages from text that PageTextData splits into byte chunks and hands back through
 * getBlock. Positions are ContentIndex pairs of a chunk number and a byte offset, and chunks count
 * as 32768 bytes when converting to or from absolute offsets. readNextLine and readPrevLine walk
 * two-byte units across chunk borders, looking for '\n' or U+2029, and keep the current chunk
 * cached in chunkBytes. layoutForward wraps paragraphs into linesPerPage lines from endPos;
 * layoutBackward finds where the preceding page starts, and hasPrev then lays that page out
 * forward. tail and prevTail carry text across page breaks for getPageSummary, and setContent must
 * run before any layout.
 */
package com.jaltelio.QDReader.paging;

import android.graphics.Canvas;
import android.graphics.PorterDuff;

import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.paging.text.BlockEntry;
import com.jaltelio.QDReader.paging.text.PageTextData;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;
import java.util.zip.DataFormatException;

/**
 * Lays out pages of two-byte text held in chunks; a position is a chunk index plus a byte offset
 * inside that chunk, and offsets stay even so they fall on character boundaries.
 */
public final class UmdPage extends PageProvider {
	/**
	 * Supplies the chunks, chapter titles, chapter start offsets and total length; it is set by
	 * setContent.
	 */
	private PageTextData pageText = null;
	/**
	 * Bounds of the current page; endPos is where the next forward layout starts.
	 */
	private ContentIndex startPos = new ContentIndex(this, 0, 0);
	private ContentIndex endPos = new ContentIndex(this, 0, 0);
	 
	/**
	 * Chunk cache: currentChunk names the chunk held in chunkBytes, and both line readers reload
	 * it when a position names another chunk.
	 */
	private int currentChunk = 0;
	private byte[] chunkBytes;

	private Vector lines = new Vector();
	private Vector newLines = new Vector();
	
	ContentIndex prevStartPos = new ContentIndex(this, 0, 0);
	ContentIndex prevEndPos = new ContentIndex(this, 0, 0);
	private Vector prevLines = new Vector();
	private String prevTail = "";
	private String tail = "";

	/**
	 * Per display line {start, end} ContentIndex pairs, built by layoutForward.
	 */
	private Vector lineBounds = new Vector();
	private Vector prevLineBounds = new Vector();

	public UmdPage(int x1, int y1, int x2, int y2, int chrIndex, BookEntity activityBook, TextReadActivity activity) {
		super(x1, y1, x2, y2, chrIndex, activityBook, activity);
	}

	@Override
	public final void setContent(String content) throws DataFormatException {
		pageText = new PageTextData(content);
		// bookEntity is replaced with whatever pageText.load returns.
		bookEntity = pageText.load(activity);
		currentChunk = startPos.index;
		chunkBytes = pageText.getBlock(startPos.index);
	}

	// Reads backwards from pos to the previous line break, crossing into earlier chunks if needed.
	private byte[] readPrevLine(ContentIndex pos) throws DataFormatException {
		// pos is moved in place, and ends at the start of the returned line.
		if (this.currentChunk != pos.index) {
			this.chunkBytes = pageText.getBlock(pos.index);
			this.currentChunk = pos.index;
		}

		// limit marks the end of the piece being gathered in the current chunk.
		int limit = pos.position;
		// Starts one character before pos, so the break that ends the previous line is not taken
		// as the end of this one.
		pos.position -= 2;

		ArrayList byteArrayList = new ArrayList();

		while (pos.position > 0) {
			byte lb = this.chunkBytes[pos.position];
			byte hb = this.chunkBytes[pos.position + 1];
	    
		
			byte[] bt = {lb, hb};
			// BigInteger reads the pair big-endian, so u is lb followed by hb as a signed short,
			// and U+2029 compares as 8233.
			BigInteger bi = new BigInteger(bt);
		   		   
		    short u = bi.shortValue();
		  
		    // '\n' or the paragraph separator U+2029
		    if (((lb == 0) && (hb == 10)) || ((int)u == 8233)) {
		    	
		      // A break found at the very first character examined belongs to the line being
		      // stepped over; reading goes on past it, and pos lands just after the earlier break.
		      if (pos.position != limit - 2) {
		        pos.position += 2;
		        break;
		      }
		    }

		    // Steps back by one byte, not by one whole character.
		    pos.position--;

		    // Reaching the start of a chunk saves the bytes read so far and carries on from the
		    // end of the preceding chunk.
		    if (pos.position <= 0) {
		      int byteCount = limit - pos.position;
		      byte[] pieceBytes = new byte[byteCount];
		      for (int i = 0; i < byteCount; i++) 
		        pieceBytes[i] = this.chunkBytes[(pos.position + i)];
		      byteArrayList.add(pieceBytes);

		      pos.index -= 1;

		      this.chunkBytes = pageText.getBlock(pos.index);
		      this.currentChunk = pos.index;

		      // Continues from the last full character of the earlier chunk; limit is reset to
		      // that same offset, so the next piece ends there.
		      pos.position = (this.chunkBytes.length - 2);
		      limit = this.chunkBytes.length - 2;
		    }
		  }

		
		

		if (pos.position < 0) {
			pos.position = 0;
		}
		if (limit < 0) {
			limit = 0;
		}

		// On the first chunk, pos may have stepped below zero; it is clamped here, so the line
		// starts at the beginning of the text.
		if (pos.index < 0) {
			pos.index = 0;
		}

		// The final piece runs from the found line start to limit, within the chunk now cached.
		int byteCount = limit - pos.position;
		byte[] pieceBytes = new byte[byteCount];
		for (int i = 0; i < byteCount; i++) {
			pieceBytes[i] = this.chunkBytes[(pos.position + i)];
		}

		byteArrayList.add(pieceBytes);

		for (int i = 0; i < byteArrayList.size(); i++) {
			byte[] temp = (byte[]) byteArrayList.get(i);
		}

		ArrayList byteList = new ArrayList();

		// Pieces were collected from the latest chunk back to the earliest, so they are joined in
		// reverse to restore reading order.
		for (int i = byteArrayList.size() - 1; i >= 0; i--) {
			byte[] temp = (byte[]) byteArrayList.get(i);
			for (int j = 0; j < temp.length; j++) {
				byteList.add(Byte.valueOf(temp[j]));
			}
		}

		// The pieces are flattened through boxed Bytes into a single array.
		byte[] Bytes = new byte[byteList.size()];
		for (int i = 0; i < Bytes.length; i++) {
			Bytes[i] = ((Byte) byteList.get(i)).byteValue();
		}

		return Bytes;
	}

	// Reads forward from pos up to and including the next line break, crossing into later chunks if needed.
	private byte[] readNextLine(ContentIndex pos) throws DataFormatException {
		if (this.currentChunk != pos.index) {
			this.chunkBytes = pageText.getBlock(pos.index);
			this.currentChunk = pos.index;
		}
		// start marks where the current chunk's piece begins; it is reset to 0 when reading moves
		// on to the next chunk.
		int start = pos.position;

		ArrayList byteArrayList = new ArrayList();

		// The condition leaves room to read the second byte of a unit.
		while (pos.position < this.chunkBytes.length - 1) {
			// Each step consumes one two-byte character, so pos.position stays even when it starts
			// even.
			byte lb = this.chunkBytes[(pos.position++)];
			byte hb = this.chunkBytes[(pos.position++)];

			byte[] bt = {lb, hb};
			BigInteger bi = new BigInteger(bt);
		   		   
		    short u = bi.shortValue();
			
			// The returned bytes include the break itself, so pos ends just after it.
			if ((lb == 0) && (hb == 10) || ((int)u == 8233)) {
				int byteCount = pos.position - start;
				byte[] pieceBytes = new byte[byteCount];
				for (int i = 0; i < byteCount; i++) 
					pieceBytes[i] = this.chunkBytes[(start + i)];
				byteArrayList.add(pieceBytes);
				
				break;
			}

			// The chunk's end was reached without a break, so the piece read so far is saved, and
			// reading moves to offset 0 of the next chunk if there is one.
			if (pos.position >= this.chunkBytes.length - 1) {
				int byteCount = pos.position - start;
				byte[] pieceBytes = new byte[byteCount];
				for (int i = 0; i < byteCount; i++) 
					pieceBytes[i] = this.chunkBytes[(start + i)];
				byteArrayList.add(pieceBytes);

				// On the last chunk the loop stops at its end and the line is returned without a
				// break.
				if (pos.index + 1 < pageText.blocks.size()) {
					pos.index += 1;
					this.chunkBytes = pageText.getBlock(pos.index);
					this.currentChunk = pos.index;
					pos.position = 0;
					start = pos.position;
				}
			}
		}

		for (int i = 0; i < byteArrayList.size(); i++) {
			byte[] temp = (byte[]) byteArrayList.get(i);
		}

		ArrayList byteList = new ArrayList();

		// Pieces were collected in reading order, so they are joined front to back.
		for (int i = 0; i < byteArrayList.size(); i++) {
			byte[] temp = (byte[]) byteArrayList.get(i);
			for (int j = 0; j < temp.length; j++) {
				byteList.add(Byte.valueOf(temp[j]));
			}
		}

		byte[] Bytes = new byte[byteList.size()];
		for (int i = 0; i < Bytes.length; i++) {
			Bytes[i] = ((Byte) byteList.get(i)).byteValue();
		}

		return Bytes;
	}

	/**
	 * Fills newLines with up to linesPerPage wrapped lines read forward from a copy of endPos,
	 * records each line's byte range in lineBounds, and returns the position where the next page
	 * starts.
	 */
	private ContentIndex layoutForward() throws UnsupportedEncodingException, DataFormatException {
		prevTail = tail;
		newLines = new Vector();
		ContentIndex pos = endPos.copy();
		
		String line = "";
		lineBounds = new Vector();

		while ((this.newLines.size() < this.linesPerPage)
				&& (pos.index < pageText.blocks.size())) {
			byte[] Bytes = readNextLine(pos);
			try {
				// "unicode" decodes as UTF-16, big-endian unless the bytes begin with a byte order
				// mark.
				line = new String(Bytes, "unicode");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			int endLen = 0;
			// endLen counts the break bytes removed, two per character: four for "\r\n", two for
			// "\n" or U+2029.
			if (line.indexOf("\r\n") != -1) {
				line = line.replaceAll("\r\n", "");
				endLen = 4;
			} else if (line.indexOf("\n") != -1) {
				line = line.replaceAll("\n", "");
				endLen = 2;
			} 
			
			// A U+2029 break sets endLen to 2 regardless of the newline check above.
			if(line.indexOf("\u2029") != -1) {
				endLen = 2;
				line = line.replace("\u2029", "");
			}
			
			// An empty paragraph still takes up one line, so blank lines keep their height on the
			// page.
			if (line.length() == 0) {
				newLines.add(line);
				lineBounds.add(new ContentIndex[] {
						new ContentIndex(this, pos.index, pos.position - Bytes.length),
						new ContentIndex(this, pos.index, pos.position) });
			}

			// pos now sits just past the returned bytes, so subtracting their length gives the
			// paragraph's first byte.
			int pieceOffset = pos.position - Bytes.length;
			while (line.length() > 0) {				
				// breakText counts how many leading characters fit in contentWidth.
				int charLen = textPaint.breakText(line, true, contentWidth, null);
				
				// keep up to two trailing punctuation marks on the current line
				int i = 0;
				String punct = "，。？！、；：”)>"; 
				// charLen may grow past the measured width, so a line can run slightly over
				// contentWidth.
				for (; (i < 2) && ((charLen) < line.length())
						&& (punct.contains(line.substring(charLen, charLen + 1))); 
						i++, charLen++);
				
				// Byte length of the laid-out text, used to advance the per-line byte bounds
				// within the chunk.
				int bytesCount = line.substring(0, charLen).getBytes("unicode").length;
				
				lineBounds.add(new ContentIndex[] {
						new ContentIndex(this, pos.index, pieceOffset),
						new ContentIndex(this, pos.index, pieceOffset + bytesCount) });

				pieceOffset += bytesCount;
				newLines.add(line.substring(0, charLen));
				line = line.substring(charLen);
				// Stops mid-paragraph once the page is full; the rest of line is stepped back over
				// below.
				if (this.newLines.size() >= this.linesPerPage) {
					break;
				}
			}

		

			// step back over the text that did not fit on this page
			if (line.length() != 0) {
				try {
					// Moves pos back to the first character that did not fit, so the next page
					// begins there. The 2 taken off allows for the two-byte mark "unicode"
					// encoding adds. Example: 3 leftover chars with "\n" gives 2 + 8 - 2 = 8
					// bytes.
					int skipCount = endLen + line.getBytes("unicode").length - 2;
					if (pos.position - skipCount < 0) {
						pos.index -= 1;
						// Stepping back past the chunk start lands in the previous chunk, taking
						// each chunk as 32768 bytes long.
						pos.position = (32768 + (pos.position - skipCount));
					} else {
						pos.position -= skipCount;
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
			// tail keeps the leftover text up to and including its first clause punctuation.
			// getPageSummary cuts off the previous page's tail with it.
			tail = line;
			// Example: a leftover "好的，我们走" keeps only "好的，".
			for (int i = 0; i < line.length(); i++) {
				char c = line.charAt(i);
				if ((c == '，') || (c == '。') || (c == '：') || (c == '？') || (c == '！')) {

					i++;
					tail = line.substring(0, i);
					break;
				}
			}

		
			return pos;
	}

	/**
	 * Reads whole paragraphs backwards from startPos until a page is filled. The returned position
	 * is where the previous page starts.
	 */
	private ContentIndex layoutBackward() throws DataFormatException {
		// The local newLines and lines shadow the fields, so neither field is touched by this
		// method.
		Vector newLines = new Vector();
		String line = "";
		ContentIndex pos = startPos.copy();

		while ((newLines.size() < this.linesPerPage)
				&& (pos.index >= 0) && (pos.position >= 0)) {
			Vector lines = new Vector();
			// readPrevLine moves pos back to the start of the paragraph it returns.
			byte[] Bytes = readPrevLine(pos);
			try {
				line = new String(Bytes, "unicode");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// All break characters are removed before wrapping, so only text characters are
			// measured.
			line = line.replaceAll("\r\n", "")
					.replaceAll("\n", "")
					.replaceAll("\u2029", "");  
					 
			if (line.length() == 0)
				lines.add(line);
			while (line.length() > 0) {
				int charLen = textPaint.breakText(line, true, contentWidth,
						null);

				int i = 0;
				String punct = "，。？！、；：”)>"; 
				for (; (i < 2) && ((charLen) < line.length())
						&& (punct.contains(line.substring(charLen, charLen + 1))); 
						i++, charLen++);

				lines.add(line.substring(0, charLen));
				line = line.substring(charLen);
			}

			// Inserting at index 0 keeps the collected lines in reading order while earlier
			// paragraphs are prepended.
			newLines.addAll(0, lines);
		}

		// drop surplus leading lines and move the start position past them
		while (newLines.size() > this.linesPerPage) {
			try {
				// Each dropped line moves pos forward by its encoded length minus the 2-byte mark;
				// past the end of the cached chunk, it carries into the next chunk, counted as
				// 32768 bytes. Example: from offset 100, a 10-character line gives 100 - 2 + 22 =
				// 120.
				int index = pos.position;
				int skipCount = ((String) newLines.get(0)).getBytes("unicode").length;
				if (index - 2 + skipCount >= this.chunkBytes.length) {
					pos.index += 1;
					pos.position = (skipCount - 32768 + (index - 2));
				} else {
					pos.position = (index - 2 + skipCount);
				}
				newLines.remove(0);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return pos;
	}

	@Override
	public final boolean hasPrev() throws UnsupportedEncodingException, DataFormatException {
		super.hasPrev();
		// The previous page's state is kept before these fields are replaced, without copying.
		prevStartPos = startPos;
		prevEndPos = endPos;
		prevLines = lines;
		prevLineBounds = lineBounds;
		
		// Negative parts are clamped before testing whether the page is already at the very start.
		if (startPos.index <= 0)
			startPos.index = 0;
		if (startPos.position <= 0)
			startPos.position = 0;
		if ((startPos.index == 0) && (startPos.position == 0)) {
			showFirstPageHint = true;
		} else {
			showFirstPageHint = false;
			this.lines = new Vector();
		
			startPos = layoutBackward();
			// After the start is found going backwards, the page is laid out again going forwards,
			// so the lines and endPos come from the same pass as for forward paging.
			endPos = startPos.copy();
			endPos = layoutForward();
			lines = newLines;

			// Stepping back always leaves a later page, so the last-page hint is cleared.
			this.showLastPageHint = false;
		}
		return true;
	}

	@Override
	public final boolean hasNext() throws UnsupportedEncodingException, DataFormatException {
		super.hasNext();
		
		prevStartPos = startPos;
		prevEndPos = endPos;
		prevLines = lines;
		prevLineBounds = lineBounds;
		
		
		this.lines = new Vector();
		// The next page starts exactly where the current one ended.
		this.startPos = this.endPos.copy();
		this.endPos = layoutForward();
		this.lines = this.newLines;
		
		// The last page is the one whose end reaches the end of the final chunk.
		if ((this.endPos.index >= pageText.blocks.size() - 1)
				&& (this.endPos.position >= this.chunkBytes.length)) {
			this.showLastPageHint = true;
		} else {
			this.showLastPageHint = false;
			// The first-page hint is cleared only when the page just left started at a nonzero
			// offset.
			if (prevStartPos.position > 0) {
				this.showFirstPageHint = false;
			}
		}
		return true;
	}

	@Override
	public final void setChapterIndex(int index) {
		// offsets holds absolute byte positions. They are split into a chunk of 32768 bytes and an
		// offset inside it, e.g. 70000 becomes chunk 2, offset 4464.
		int startIndex = pageText.offsets[index];
		int chunk = 0;
		int pieceIndex = 0;
		// An exact multiple such as 32768 stops the loop early and maps to chunk 0, offset 32768,
		// which is the end of the earlier chunk.
		while (startIndex > pieceIndex) {
			pieceIndex += 32768;
			chunk++;
		}
		int offset;
		// At position 0 the loop never runs, so the result is chunk 0, offset 0.
		if (pieceIndex == 0) {
			offset = startIndex - pieceIndex;
		} else {
			offset = startIndex - (pieceIndex - 32768);
			chunk--;
		}

		ContentIndex pos = new ContentIndex(this, chunk, offset);
		this.startPos = pos.copy();
		this.endPos = pos.copy();

		try {
			// hasNext lays out a page from the collapsed position, so the chapter start opens the
			// page.
			hasNext();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public final void drawPage(Canvas com) {
		com.drawColor(0, PorterDuff.Mode.CLEAR);
		
		// A page that has not been laid out yet is laid out forwards from endPos before drawing.
		if (lines.size() == 0) {
			try {
				endPos = layoutForward();
				lines = newLines;
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
		// The background is painted only when there are lines to draw; otherwise the canvas stays
		// cleared.
		if(lines.size() > 0) {
			if (backgroundBitmap == null)
			{
				com.drawColor(accentColor);
			}
			else if (!backgroundBitmap.isRecycled())
			{
				if (accentColor != 0)
					com.drawColor(accentColor);
	
				com.drawBitmap(backgroundBitmap, 0.0F, 0.0F, null);
			}
			
				float pos = this.topInset;
				Iterator i = lines.iterator();
				while (i.hasNext()) {
					String line = (String) i.next();
					// Each line moves down by lineSpacing times textSize before it is drawn.
					pos += this.lineSpacing * textSize;
					if(this.readAssistantEnabled){
						line = readAssistant.convert(line);
					}
					
					// Lines that nearly fill the width are justified by spreading the leftover
					// space between their characters.
					if(this.contentWidth <= textPaint.measureText(line) + lineSpacing){
						// Example: a width of 300 and a measured width of 291 on a 10-character
						// line give 9 / 9 = 1 extra pixel between characters.
						float spaceInterval = (this.contentWidth - textPaint.measureText(line)) / (line.length() - 1);
						this.drawTextLine(line, pos, this.textPaint, spaceInterval, com, false);
					}else {
						this.drawTextLine(line, pos, this.textPaint, 0f, com, false);
					}
				}
		}
		// The footer is drawn only while readView reports that it is not ready.
		if(!this.activity.readView.isReady())
		{
			drawFooter(com);
		}		
	}

	@Override
	public final void loadChapter(int chunk, int offset, int adjust) {
		// Only the bounds move; the page is laid out later, for instance by drawPage when lines is
		// empty.
		this.startPos.index = chunk;
		this.startPos.position = offset;
		this.endPos = this.startPos.copy();
	}

	@Override
	public final int[] getPosition() {
		 // Returns the chunk and offset of the page start, the same pair that setPosition and
		 // loadChapter accept.
		 int[] start ={startPos.index, startPos.position};
		 return start;
	}

	@Override
	public final String[] getChapterTitles() {
		if ((pageText == null) || (pageText.titles == null)) {
			return new String[0];
		}
		String[] info = new String[pageText.titles.size()]; 
		for(int i = 0; i < pageText.titles.size(); i++) {
			info[i] = (String) pageText.titles.get(i);
		}
				
		return info;
	}

	@Override
	public final float getProgress() {
		// Progress is end byte over total bytes, e.g. chunk 1, offset 1000 gives (32768 + 1000) /
		// byteLength.
		return (endPos != null) && (pageText != null) 
				? (float) ((endPos.position + endPos.index * 32768 * 1.0) / pageText.total) 
				: 0.0F;
	}
	
	@Override
	public final void setPosition(int chunk, int offset, int line) {
		// Both bounds collapse to the given chunk and offset, so hasNext lays out a page starting
		// exactly there.
		ContentIndex pos = new ContentIndex(this, chunk, offset);
		this.startPos = pos.copy();
		this.endPos = pos.copy();
		
		try {
			hasNext();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public final String getText() {
		// Requires a laid-out page: get(0) on an empty lines vector throws.
		return (String)lines.get(0);
	}

	@Override
	public final int getChapterIndex() {
		if ((pageText == null) || (pageText.offsets == null)) {
			return 0;
		}
		// The absolute byte position is matched against line starts. The result is the last line
		// starting at or before it, or -1 if it comes before the first.
		int offset = startPos.index * 32768 + startPos.position;
		// Example: with offsets {0, 5000, 9000}, a position of 6000 returns 1 when it meets 9000,
		// and 9500 returns 2 at the last entry.
		for (int i = 0; i < pageText.offsets.length; i++) {
			if (offset < pageText.offsets[i])
				return i - 1;
			if ((i == pageText.offsets.length - 1) && (offset >= pageText.offsets[i]))
				return i;
		}
		// Reached only when offsets is empty.
		return 0;
	}
	
	
	@Override
	public final void setBrightness(float progress) {
		// A progress of 1.0 or more is ignored; below it, the chunk index always stays below
		// blocks.size().
		if (progress < 1.0F) {
			// The chunk is chosen by progress, and the same fraction is then applied inside that
			// chunk.
			int chunk = (int) (progress * pageText.blocks.size());
			// Example: with 4 chunks, 0.6 picks chunk 2, and a 32768-byte chunk gives offset
			// 19660.
			int offset = (int) (((BlockEntry) pageText.blocks.get(chunk)).getLength() * progress);
			// offsets must stay on a two-byte character boundary
			setPosition(chunk, offset % 2 == 1 ? offset - 1 : offset, 0);		
		}
	}
	
	@Override
	public final String getPageSummary() {
		
		StringBuffer buffer = new StringBuffer();
		
		for (int i = 0; i < lines.size(); i++) {
			buffer.append((String) lines.get(i));
		}		
		// Leading text already shown at the bottom of the previous page, as its tail, is dropped.
		return buffer.append(tail).substring(prevTail.length());
	}
	
	@Override
	public final String getChapterName() {
		
		int idx = getChapterIndex();
		
		// Returns null when there are no titles or the index is -1, which happens for a position
		// before the first chapter offset.
		if((pageText == null) || (pageText.titles == null) || idx < 0 || idx >= pageText.titles.size() ) {
			return null;
		}
		
		return (String) pageText.titles.get(idx);
	}
}
