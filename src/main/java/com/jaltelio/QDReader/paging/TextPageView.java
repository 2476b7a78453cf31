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
public final class TextPageView extends PageViewBase {
	private PageTextData pageText = null;
	private PageCursor startPos = new PageCursor(this, 0, 0);
	private PageCursor endPos = new PageCursor(this, 0, 0);
	 
	private int currentChunk = 0;
	private byte[] chunkBytes;

	private Vector lines = new Vector();
	private Vector newLines = new Vector();
	
	PageCursor prevStartPos = new PageCursor(this, 0, 0);
	PageCursor prevEndPos = new PageCursor(this, 0, 0);
	private Vector prevLines = new Vector();
	private String prevTail = "";
	private String tail = "";

	private Vector lineBounds = new Vector();
	private Vector prevLineBounds = new Vector();

	public TextPageView(int x1, int y1, int x2, int y2, int chrIndex, BookEntity activityBook, TextReadActivity activity) {
		super(x1, y1, x2, y2, chrIndex, activityBook, activity);
	}

	@Override
	public final void parse(String content) throws DataFormatException {
		pageText = new PageTextData(content);
		sourceLocation = pageText.locate(source);
		currentChunk = startPos.chunk;
		chunkBytes = pageText.readChunk(startPos.chunk);
	}

