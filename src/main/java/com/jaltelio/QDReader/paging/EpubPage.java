/*
 * Lays out and draws the screens of an EPUB book. setContent opens the book with EpubBook and
 * keeps its navigation list as pages. loadPage turns one entry into currentLines, and the layout
 * methods cut those lines into linesPerPage TextElements with textPaint.breakText. hasNext and
 * hasPrev save the old cursors, then move startCursor and endCursor, loading the neighbouring
 * entry at an edge, and leave the new screen in visibleElements for drawPage. In vertical mode a
 * screen can span entries, so the cursors are re-read from the first or last visible element and
 * parsedCache restores that entry's lines.
 */
package com.jaltelio.QDReader.paging;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;

import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.paging.epub.NavPoint;
import com.jaltelio.QDReader.paging.epub.EpubBook;
import com.jaltelio.QDReader.util.LineBuilder;
import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader.util.TextElement;
import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.zip.DataFormatException;

/**
 * Renders one screen of a book as a vertical stack of TextElement lines, where each image takes
 * several line slots. A page position is a ContentIndex (paragraphIndex, charOffset) into
 * currentLines, plus pageIndex into pages. An image paragraph has length 1, so offset 0 is before
 * it and 1 is after it.
 */
public final class EpubPage extends PageProvider{

    /**
     * The lines on screen. drawPage, getPageSummary and getChapterName read it, and an empty
     * vector makes drawPage lay out a page before drawing.
     */
    private Vector visibleElements = new Vector();
    /**
     * The output of layout. Callers adopt it as visibleElements after each forward layout.
     */
    private Vector tempElements = new Vector();
    
    /**
     * Index into pages of the entry whose lines are in currentLines, and the pageNo stamped on
     * every element laid out.
     */
    private int pageIndex = 0;
    /**
     * Char count, by getCharCount, of the paragraph the last layout step or end check looked at.
     * It is shared state, so hasNext and fillForward compare endCursor.position against whatever
     * value the last layout left.
     */
    private int currentLength = 0;
    
    /**
     * startCursor is the first position shown and endCursor the position just after the last line
     * shown. hasNext starts the next screen at endCursor, and hasPrev lays out backward from
     * startCursor.
     */
    ContentIndex startCursor = new ContentIndex(this, 0, 0);
    ContentIndex endCursor = new ContentIndex(this, 0, 0);
    /**
     * Copies of startCursor and endCursor, taken at the start of each page turn.
     */
    ContentIndex prevCursor = new ContentIndex(this, 0, 0);
    ContentIndex nextCursor = new ContentIndex(this, 0, 0);

    /**
     * Taken together with savedElements at the start of each page turn.
     */
    private int savedPageIndex = 0;
    private Vector savedElements = new Vector();
    /**
     * The backward fill built by fillPage. In vertical mode hasPrev adopts it as visibleElements.
     */
    private Vector pendingElements = new Vector();
    /**
     * Lines copied to the top of tempElements each time layout starts a fresh page.
     */
    private Vector sourceElements = new Vector();
    /**
     * fillPage subtracts its size from the blank rows it adds for an image, and then empties it.
     */
    private Vector overflowElements = new Vector();
    
    /**
     * Set by setContent. Every read of entry text, images and the cover goes through it, so
     * setContent must run before any page is loaded or drawn.
     */
    private EpubBook parser;
    /**
     * Maps a page number to the line list built by loadPage, so hasPrev and hasNext can go back
     * to the lines an element came from through its pageNo.
     */
    private HashMap parsedCache = new HashMap();
    private String encoding = "GB2312";
    
    /**
     * The paragraph lines of the entry at pageIndex, as built by LineBuilder. ContentIndex.index
     * points into this list.
     */
    private ArrayList currentLines = new ArrayList();
    /**
     * trailingText holds the unplaced part of the last text paragraph layout reached, cut at its
     * first Chinese punctuation mark. The next layout moves it into prefixText, and getPageSummary
     * uses both.
     */
    private String prefixText = "";
    private String trailingText = "";
    /**
     * False right after a jump method has set the cursors itself. See hasNext.
     */
    private boolean isFirstLoad = true;
    /**
     * Values are SoftReferences keyed by image URL, so the system may clear decoded bitmaps when
     * memory is low; loadBitmap decodes the image again when that happens.
     */
    public HashMap bitmapCache = new HashMap();
    
    /**
     * NavPoint entries from EpubBook.load, one per navigation point. Their text is the title,
     * their src names the spine item, and their playOrder decides how loadPage reads them.
     */
    public ArrayList pages;

	public EpubPage(int left, int top, int right, int bottom, int page, BookEntity b,TextReadActivity activity) {
		super(left, top, right, bottom, page, b,activity);
		
	}