	// Reads backwards from pos to the previous line break, crossing into earlier chunks if needed.
	private byte[] readPrevLine(PageCursor pos) throws DataFormatException {
		if (this.currentChunk != pos.chunk) {
			this.chunkBytes = pageText.readChunk(pos.chunk);
			this.currentChunk = pos.chunk;
		}

		int limit = pos.offset;
		// Starts one character before pos, so the break that ends the previous line is not taken
		// as the end of this one.
		pos.offset -= 2;

		ArrayList byteArrayList = new ArrayList();

		while (pos.offset > 0) {
			byte lb = this.chunkBytes[pos.offset];
			byte hb = this.chunkBytes[pos.offset + 1];
	    
		
			byte[] bt = {lb, hb};
			BigInteger bi = new BigInteger(bt);
		   		   
		    short u = bi.shortValue();
		  
		    // '\n' or the paragraph separator U+2029
		    if (((lb == 0) && (hb == 10)) || ((int)u == 8233)) {
		    	
		      // A break found at the very first character examined belongs to the line being
		      // stepped over; reading goes on past it, and pos lands just after the earlier break.
		      if (pos.offset != limit - 2) {
		        pos.offset += 2;
		        break;
		      }
		    }

		    pos.offset--;

		    // Reaching the start of a chunk saves the bytes read so far and carries on from the
		    // end of the preceding chunk.
		    if (pos.offset <= 0) {
		      int byteCount = limit - pos.offset;
		      byte[] pieceBytes = new byte[byteCount];
		      for (int i = 0; i < byteCount; i++) 
		        pieceBytes[i] = this.chunkBytes[(pos.offset + i)];
		      byteArrayList.add(pieceBytes);

		      pos.chunk -= 1;

		      this.chunkBytes = pageText.readChunk(pos.chunk);
		      this.currentChunk = pos.chunk;

		      pos.offset = (this.chunkBytes.length - 2);
		      limit = this.chunkBytes.length - 2;
		    }
		  }

		
		

		if (pos.offset < 0) {
			pos.offset = 0;
		}
		if (limit < 0) {
			limit = 0;
		}

		// On the first chunk, pos may have stepped below zero; it is clamped here, so the line
		// starts at the beginning of the text.
		if (pos.chunk < 0) {
			pos.chunk = 0;
		}

		int byteCount = limit - pos.offset;
		byte[] pieceBytes = new byte[byteCount];
		for (int i = 0; i < byteCount; i++) {
			pieceBytes[i] = this.chunkBytes[(pos.offset + i)];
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

		byte[] Bytes = new byte[byteList.size()];
		for (int i = 0; i < Bytes.length; i++) {
			Bytes[i] = ((Byte) byteList.get(i)).byteValue();
		}

		return Bytes;
	}

	// Reads forward from pos up to and including the next line break, crossing into later chunks if needed.
	private byte[] readNextLine(PageCursor pos) throws DataFormatException {
		if (this.currentChunk != pos.chunk) {
			this.chunkBytes = pageText.readChunk(pos.chunk);
			this.currentChunk = pos.chunk;
		}
		int start = pos.offset;

		ArrayList byteArrayList = new ArrayList();

		while (pos.offset < this.chunkBytes.length - 1) {
			byte lb = this.chunkBytes[(pos.offset++)];
			byte hb = this.chunkBytes[(pos.offset++)];

			byte[] bt = {lb, hb};
			BigInteger bi = new BigInteger(bt);
		   		   
		    short u = bi.shortValue();
			
			// The returned bytes include the break itself, so pos ends just after it.
			if ((lb == 0) && (hb == 10) || ((int)u == 8233)) {
				int byteCount = pos.offset - start;
				byte[] pieceBytes = new byte[byteCount];
				for (int i = 0; i < byteCount; i++) 
					pieceBytes[i] = this.chunkBytes[(start + i)];
				byteArrayList.add(pieceBytes);
				
				break;
			}

			if (pos.offset >= this.chunkBytes.length - 1) {
				int byteCount = pos.offset - start;
				byte[] pieceBytes = new byte[byteCount];
				for (int i = 0; i < byteCount; i++) 
					pieceBytes[i] = this.chunkBytes[(start + i)];
				byteArrayList.add(pieceBytes);

				// On the last chunk the loop stops at its end and the line is returned without a
				// break.
				if (pos.chunk + 1 < pageText.blocks.size()) {
					pos.chunk += 1;
					this.chunkBytes = pageText.readChunk(pos.chunk);
					this.currentChunk = pos.chunk;
					pos.offset = 0;
					start = pos.offset;
				}
			}
		}

		for (int i = 0; i < byteArrayList.size(); i++) {
			byte[] temp = (byte[]) byteArrayList.get(i);
		}

		ArrayList byteList = new ArrayList();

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

	private PageCursor layoutForward() throws UnsupportedEncodingException, DataFormatException {
		prevTail = tail;
		newLines = new Vector();
		PageCursor pos = endPos.copy();
		
		String line = "";
		lineBounds = new Vector();

		while ((this.newLines.size() < this.maxLines)
				&& (pos.chunk < pageText.blocks.size())) {
			byte[] Bytes = readNextLine(pos);
			try {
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
			
			if(line.indexOf("\u2029") != -1) {
				endLen = 2;
				line = line.replace("\u2029", "");
			}
			
			// An empty paragraph still takes up one line, so blank lines keep their height on the
			// page.
			if (line.length() == 0) {
				newLines.add(line);
				lineBounds.add(new PageCursor[] {
						new PageCursor(this, pos.chunk, pos.offset - Bytes.length),
						new PageCursor(this, pos.chunk, pos.offset) });
			}

			int pieceOffset = pos.offset - Bytes.length;
			while (line.length() > 0) {				
				int charLen = paint.breakText(line, true, lineWidth, null);
				
				// keep up to two trailing punctuation marks on the current line
				int i = 0;
				String punct = "，。？！、；：”)>"; 
				// charLen may grow past the measured width, so a line can run slightly over
				// lineWidth.
				for (; (i < 2) && ((charLen) < line.length())
						&& (punct.contains(line.substring(charLen, charLen + 1))); 
						i++, charLen++);
				
				// Byte length of the laid-out text, used to advance the per-line byte bounds
				// within the chunk.
				int bytesCount = line.substring(0, charLen).getBytes("unicode").length;
				
				lineBounds.add(new PageCursor[] {
						new PageCursor(this, pos.chunk, pieceOffset),
						new PageCursor(this, pos.chunk, pieceOffset + bytesCount) });

				pieceOffset += bytesCount;
				newLines.add(line.substring(0, charLen));
				line = line.substring(charLen);
				if (this.newLines.size() >= this.maxLines) {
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
					if (pos.offset - skipCount < 0) {
						pos.chunk -= 1;
						// Stepping back past the chunk start lands in the previous chunk, taking
						// each chunk as 32768 bytes long.
						pos.offset = (32768 + (pos.offset - skipCount));
					} else {
						pos.offset -= skipCount;
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
			// tail keeps the leftover text up to and including its first clause punctuation.
			// getText cuts off the previous page's tail with it.
			tail = line;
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
	private PageCursor layoutBackward() throws DataFormatException {
		Vector newLines = new Vector();
		String line = "";
		PageCursor pos = startPos.copy();

		while ((newLines.size() < this.maxLines)
				&& (pos.chunk >= 0) && (pos.offset >= 0)) {
			Vector lines = new Vector();
			byte[] Bytes = readPrevLine(pos);
			try {
				line = new String(Bytes, "unicode");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			line = line.replaceAll("\r\n", "")
					.replaceAll("\n", "")
					.replaceAll("\u2029", "");  
					 
			if (line.length() == 0)
				lines.add(line);
			while (line.length() > 0) {
				int charLen = paint.breakText(line, true, lineWidth,
						null);

				int i = 0;
				String punct = "，。？！、；：”)>"; 
				for (; (i < 2) && ((charLen) < line.length())
						&& (punct.contains(line.substring(charLen, charLen + 1))); 
						i++, charLen++);

				lines.add(line.substring(0, charLen));
				line = line.substring(charLen);
			}

			newLines.addAll(0, lines);
		}

		// drop surplus leading lines and move the start position past them
		while (newLines.size() > this.maxLines) {
			try {
				int index = pos.offset;
				int skipCount = ((String) newLines.get(0)).getBytes("unicode").length;
				if (index - 2 + skipCount >= this.chunkBytes.length) {
					pos.chunk += 1;
					pos.offset = (skipCount - 32768 + (index - 2));
				} else {
					pos.offset = (index - 2 + skipCount);
				}
				newLines.remove(0);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return pos;
	}

	@Override
	public final boolean layoutPrevious() throws UnsupportedEncodingException, DataFormatException {
		super.layoutPrevious();
		// The previous page's state is kept before these fields are replaced, without copying.
		prevStartPos = startPos;
		prevEndPos = endPos;
		prevLines = lines;
		prevLineBounds = lineBounds;
		
		if (startPos.chunk <= 0)
			startPos.chunk = 0;
		if (startPos.offset <= 0)
			startPos.offset = 0;
		if ((startPos.chunk == 0) && (startPos.offset == 0)) {
			isFirstPage = true;
		} else {
			isFirstPage = false;
			this.lines = new Vector();
		
			startPos = layoutBackward();
			// After the start is found going backwards, the page is laid out again going forwards,
			// so the lines and endPos come from the same pass as for forward paging.
			endPos = startPos.copy();
			endPos = layoutForward();
			lines = newLines;

			this.isLastPage = false;
		}
		return true;
	}

	@Override
	public final boolean layoutNext() throws UnsupportedEncodingException, DataFormatException {
		super.layoutNext();
		
		prevStartPos = startPos;
		prevEndPos = endPos;
		prevLines = lines;
		prevLineBounds = lineBounds;
		
		
		this.lines = new Vector();
		this.startPos = this.endPos.copy();
		this.endPos = layoutForward();
		this.lines = this.newLines;
		
		// The last page is the one whose end reaches the end of the final chunk.
		if ((this.endPos.chunk >= pageText.blocks.size() - 1)
				&& (this.endPos.offset >= this.chunkBytes.length)) {
			this.isLastPage = true;
		} else {
			this.isLastPage = false;
			if (prevStartPos.offset > 0) {
				this.isFirstPage = false;
			}
		}
		return true;
	}

	@Override
	public final void seekToIndex(int index) {
		// offsets holds absolute byte positions. They are split into a chunk of 32768 bytes and an
		// offset inside it, e.g. 70000 becomes chunk 2, offset 4464.
		int startIndex = pageText.offsets[index];
		int chunk = 0;
		int pieceIndex = 0;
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

		PageCursor pos = new PageCursor(this, chunk, offset);
		this.startPos = pos.copy();
		this.endPos = pos.copy();

		try {
			layoutNext();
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
		
		if(lines.size() > 0) {
			if (bgBitmap == null)
			{
				com.drawColor(bgColor);
			}
			else if (!bgBitmap.isRecycled())
			{
				if (bgColor != 0)
					com.drawColor(bgColor);
	
				com.drawBitmap(bgBitmap, 0.0F, 0.0F, null);
			}
			
				float pos = this.topMargin;
				Iterator i = lines.iterator();
				while (i.hasNext()) {
					String line = (String) i.next();
					pos += this.lineSpacing * fontSize;
					if(this.shouldConvert){
						line = converter.convert(line);
					}
					
					// Lines that nearly fill the width are justified by spreading the leftover
					// space between their characters.
					if(this.lineWidth <= paint.measureText(line) + lineSpacing){
						float spaceInterval = (this.lineWidth - paint.measureText(line)) / (line.length() - 1);
						this.drawLine(line, pos, this.paint, spaceInterval, com, false);
					}else {
						this.drawLine(line, pos, this.paint, 0f, com, false);
					}
				}
		}
		if(!this.source.reader.isReady())
		{
			drawOverlay(com);
		}		
	}

	@Override
	public final void setStart(int chunk, int offset, int adjust) {
		this.startPos.chunk = chunk;
		this.startPos.offset = offset;
		this.endPos = this.startPos.copy();
	}

	@Override
	public final int[] getStartPosition() {
		 int[] start ={startPos.chunk, startPos.offset};
		 return start;
	}

	@Override
	public final String[] getLineTexts() {
		if ((pageText == null) || (pageText.lines == null)) {
			return new String[0];
		}
		String[] info = new String[pageText.lines.size()]; 
		for(int i = 0; i < pageText.lines.size(); i++) {
			info[i] = (String) pageText.lines.get(i);
		}
				
		return info;
	}

	@Override
	public final float getProgress() {
		// Progress is end byte over total bytes, e.g. chunk 1, offset 1000 gives (32768 + 1000) /
		// byteLength.
		return (endPos != null) && (pageText != null) 
				? (float) ((endPos.offset + endPos.chunk * 32768 * 1.0) / pageText.byteLength) 
				: 0.0F;
	}
	
	@Override
	public final void setPosition(int chunk, int offset, int line) {
		PageCursor pos = new PageCursor(this, chunk, offset);
		this.startPos = pos.copy();
		this.endPos = pos.copy();
		
		try {
			layoutNext();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public final String getFirstLine() {
		return (String)lines.get(0);
	}

	@Override
	public final int getCurrentLineIndex() {
		if ((pageText == null) || (pageText.offsets == null)) {
			return 0;
		}
		// The absolute byte position is matched against line starts. The result is the last line
		// starting at or before it, or -1 if it comes before the first.
		int offset = startPos.chunk * 32768 + startPos.offset;
		for (int i = 0; i < pageText.offsets.length; i++) {
			if (offset < pageText.offsets[i])
				return i - 1;
			if ((i == pageText.offsets.length - 1) && (offset >= pageText.offsets[i]))
				return i;
		}
		return 0;
	}
	
	
	@Override
	public final void setProgress(float progress) {
		if (progress < 1.0F) {
			// The chunk is chosen by progress, and the same fraction is then applied inside that
			// chunk.
			int chunk = (int) (progress * pageText.blocks.size());
			int offset = (int) (((BlockEntry) pageText.blocks.get(chunk)).getLength() * progress);
			// offsets must stay on a two-byte character boundary
			setPosition(chunk, offset % 2 == 1 ? offset - 1 : offset, 0);		
		}
	}
	
	@Override
	public final String getText() {
		
		StringBuffer buffer = new StringBuffer();
		
		for (int i = 0; i < lines.size(); i++) {
			buffer.append((String) lines.get(i));
		}		
		// Leading text already shown at the bottom of the previous page, as its tail, is dropped.
		return buffer.append(tail).substring(prevTail.length());
	}
	
	@Override
	public final String getCurrentLine() {
		
		int idx = getCurrentLineIndex();
		
		if((pageText == null) || (pageText.lines == null) || idx < 0 || idx >= pageText.lines.size() ) {
			return null;
		}
		
		return (String) pageText.lines.get(idx);
	}
}