    @Override
    public final void drawPage(Canvas canvas) {
		// Clears to transparent first, so nothing from the previous frame shows through when no
		// background colour or bitmap is drawn.
		canvas.drawColor(0, PorterDuff.Mode.CLEAR);
		// A page that was never laid out is laid out forward from endCursor just before drawing.
		if (visibleElements.size() == 0) {				    	
	    	endCursor = layout(false).copy();
	    	visibleElements = tempElements;
	    }
        // When layout produced no lines, no background or text is drawn, but the footer below
        // still may be.
        if (visibleElements.size() > 0) {
        	
        	if(backgroundBitmap == null){
        		// With no bitmap, the background is a flat fill of accentColor.
        		canvas.drawColor(accentColor);
        	}else{
        		// A recycled background bitmap is skipped, which leaves the cleared canvas or
        		// nothing behind the text.
        		if(backgroundBitmap.isRecycled() == false){
        			if(accentColor != 0){
        				canvas.drawColor(accentColor);
        			}
        			canvas.drawBitmap(backgroundBitmap,0,0,null);
        		}
        	}
        	
            // The loop adds lineGap before each line, so the first baseline sits at topInset +
            // lineGap.
            float py = topInset;
            Object elem;
            
            for (Iterator iter = visibleElements.iterator(); iter.hasNext(); ) {
                elem = iter.next();
                // The baseline moves down one line before drawing, so py is the bottom of the
                // current slot and py - lineGap is its top.
                py += lineGap; 
                
                TextElement element = (TextElement)elem;
                
                // The converted text is written back into the element, so getPageSummary and
                // getChapterName see it converted afterwards.
                if(readAssistantEnabled){
	    			element.text = readAssistant.convert(element.text);
	    		}
                
                // kind 1: image, 2: message line, 3: blank line continuing an image
                if (element.kind == 1) {
    				Bitmap bitmap = null;
    				try{
    					bitmap = loadBitmap(element);
	    				int startDrawHeight = (int)(py - lineGap);
	    				
	    				if(isVerticalMode()){
	    					
	    					// Counts the kind-3 rows at the end of the page. If they follow this
	    					// image directly, the image continues onto the next page.
	    					int i = visibleElements.size() - 1;
		    		    	int n = 0;
		    		    	
		    		    	while(i>=0 && ((TextElement)visibleElements.get(i)).kind == 3){		    		    		
		    		    		n++;
		    		    		i--;
		    		    	}
		    		    	
		    		    	int endDrawHeight;
		    				int endBitmapHeight;
		    		    	
		    		    	// the image is cut off by the end of the page
		    		    	if(n>0 && visibleElements.get(i) == element ){
		    		    		// Only the image's first row plus the n rows below it are drawn.
		    		    		// The source rectangle takes the same share of the bitmap's
		    		    		// height. Example: lineGap 30, n 2, height 200, bitmap height
		    		    		// 400 gives a source height of 400*90/200 = 180.
		    		    		endDrawHeight = (int)Math.ceil(py + lineGap * n);	 
		    		    		endBitmapHeight = (int)(bitmap.getHeight() * (lineGap * (n+1)) /element.height);
		    		    	}else{
		    		    		endDrawHeight = startDrawHeight + element.height;
		    		    		endBitmapHeight = bitmap.getHeight();
		    		    	}
		    		    	
	    					// The drawn width is the scaled width from computeImageLines rather
	    					// than the bitmap's, so the sampled bitmap is stretched to it.
	    					Rect rect = new Rect(paddingLeft,startDrawHeight,element.width + paddingLeft,endDrawHeight);
		    				canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), endBitmapHeight), rect , null);

	    				}else{
	    					// Outside vertical mode the whole image is drawn at its scaled height,
	    					// even if that runs past the rows reserved for it.
	    					Rect rect = new Rect(paddingLeft,startDrawHeight,element.width + paddingLeft,startDrawHeight + element.height);
		    				canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), rect , null);
	    				}
    				}catch (Exception e) {
    					e.printStackTrace();
					}finally{
						if (bitmap!=null){
		    				// Each draw decodes or reuses a bitmap and then recycles it, which is
		    				// why loadBitmap treats a recycled cached bitmap as missing.
		    				bitmap.recycle();
		    			}
					}
    			}else if(element.kind == 2){
    				// Message lines are drawn unjustified at the left padding.
    				canvas.drawText(element.text, paddingLeft, py, textPaint);
    			}else{
    				// the page starts with the rest of an image from the previous page
    				if(isVerticalMode() && visibleElements.get(0) == element && element.kind == 3){
    					int n = 0;
    					while(n<visibleElements.size() && ((TextElement)visibleElements.get(n)).kind == 3){
    						n++;
    					}
    					if(n>0){
    						float blankHeight = lineGap * n;
    						// This is the unused space in the image's last row. Example: height
    						// 200 and lineGap 30 give 30 - 20 = 10, so the drawn slice ends 10
    						// px above the blank rows' bottom edge.
    						float top = lineGap - (element.height % lineGap);
    						
    						Bitmap bitmap = null;
    	    				try{
    	    					bitmap = loadBitmap(element);
    		    				int startDrawHeight = (int)(py - lineGap);
    		    				
    		    				Rect rect = new Rect(paddingLeft,startDrawHeight,element.width + paddingLeft,(int)(startDrawHeight + blankHeight - top));	
    		    				// Gives the bitmap row where the visible remainder starts, scaled
    		    				// from display height to bitmap height.
    		    				int startY = (int) (((element.height-blankHeight) + top) * bitmap.getHeight() /element.height);
    		    				// Example: height 200, lineGap 30 and three blank rows give
    		    				// blankHeight 90 and top 10. So startY is 120/200 of the bitmap
    		    				// height, and the last 40% of the image fills 80 px.
    		    				canvas.drawBitmap(bitmap, new Rect(0, startY, bitmap.getWidth(), bitmap.getHeight()), rect , null);
    	    				}catch (Exception e) {
    	    					e.printStackTrace();
    						}finally{
    							if (bitmap!=null){
    			    				bitmap.recycle();
    			    			}
    						}
    					}
    				}
    				
    				// Image-continuation rows have empty text, and rows with null text draw
    				// nothing more.
    				if(element.text == null){
    					continue;
    				}
    				
    				
    				// A line that fills the width, within paragraphSpacing, is justified by spreading
    				// the leftover width between characters. Example: width 300, text 290 and 11
    				// chars give a gap of 10/10 = 1 px. A line of one char gives a divisor of 0.
    				if(contentWidth <= (textPaint.measureText(element.text) + paragraphSpacing)){
    					float gap = ( contentWidth - textPaint.measureText(element.text)) / ( element.text.length()-1 );
    					// drawTextLine receives the extra gap to put between characters. 0 below
    					// means natural spacing.
    					drawTextLine(element.text, py, textPaint, gap, canvas,false);
    					
                    }else{
                    	drawTextLine(element.text, py, textPaint, 0, canvas,false);
                    }
    			}
            }
        }

        // The footer is drawn only while readView reports that it is not ready.
        if (!activity.readView.isReady()) {   	            
        	this.drawFooter(canvas);
        }
    }

    





    /**
     * Builds currentLines for one entry of pages and caches it under that index. It returns false
     * only when loading the chapter throws.
     */
    private boolean loadPage(int nPageNum) {
    	// nPageNum must be a valid index into pages. The get call is outside any try, so a bad
    	// index throws out of loadPage.
    	NavPoint pageLine = (NavPoint)pages.get(nPageNum);
    	String lineNum = pageLine.playOrder;
    	ArrayList lines = new ArrayList();
    	// An entry with no line number is loaded as a whole through its paragraphKey.
    	if (lineNum == null || "".equals(lineNum)) {
    		try {  
        			lines.add(parser.readEntryText(pageLine.src));
			
    		} catch (Exception e) {
                e.printStackTrace();
                return false;
			}
		}else{
			int startLine = Integer.valueOf(pageLine.playOrder);
	    	// The first paragraph is the position of the entry's src in parser.spine. Every later
	    	// paragraph follows it in spine order.
	    	int startPara = parser.spine.indexOf(pageLine.src);
	    	
	    	int lineCount;
	
			// The paragraph count runs up to where the next page entry starts. The last entry, or
			// one followed by an entry with no line number, runs to the end of parser.spine.
			if(nPageNum<pages.size()-1){
				String nextLineNum = ((NavPoint)pages.get(nPageNum+1)).playOrder;
				
				if (nextLineNum == null || "".equals(nextLineNum)) {
					lineCount = parser.spine.size() - startPara;
				}else{
					NavPoint nextPageLine = (NavPoint)pages.get(nPageNum+1);
					int nextStartLine = parser.spine.indexOf(nextPageLine.src);
					// Example: an entry at spine index 4 followed by one at 9 gives lineCount 5,
					// so spine items 4 to 8 are read.
					lineCount = nextStartLine-startPara;
				}
			}else{
				lineCount = parser.spine.size() - startPara;
			}
			
			int n = 0;
			String str;
			while(n < lineCount){
				// Stops early instead of reading past the paragraph list when lineCount
				// overshoots.
				if((startPara+n) < parser.spine.size()){
					str = (String)parser.spine.get(startPara + n);
					lines.add(parser.readEntryText(str));
					n++;
				} else {
					break;
				}
			}
		}
		new LineBuilder();
		// The built list replaces currentLines, so every successful loadPage changes the lines the
		// cursors point into. Callers reset the cursors right after.
		currentLines = LineBuilder.build(lines);
    	// Keyed by entry number so a later page turn can restore these lines from an element's
    	// pageNo without reading the book again.
    	parsedCache.put(nPageNum,currentLines);
		return true;
	}




	/**
	 * Returns null for an index out of range, which the layout loops treat as the end of the
	 * lines.
	 */
	private TextElement getLine(int paraIndex){
		if(currentLines.size() > paraIndex && paraIndex >= 0){
			return (TextElement)currentLines.get(paraIndex);
		}else{
			return null;
		}
	}
	

    
    /**
     * Lays out lines forward from endCursor into tempElements until linesPerPage are filled or the
     * lines run out. It returns the cursor just past the last laid-out text. With isByLine true it
     * appends to the existing tempElements, which lets fillForward go on into the next page entry.
     */
    private ContentIndex layout(boolean isByLine) {    	
    	// The leftover fragment from the previous layout becomes this page's prefix, so
    	// getPageSummary can strip it.
    	prefixText = trailingText;    	
    	// A fresh page starts from a copy of sourceElements. A by-line call keeps what is already
    	// in tempElements.
    	if(isByLine == false){
        	tempElements = new Vector();
	    	int c = sourceElements.size();
	    	for(int i=0;i<c;i++){
	    		tempElements.add((TextElement)sourceElements.get(i));
	    	}
    	}    	   	
        // endCursor itself is left alone. The caller stores the returned cursor.
        ContentIndex elemCursor = endCursor.copy();        
        TextElement elem = getLine(elemCursor.index);        
        currentLength = getCharCount(elem);
        
        String lineData = "";
        int pw = 0;
        
        // Stops once the page is full or the cursor has passed the last paragraph.
        while (tempElements.size() < linesPerPage && elemCursor.index < currentLines.size()) {
        	// When the current paragraph is used up, the cursor moves to offset 0 of the next one.
        	// For an image the used-up point is offset 1.
        	if(elemCursor.position >= currentLength){
            	elemCursor.index++;
            	elem = getLine(elemCursor.index);
            	if(elem == null){
            		break;
            	}
            	elemCursor.position = 0;
            	currentLength = getCharCount(elem);
            }
        	
			if(elem.kind == 1){
				int n = this.computeImageLines(elem);
				// An image is split going forward only when it is taller than an empty page. If its
				// rows do not all fit, the rest of the page is padded with empty kind-0 rows and the image starts the next page.
				if(tempElements.size() + n <= linesPerPage || tempElements.size() == 0){  // the image fits, or starts an empty page
					// A placed image records that it covers offsets 0 to 1 of its paragraph, along
					// with the current entry. hasNext and hasPrev read these back from the visible
					// elements.
					elem.endOffset = 1;
					elem.endParagraph = elemCursor.index;
					elem.startParagraph = elemCursor.index;
					elem.startOffset = 0;
					elem.pageNo = pageIndex;
					
					// n is 0 when the image could not be opened. Then it takes no row, but the
					// cursor still moves past it.
					if(n>0){
						tempElements.add(elem);
					}
					// On an empty page with an image taller than the page, this loop stops at
					// linesPerPage, so only linesPerPage rows are reserved for the image.
					for (int i=1; i<n && tempElements.size() < linesPerPage; ++i) {
						// Kind-3 rows reserve the image's extra slots. They carry its size and
						// sample size so drawPage can draw its remainder from any of them.
						TextElement blankElem = new TextElement(3,"",elem.imageUrl,1,elemCursor.index,1,elemCursor.index,pageIndex);
						blankElem.sampleSize = elem.sampleSize;
						blankElem.width = elem.width;
						blankElem.height = elem.height;
						tempElements.add(blankElem);
					}
					
					// Offset 1 marks the image as used, so the next pass moves on to the following
					// paragraph.
					elemCursor.position = 1;
				}else{
					int size = tempElements.size();
					for (int i=size; i<linesPerPage; ++i) {
						// Padding rows start and end at the image's cursor, so hasNext, reading
						// the last element, resumes at the image and places it on the next screen.
						tempElements.add(new TextElement(0,"","",elemCursor.position,elemCursor.index,elemCursor.position,elemCursor.index,pageIndex));
					}
					break;
				}
			}else{
            	lineData =  ((TextElement)elem).text.substring(elemCursor.position);
            	// An empty paragraph still takes one line.
            	if (lineData.length() == 0) {
            		tempElements.add(elem);
            	}
            	pw = 0;
            	
                while(lineData.length() > 0) {
    				// breakText returns how many leading chars fit in contentWidth. Each piece
    				// records its start and end offsets inside the paragraph.
    				int p = textPaint.breakText(lineData,true,contentWidth,null);   
                	
                	
                    pw += p;
                    
                    // Example: with the cursor at 10, pieces of 12 and then 8 chars record spans
                    // 10 to 22 and 22 to 30.
                    tempElements.add(new TextElement(elem.kind, lineData.substring(0,p), elem.imageUrl,elemCursor.position+pw,elemCursor.index,elemCursor.position+pw-p,elemCursor.index,pageIndex));
                    
                    lineData = lineData.substring(p);
                    // Breaking here leaves the unplaced text in lineData, which then sets the
                    // cursor and trailingText below.
                    if (tempElements.size() >= linesPerPage) {
                        break;
                    }
                }
                // Leaves the cursor at the first char not placed on this page.
                elemCursor.position = (((TextElement)elem).text.length() - lineData.length());
			}
            

        }

        // keep the unfinished line up to its first punctuation mark
        trailingText = lineData;
		// The fragment is cut after its first Chinese comma, full stop, colon, question mark or
		// exclamation mark, if one occurs.
		for (int ci=0; ci < lineData.length(); ++ci) {
			char c = lineData.charAt(ci);
			if (c == '，' || c == '。' || c == '：' || c == '？' || c == '！') {
				trailingText = lineData.substring(0,ci+1);
				break;
			}
		}
		
        return elemCursor;
    }
    
    /**
     * Lays out backward from startCursor to find where the previous page begins. Lines come out in
     * reading order because each paragraph's pieces are put in front of those already collected.
     */
    private ContentIndex layoutBackward() {
    	Vector newLines = new Vector();        
        ContentIndex elemCursor = startCursor.copy();
        TextElement elem = getLine(elemCursor.index);
        currentLength = getCharCount(elem);
        
        String lineData = "";
        int pw = 0;
        
        while (newLines.size() < linesPerPage) {
        	// Offset 0 of paragraph 0 is the start of the lines, so there is nothing earlier to
        	// lay out.
        	if(elemCursor.index < 0 || (elemCursor.index == 0 && elemCursor.position == 0)){
        		break;
        	}
        	Vector newLinesTemp = new Vector();
        	// A cursor at offset 0 steps into the previous paragraph. Otherwise the text before
        	// the cursor in the current paragraph is used.
        	if(elemCursor.position <= 0 && elemCursor.index > 0){
            	elemCursor.index--;
            	elem = getLine(elemCursor.index);
            	if(elem == null){
            		break;
            	}
            	currentLength = getCharCount(elem);
            	// Stepping back onto an image puts the cursor after it, at 1. A text paragraph is
            	// entered at its end.
            	if (elem.kind == 1) {
            		elemCursor.position = 1;
            	}else{
            		elemCursor.position = currentLength;
            	}
            	
            }
        	
        	if(elem.kind == 1){
				int n = this.computeImageLines(elem);
				if(n>0){
					newLinesTemp.add(elem);
				}
				for (int i=1; i<n; ++i) {
					// Only the number of these rows matters. newLines is local and serves only to
					// count lines, and the method returns just the cursor.
					TextElement blankElem = new TextElement("1","");
					newLinesTemp.add(blankElem);
				}
				elemCursor.position = 0;
			}else{
				// The text before the cursor is split from its start, so the pieces of one
				// paragraph come out in reading order.
				lineData =  ((TextElement)elem).text.substring(0,elemCursor.position);
				if (lineData.length() == 0) {
					newLinesTemp.add(elem);
            	}
				
				pw = 0;
				while (lineData.length() > 0) {
					int p = textPaint.breakText(lineData,true,contentWidth,null);   
                	
                	
                    pw += p;
                    newLinesTemp.add(new TextElement(elem.kind, lineData.substring(0,p), elem.imageUrl,elemCursor.position+pw,elemCursor.index,elemCursor.position+pw-p,elemCursor.index,pageIndex));
                    lineData = lineData.substring(p);
                    // The cursor moves back by each piece and reaches 0 once the paragraph is used
                    // up, which makes the next pass step to the previous paragraph.
                    elemCursor.position -= p;
				}
							            
			}
        	newLines.addAll(0, newLinesTemp);        	
        }
        
        // When backward layout collects more than linesPerPage, the extra lines at the top are
        // dropped, and their lengths are added back to the cursor so it points past them.
        while(newLines.size() > linesPerPage){
        	// Example: three extra top lines of 15 chars each, from the paragraph the cursor is
        	// in, move it from offset 0 to 45.
        	int n = elemCursor.position;
        	elemCursor.position = ((TextElement)newLines.get(0)).text.length() + n;
        	newLines.remove(0);
        }
        
        return elemCursor;
    }
    
    
    @Override
    public final boolean hasPrev() throws UnsupportedEncodingException, DataFormatException {
        super.hasPrev();

        // Saves the current cursors and elements before they are moved.
        prevCursor = startCursor.copy();
        nextCursor = endCursor.copy();
        
        savedElements = visibleElements;
        savedPageIndex = pageIndex;
        // The first visible element tells which page entry and position the page really starts at,
        // since a screen can span page entries.
        if(isVerticalMode()){
            if(visibleElements.size() > 0){
            	TextElement fst = (TextElement)visibleElements.get(0);
            	pageIndex = fst.pageNo;
            	startCursor.position = fst.startOffset;
            	startCursor.index = fst.startParagraph;
            	if(parsedCache.containsKey(pageIndex)){
                	currentLines = (ArrayList)parsedCache.get(pageIndex);
                }
            }
        }
        
        currentLength = getCharCount(getLine(startCursor.index));
        
        // At the very start of this page entry, the previous entry is loaded and the cursor is put
        // at its last paragraph. An image there is entered at offset 1.
        if(pageIndex>=0 && startCursor.index<=0 && startCursor.position<=0){
        	int nPrevPageIndex = pageIndex - 1;
        	if(nPrevPageIndex>=0){
    			if(loadPage(nPrevPageIndex) == false){
    				return false;
    			}
            	
            	pageIndex = nPrevPageIndex;
            	startCursor.index = currentLines.size() - 1;
            	endCursor.index = startCursor.index;
            	
            	TextElement line = getLine(startCursor.index);
        		
            	currentLength = getCharCount(line);
        		   
            	startCursor.position = currentLength;
            	if(line != null && line.kind == 1){
            		startCursor.position = 1;
    			}
            	endCursor.position = startCursor.position;
            }
        }
        
        // showFirstPageHint is only set at offset 0 of paragraph 0 of entry 0.
        if(startCursor.index<=0 && pageIndex<=0 && startCursor.position == 0){
        	showFirstPageHint = true;
        }else{
        	showFirstPageHint = false;
        	visibleElements = new Vector();
	        
	    	if(isVerticalMode()){
	    		
	    		// fillPage lays out backward from startCursor into pendingElements, and its
	    		// returned cursor becomes the new startCursor.
	    		startCursor = fillPage(false).copy();

	    		// fill the rest of the page from the previous pages
	        	int n = linesPerPage - this.pendingElements.size();
	        	// Loops while the page is short and the backward fill has reached offset 0 of
	        	// paragraph 0. Each pass loads the previous entry and puts its last lines in front
	        	// with fillPage(true). Reaching entry 0 ends the loop.
	        	while(n>0 && pageIndex>=0 && startCursor.index<=0 && startCursor.position<=0 ){
	        		int nPrevPageIndex = pageIndex - 1;
	            	if(nPrevPageIndex>=0){
	        			if(loadPage(nPrevPageIndex) == false){
	        				return false;
	        			}
	                	
	                	pageIndex = nPrevPageIndex;
	                	startCursor.index = currentLines.size() - 1;
	                	endCursor.index = startCursor.index;
	                	
	                	TextElement line = getLine(startCursor.index);
	            		
	                	currentLength = getCharCount(line);
	                		                		                	
	                	startCursor.position = currentLength;
	                	if(line != null && line.kind == 1){
	                		startCursor.position = 1;
	        			}
                		endCursor.position = startCursor.position;
	                		
                		
                		startCursor = fillPage(true).copy();
                		
                		n = linesPerPage - this.pendingElements.size();
	            	}else{
	            		break;
	            	}
	        	}
	        	visibleElements = this.pendingElements;
	    	}else{
	    		// Outside vertical mode the start is found by backward layout, and the screen is
	    		// then laid out forward from it. A backward turn therefore shows the same lines a
	    		// forward turn from that start would.
	    		startCursor = layoutBackward().copy();
	    		endCursor = startCursor.copy();
	    		endCursor = layout(false).copy();
	    		visibleElements = tempElements;
	    	}
	    	showLastPageHint = false;
        }        
        
        // Returns false only when loadPage fails. On the first page it returns true with
        // showFirstPageHint set and visibleElements unchanged.
        return true;
    }
    
    @Override
    public final boolean hasNext() throws UnsupportedEncodingException, DataFormatException {
        super.hasNext();
        
        prevCursor = startCursor.copy();
        nextCursor = endCursor.copy();
        
        savedElements = visibleElements;
        savedPageIndex = pageIndex;
        if(isVerticalMode()){
            // setChapterIndex clears isFirstLoad, so the next call keeps the cursors it set instead of
            // reading them from the old last element. The flag is then set back to true.
            if(isFirstLoad == false){
            	isFirstLoad = true;
            }else if(visibleElements.size() > 0){
    			TextElement lst = (TextElement)visibleElements.get(visibleElements.size() - 1);
        		pageIndex = lst.pageNo;
            	endCursor.position = lst.endOffset;
            	endCursor.index = lst.endParagraph;
                if(parsedCache.containsKey(pageIndex)){
                	currentLines = (ArrayList)parsedCache.get(pageIndex);
                }
            }
        }
        
        // Recomputed for the paragraph at endCursor, because both end tests below compare
        // endCursor.position with it.
        currentLength = getCharCount(getLine(endCursor.index));
        
        // At the end of the last entry's lines the page shown stays, as the last one.
        if(pageIndex >= pages.size()-1 && endCursor.index>=currentLines.size()-1 && endCursor.position>=currentLength){
        	showLastPageHint = true;
        	// visibleElements is left unchanged, so the same screen stays on display.
        	return true;
        }
        
        // At the end of this entry's lines, the next entry is loaded and layout starts at its
        // beginning.
        if(pageIndex < pages.size()-1 && endCursor.index>=currentLines.size()-1 && endCursor.position>=currentLength){
        	int nNextPageIndex = pageIndex + 1;
        	if(nNextPageIndex>=0){
    			if(loadPage(nNextPageIndex) == false){
    				return false;
    			}
            	
            	pageIndex = nNextPageIndex;
            	startCursor.index = 0;
            	endCursor.index = 0;
            	
            	startCursor.position = 0;
            	endCursor.position = 0;
            }
        }
        
        visibleElements = new Vector();
        // The new screen starts exactly where the old one ended.
        startCursor.index = endCursor.index;
        startCursor.position = endCursor.position;
        
        if(isVerticalMode()){
        	// fillForward sets endCursor itself and may load later entries while the screen is not
        	// full.
        	fillForward();
        }else{
        	endCursor = layout(false).copy();
        }
        visibleElements = tempElements;
        // showLastPageHint is set once the last page entry has no lines left.
        if(pageIndex >= pages.size()-1 && endCursor.index>=currentLines.size()){
        	showLastPageHint = true;
        }else{
        	showLastPageHint = false;
        }

        return true;
    }
    
    /**
     * This is the backward fill used when the screen comes from the page cache. It builds
     * pendingElements in reading order. With isByLine true it adds earlier lines in front of what
     * is already there.
     */
    private ContentIndex fillPage(boolean isByLine) {
    	if(isByLine == false){
        	pendingElements = new Vector();
    	}
    	
        ContentIndex elemCursor = startCursor.copy();
        TextElement elem = getLine(elemCursor.index);
        currentLength = getCharCount(elem);
        
        String lineData = "";
                
        while (pendingElements.size() < linesPerPage ) {
            if(elemCursor.index < 0 || (elemCursor.index == 0 && elemCursor.position == 0) ){
            	break;
            }
        	Vector temp = new Vector();
        	
        	if(elemCursor.position <= 0 && elemCursor.index > 0){
            	elemCursor.index--;
            	elem = getLine(elemCursor.index);
            	if(elem == null){
            		break;
            	}
            	currentLength = getCharCount(elem);
            	if (elem.kind == 1) {
            		elemCursor.position = 1;
            	}else{
            		elemCursor.position = currentLength;
            	}
            }
        	
            if(elem.kind == 1){
            	int n = this.computeImageLines(elem);
				
				// Unlike layoutBackward, this stamps the image's 0 to 1 offsets and its entry,
				// because these elements are shown and read back by later page turns.
				elem.endOffset = 1;
				elem.endParagraph = elemCursor.index;
				elem.startParagraph = elemCursor.index;
				elem.startOffset = 0;
				elem.pageNo = pageIndex;
				
				if(n>0){
					temp.add(elem);
				}
				
				// An image is placed whole going backward. The number of blank rows is reduced by
				// the size of overflowElements, which is then emptied.
				for (int i=1; i<n-overflowElements.size(); ++i) {
					TextElement blankElem = new TextElement(3,"",elem.imageUrl,1,elemCursor.index,1,elemCursor.index,pageIndex);
					blankElem.sampleSize = elem.sampleSize;
					blankElem.width = elem.width;
					blankElem.height = elem.height;
					temp.add(blankElem);
				}
				
				overflowElements.clear();
				
				elemCursor.position = 0;

			}else{
				lineData = ((TextElement)elem).text.substring(0,elemCursor.position);
				int pw = 0;
				
				if (lineData.length() == 0) {
					temp.add(elem);
            	}
				
				while (lineData.length() > 0) {            
    				int p = textPaint.breakText(lineData,true,contentWidth,null);   
    	                                
                    // Offsets here count from the paragraph start. pw is the number of chars
                    // already placed, so a piece spans pw to pw + p.
                    temp.add(new TextElement(elem.kind,lineData.substring(0,p),elem.imageUrl,pw+p,elemCursor.index,pw,elemCursor.index,pageIndex));
                    lineData = lineData.substring(p);
                    // After the last piece the cursor is at 0, which makes the next pass step to
                    // the previous paragraph.
                    elemCursor.position -=p;
                    pw += p;
				}
			}           
            pendingElements.addAll(0, temp);
        }
        
        // Extra lines at the top are dropped, and the cursor is moved forward past their text.
        while(pendingElements.size() > linesPerPage){
        	int n = elemCursor.position;        	
        	// Example: with the cursor at 0, dropping a 20-char top line moves it to 20. An image
        	// row adds 0 because its text is empty.
        	elemCursor.position = ((TextElement)pendingElements.get(0)).text.length() + n;
        	pendingElements.remove(0);
        }
        
        return elemCursor;
    }
    
    /**
     * Fills tempElements forward and continues into following page entries while the screen is not
     * full. It returns false on every path.
     */
    private boolean fillForward(){
    	// layout(false) starts a fresh page from endCursor within the current entry.
    	endCursor = layout(false);
    	// Continues only while the page has room, a later entry exists, and endCursor is at the
    	// end of the last paragraph as measured by layout's final currentLength.
    	while(tempElements.size() < linesPerPage 
    			&& pageIndex<pages.size()-1 
    			&& endCursor.index>=currentLines.size()-1
    			&&endCursor.position>=currentLength
    			){
        	int nNextPageIndex = pageIndex + 1;
        	if(nNextPageIndex>=0){
    			if(loadPage(nNextPageIndex) == false){
    				return false;
    			}
            	
            	pageIndex = nNextPageIndex;
            	endCursor.index = 0;            	
            	endCursor.position = 0;
            }
        	// layout(true) appends the new entry's lines below those already in tempElements,
        	// stamped with the new pageIndex so later page turns can find them.
        	endCursor = layout(true);
        }
    	
    	return false;
    	
    }
    
    @Override
    public final void loadChapter(int pageIndex, int paraIndex, int textOffset) {
        // Sets the entry and both cursors only, without loading lines. When called before
        // setContent, this pageIndex is the entry that setContent's loadPage builds.
        this.pageIndex = pageIndex;
        startCursor.index = paraIndex;
        endCursor.index = paraIndex;
        startCursor.position = textOffset;
        endCursor.position = textOffset;
    }

    @Override
    public final int[] getPosition() {        
        // In vertical mode the first visible line's pageNo decides the entry, because a screen can
        // start in an earlier entry than pageIndex.
        if(isVerticalMode() && visibleElements != null && visibleElements.size() > 0){
        	TextElement firstElement = ((TextElement)visibleElements.get(0));
        	pageIndex = firstElement.pageNo;
        }
        // The triple is in the same order as the parameters of loadChapter and setPosition.
        return new int[] {pageIndex, startCursor.index, startCursor.position};
    }
    
    @Override
    public final float getProgress() {
    	if(pages == null || pages.size() == 0){
    		return 0;
    	}
    	
    	// A page entry with no lines counts as one paragraph, which avoids dividing by zero.
    	int nParaCount = currentLines.size();
        if(nParaCount<=0){
        	nParaCount = 1;
        }
        
    	float pagePro = (float)pageIndex / (float)pages.size();
    	float step = 1F / (float)pages.size();
        // Progress is the page entry's share plus the paragraph's share within that entry.
        // Example: 10 entries, pageIndex 3, paragraph 50 of 100 gives 0.3 + 0.05 = 0.35.
        float dProcent = (float)startCursor.index / (float)nParaCount * step + pagePro;
        
        
        return dProcent;
    }
    
    @Override
    public final String [] getChapterTitles() {
    	if(pages!=null){
    		String lines [] = new String[pages.size()];
    		for(int i=0;i<pages.size();i++){
    			// One title per entry, in the same order as pages.
    			lines[i] = ((NavPoint)pages.get(i)).text;
    		}
    		return lines;
    	}
        return null;
    }
    
    
    @Override
    public final void setChapterIndex(int pageIndex) {
    	
    	// Nothing changes if the entry fails to load.
    	if(loadPage(pageIndex)){
        	this.pageIndex = pageIndex;
        	startCursor.index = 0;
        	endCursor.index = 0;
        	
        	startCursor.position = 0;
        	endCursor.position = 0;
        	// With isFirstLoad false, hasNext uses these zero cursors instead of reading them from
        	// the old last visible element.
        	isFirstLoad = false;

        	this.visibleElements.clear();
        	this.overflowElements.clear();
        	this.sourceElements.clear();
        	try {
    			// hasNext lays out the first screen of the entry from the cursors set above.
    			hasNext();
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
        
    }
    
    @Override
    public final void setPosition(int pageIndex, int paraIndex, int offset) {
    	
    	if(loadPage(pageIndex)){

        	this.pageIndex = pageIndex;
        	startCursor.index = paraIndex;
        	endCursor.index = paraIndex;
        	
        	startCursor.position = offset;
        	endCursor.position = offset;
        	isFirstLoad = false;
        	this.visibleElements.clear();
	        	
        	try {
    			hasNext();
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
        
    }
    
    @Override
    public final void setBrightness(float dProcent){
    	
    	// This maps a fraction back to a page entry and then to a paragraph inside it. Example: 11
    	// entries and 0.5 give entry 5.
    	int pageIndex = Math.min((int)(pages.size() * dProcent), pages.size()-1);
        
        if(loadPage(pageIndex)){
        	this.pageIndex = pageIndex;
        	
        	// Example: 11 entries and 0.5 give 5.5 - 5 = 0.5 of entry 5, so paragraph 50 of 100.
        	startCursor.index = (int)((dProcent * pages.size() - pageIndex) * currentLines.size());
        	endCursor.index = startCursor.index;
        	
        	startCursor.position = 0;
        	endCursor.position = 0;
        	isFirstLoad = false;
        	this.visibleElements.clear();
	        	
        	try {
    			hasNext();
    		} catch (Exception e) {

    			e.printStackTrace();
    		}
    	}
    }
    
    @Override
    public final String getChapterName() {
    	
    	// The title is the text of the first visible line. It assumes the page is not empty.
    	return ((TextElement)visibleElements.get(0)).text;
    }
    
    @Override
    public final int getChapterIndex(){
    	return this.pageIndex;
    }
    
    @Override
    public final String getPageSummary(){
    	StringBuffer s = new StringBuffer();
    	for(int i=0;i<this.visibleElements.size();i++){
    		s.append(((TextElement)visibleElements.get(i)).text);
    		
    	}
    
        // The fragment carried over from the previous layout is removed from the front, and this
        // page's trailing fragment is appended.
        return s.append(trailingText).substring(this.prefixText.length());
    }
    
    @Override
    public final void setContent(String filename) {
    	
        try {
        	parser = new EpubBook(filename);
            pages = parser.load();
        } catch (Exception e) {
        	// On failure the activity shows a toast and finishes, and neither lines nor book
        	// metadata are loaded.
        	Logger.error(e.getMessage());
        	activity.showToast("电子书解析错误");
        	activity.finish();
            return;
        }    
        
        // Lays out the restored or initial page entry before book metadata is updated.
        loadPage(pageIndex);
        
        // Title and author from the book file overwrite the stored record every time the book is
        // opened.
        BookEntity b = BookDao.findBookByFilePath(filename);
        if(b!=null){
        	b.bookName = parser.title;
        	b.author = parser.author;
        	
        	File f = new File(b.cover);
        	// When the cover file is missing, the cover is extracted to a new file named by the
        	// current time. On any failure the path is cleared.
        	if(f.exists() == false){
	        	try {
	    			b.cover =activity.app.getDataHelper().getImageDir()+System.currentTimeMillis()+".jpg";
	    			InputStream in = parser.getImage(parser.coverId);
	    			if(in != null){
	    				f = new File(b.cover);
	    				FileOutputStream out = new FileOutputStream(f);
	    	            byte buf[] = new byte[4096];
	    	            int n;
	    	            while ((n = in.read(buf)) != -1){
	    	                out.write(buf, 0, n);
	    	            }
	    	            out.flush();
	    	            in.close();
	    	            out.close();
	    			}
	    		} catch (Exception e) {
	    			e.printStackTrace();
	    			b.cover = "";
	    		}
        	}
        	// The record is saved even when cover extraction failed and the path was cleared.
        	BookDao.updateBook(b);
        }
		
        
    }

    
    
    
    
    
    /**
     * Returns how many line slots an image takes, and stores its display size and decode sample
     * size on the element. It returns 0 when the image cannot be opened.
     */
    private int computeImageLines(TextElement textElem){
    	int count = 0;
    	try{
			InputStream in = parser.openEntry(textElem.imageUrl);
			if(in != null){
		        BitmapFactory.Options options=new BitmapFactory.Options();
		        // Reads only the image bounds without decoding pixels.
		        options.inJustDecodeBounds = true;
		        BitmapFactory.decodeStream(in,null,options);
				
		        in.close();
		        
		        // The usable area is the view width minus the left padding twice, and the view
		        // height minus topInset twice.
		        int viewW = this.viewWidth - this.paddingLeft - this.paddingLeft;
		    	int viewH = this.viewHeight - this.topInset - this.topInset;
		    	
		    	int w = options.outWidth;
		    	int h = options.outHeight;
		    	int[] size = new int[]{w,h};
		        
		    	// scale the image to fit the text area
		    	if(w != viewW){
		    		float r1 = (float)w / h;
		    		float r2 = (float)viewW / viewH;
		    		if(r1 > r2){
		    			size = new int[]{viewW,h * viewW / w};
		    		}else{
		    			size = new int[]{viewH * w / h, viewH};
		    		}
		    	}
		    	
		    	textElem.width = size[0];
		    	textElem.height = size[1];
		    	int num = 1;
		    	// The sample size doubles while the width is at least the view width. Example: w
		    	// 1500 and viewW 700 give 2 and then 4, since 375 < 700.
		    	while (w>=viewW){
		            num *= 2;
		            w/=2;           
		        }
		    	
		    	textElem.sampleSize = num;
		    	
		    	// Integer rows plus one are reserved, so the partial last row is always covered.
		    	// Example: height 200 and lineGap 30 give 6 + 1 = 7.
		    	int tempCount = size[1] / (int)this.lineGap;
		    	textElem.lineCount = tempCount+1;
		    	
		    	count = tempCount + 1;
		    
			}
		}catch (Exception e) {
    		e.printStackTrace();
		}
        return count;
    	
    }
    
    private Bitmap loadBitmap(TextElement textImage){
    	Bitmap img = null;
    	// Returns the cached bitmap if its SoftReference still holds an unrecycled one. Otherwise
    	// it decodes the entry again with the element's sampleSize and caches a new reference. A
    	// decode failure leaves null, which drawPage's try absorbs.
    	SoftReference ref = (SoftReference)bitmapCache.get(textImage.imageUrl);
		if (ref != null) {
			img = (Bitmap)ref.get();
		}
		
		if (img == null || img.isRecycled()){
			try {
				parser.openEntry(textImage.imageUrl);
				BitmapFactory.Options options=new BitmapFactory.Options();
				// The sample size from computeImageLines scales the decoded bitmap down by that
				// factor in each dimension.
				options.inSampleSize = textImage.sampleSize;
				
				InputStream in = parser.openEntry(textImage.imageUrl);
				img = BitmapFactory.decodeStream(in,null,options);
                in.close();
                bitmapCache.put(textImage.imageUrl, new SoftReference(img));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return img;
    }
    
    /**
     * An image counts as one character, matching the 0/1 offsets used for images.
     */
    private static int getCharCount(TextElement element){
    	int count = 0;
    	
    	if(element == null){
    		count = 0;
    	}else if (element.kind == 1) {
    		count = 1;
		}else {
			count = element.text.length();
		}
    	return count;
    }

	@Override
	public final String getText() {
		// Returns the current entry's title, or null when pages is not loaded or pageIndex is out
		// of range.
		if(pages!=null && pageIndex>=0 && pageIndex<pages.size() && pages.get(pageIndex)!=null){
			return ((NavPoint)pages.get(pageIndex)).text;
		}
		return null;
	}

	
}
