package com.jaltelio.QDReader.paging;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;

import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.paging.text.BookTextParser;
import com.jaltelio.QDReader.paging.text.TextLineData;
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
 * several line slots. A page position is a LayoutCursor (paragraphIndex, charOffset) into
 * currentLines, plus pageIndex into pages. An image paragraph has length 1, so offset 0 is before
 * it and 1 is after it.
 */
public final class TextPageView extends PageViewBase{

    private Vector visibleElements = new Vector();
    private Vector tempElements = new Vector();
    
    private int pageIndex = 0;
    private int currentLength = 0;
    
    LayoutCursor startCursor = new LayoutCursor(this, 0, 0);
    LayoutCursor endCursor = new LayoutCursor(this, 0, 0);
    LayoutCursor prevCursor = new LayoutCursor(this, 0, 0);
    LayoutCursor nextCursor = new LayoutCursor(this, 0, 0);

    private int savedPageIndex = 0;
    private Vector savedElements = new Vector();
    private Vector pendingElements = new Vector();
    private Vector sourceElements = new Vector();
    private Vector overflowElements = new Vector();
    
    private BookTextParser parser;
    /**
     * Maps a page number to the line list built by loadPage, so prevPage and nextPage can go back
     * to the lines an element came from through its pageNo.
     */
    private HashMap parsedCache = new HashMap();
    private String encoding = "GB2312";
    
    private ArrayList currentLines = new ArrayList();
    private String prefixText = "";
    private String trailingText = "";
    private boolean isFirstLoad = true;
    /**
     * Values are SoftReferences keyed by image URL, so the system may clear decoded bitmaps when
     * memory is low; loadBitmap decodes the image again when that happens.
     */
    public HashMap bitmapCache = new HashMap();
    
    public ArrayList pages;

	public TextPageView(int left, int top, int right, int bottom, int page, BookEntity b,TextReadActivity activity) {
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
        if (visibleElements.size() > 0) {
        	
        	if(bgBitmap == null){
        		canvas.drawColor(bgColor);
        	}else{
        		if(bgBitmap.isRecycled() == false){
        			if(bgColor != 0){
        				canvas.drawColor(bgColor);
        			}
        			canvas.drawBitmap(bgBitmap,0,0,null);
        		}
        	}
        	
            float py = topPadding;
            Object elem;
            
            for (Iterator iter = visibleElements.iterator(); iter.hasNext(); ) {
                elem = iter.next();
                // The baseline moves down one line before drawing, so py is the bottom of the
                // current slot and py - lineHeight is its top.
                py += lineHeight; 
                
                TextElement element = (TextElement)elem;
                
                if(needsTransform){
	    			element.text = LineBuilder.convert(element.text);
	    		}
                
                // kind 1: image, 2: message line, 3: blank line continuing an image
                if (element.kind == 1) {
    				Bitmap bitmap = null;
    				try{
    					bitmap = loadBitmap(element);
	    				int startDrawHeight = (int)(py - lineHeight);
	    				
	    				if(hasContent()){
	    					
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
		    		    		// height. Example: lineHeight 30, n 2, height 200, bitmap height
		    		    		// 400 gives a source height of 400*90/200 = 180.
		    		    		endDrawHeight = (int)Math.ceil(py + lineHeight * n);	 
		    		    		endBitmapHeight = (int)(bitmap.getHeight() * (lineHeight * (n+1)) /element.height);
		    		    	}else{
		    		    		endDrawHeight = startDrawHeight + element.height;
		    		    		endBitmapHeight = bitmap.getHeight();
		    		    	}
		    		    	
	    					Rect rect = new Rect(leftPadding,startDrawHeight,element.width + leftPadding,endDrawHeight);
		    				canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), endBitmapHeight), rect , null);

	    				}else{
	    					Rect rect = new Rect(leftPadding,startDrawHeight,element.width + leftPadding,startDrawHeight + element.height);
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
    				canvas.drawText(element.text, leftPadding, py, drawPaint);
    			}else{
    				// the page starts with the rest of an image from the previous page
    				if(hasContent() && visibleElements.get(0) == element && element.kind == 3){
    					int n = 0;
    					while(n<visibleElements.size() && ((TextElement)visibleElements.get(n)).kind == 3){
    						n++;
    					}
    					if(n>0){
    						float blankHeight = lineHeight * n;
    						// This is the unused space in the image's last row. Example: height
    						// 200 and lineHeight 30 give 30 - 20 = 10, so the drawn slice ends 10
    						// px above the blank rows' bottom edge.
    						float top = lineHeight - (element.height % lineHeight);
    						
    						Bitmap bitmap = null;
    	    				try{
    	    					bitmap = loadBitmap(element);
    		    				int startDrawHeight = (int)(py - lineHeight);
    		    				
    		    				Rect rect = new Rect(leftPadding,startDrawHeight,element.width + leftPadding,(int)(startDrawHeight + blankHeight - top));	
    		    				// Gives the bitmap row where the visible remainder starts, scaled
    		    				// from display height to bitmap height.
    		    				int startY = (int) (((element.height-blankHeight) + top) * bitmap.getHeight() /element.height);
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
    				
    				if(element.text == null){
    					continue;
    				}
    				
    				
    				// A line that fills the width, within paraSpacing, is justified by spreading
    				// the leftover width between characters. Example: width 300, text 290 and 11
    				// chars give a gap of 10/10 = 1 px. A line of one char gives a divisor of 0.
    				if(textWidth <= (measurePaint.measureText(element.text) + paraSpacing)){
    					float gap = ( textWidth - measurePaint.measureText(element.text)) / ( element.text.length()-1 );
    					drawLine(element.text, py, measurePaint, gap, canvas,false);
    					
                    }else{
                    	drawLine(element.text, py, measurePaint, 0, canvas,false);
                    }
    			}
            }
        }

        if (!activity.readView.isReady()) {   	            
        	this.drawOverlay(canvas);
        }
    }

    





    /**
     * Builds currentLines for one entry of pages and caches it under that index. It returns false
     * only when loading the chapter throws.
     */
    private boolean loadPage(int nPageNum) {
    	TextLineData pageLine = (TextLineData)pages.get(nPageNum);
    	String lineNum = pageLine.lineNumber;
    	ArrayList lines = new ArrayList();
    	// An entry with no line number is loaded as a whole through its paragraphKey.
    	if (lineNum == null || "".equals(lineNum)) {
    		try {  
        			parser.loadChapter(pageLine.paragraphKey);
			
    		} catch (Exception e) {
                e.printStackTrace();
                return false;
			}
		}else{
			int startLine = Integer.valueOf(pageLine.lineNumber);
	    	int startPara = parser.paragraphs.indexOf(pageLine.paragraphKey);
	    	
	    	int lineCount;
	
			// The paragraph count runs up to where the next page entry starts. The last entry, or
			// one followed by an entry with no line number, runs to the end of parser.paragraphs.
			if(nPageNum<pages.size()-1){
				String nextLineNum = ((TextLineData)pages.get(nPageNum+1)).lineNumber;
				
				if (nextLineNum == null || "".equals(nextLineNum)) {
					lineCount = parser.paragraphs.size() - startLine;
				}else{
					TextLineData nextPageLine = (TextLineData)pages.get(nPageNum+1);
					int nextStartLine = parser.paragraphs.indexOf(nextPageLine.paragraphKey);
					lineCount = nextStartLine-startPara;
				}
			}else{
				lineCount = parser.paragraphs.size() - startLine + 1;
			}
			
			int n = 0;
			String str;
			while(n < lineCount){
				// Stops early instead of reading past the paragraph list when lineCount
				// overshoots.
				if((startPara+n) < parser.paragraphs.size()){
					str = (String)parser.paragraphs.get(startPara + n);
					lines.add(parser.loadChapter(str));
					n++;
				} else {
					break;
				}
			}
		}
		new LineBuilder();
		currentLines = LineBuilder.build(lines);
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
     * Lays out lines forward from endCursor into tempElements until maxLines are filled or the
     * lines run out. It returns the cursor just past the last laid-out text. With isByLine true it
     * appends to the existing tempElements, which lets fillForward go on into the next page entry.
     */
    private LayoutCursor layout(boolean isByLine) {    	
    	// The leftover fragment from the previous layout becomes this page's prefix, so
    	// getPageContent can strip it.
    	prefixText = trailingText;    	
    	if(isByLine == false){
        	tempElements = new Vector();
	    	int c = sourceElements.size();
	    	for(int i=0;i<c;i++){
	    		tempElements.add((TextElement)sourceElements.get(i));
	    	}
    	}    	   	
        LayoutCursor elemCursor = endCursor.copy();        
        TextElement elem = getLine(elemCursor.paragraphIndex);        
        currentLength = getCharCount(elem);
        
        String lineData = "";
        int pw = 0;
        
        while (tempElements.size() < maxLines && elemCursor.paragraphIndex < currentLines.size()) {
        	// When the current paragraph is used up, the cursor moves to offset 0 of the next one.
        	// For an image the used-up point is offset 1.
        	if(elemCursor.charOffset >= currentLength){
            	elemCursor.paragraphIndex++;
            	elem = getLine(elemCursor.paragraphIndex);
            	if(elem == null){
            		break;
            	}
            	elemCursor.charOffset = 0;
            	currentLength = getCharCount(elem);
            }
        	
			if(elem.kind == 1){
				int n = this.computeImageLines(elem);
				// An image is never split going forward. If its rows do not all fit, the rest of
				// the page is padded with empty kind-0 rows and the image starts the next page.
				if(tempElements.size() + n <= maxLines){  // the whole image fits on this page
					elem.endOffset = 1;
					elem.endParagraph = elemCursor.paragraphIndex;
					elem.startParagraph = elemCursor.paragraphIndex;
					elem.startOffset = 0;
					elem.pageNo = pageIndex;
					
					if(n>0){
						tempElements.add(elem);
					}
					for (int i=1; i<n; ++i) {
						// Kind-3 rows reserve the image's extra slots. They carry its size and
						// sample size so drawPage can draw its remainder from any of them.
						TextElement blankElem = new TextElement(3,"",elem.imageUrl,1,elemCursor.paragraphIndex,1,elemCursor.paragraphIndex,pageIndex);
						blankElem.sampleSize = elem.sampleSize;
						blankElem.width = elem.width;
						blankElem.height = elem.height;
						tempElements.add(blankElem);
					}
					
					elemCursor.charOffset = 1;
				}else{
					int size = tempElements.size();
					for (int i=size; i<maxLines; ++i) {
						tempElements.add(new TextElement(0,"","",elemCursor.charOffset,elemCursor.paragraphIndex,elemCursor.charOffset,elemCursor.paragraphIndex,pageIndex));
					}
					break;
				}
			}else{
            	lineData =  ((TextElement)elem).text.substring(elemCursor.charOffset);
            	// An empty paragraph still takes one line.
            	if (lineData.length() == 0) {
            		tempElements.add(elem);
            	}
            	pw = 0;
            	
                while(lineData.length() > 0) {
    				// breakText returns how many leading chars fit in textWidth. Each piece
    				// records its start and end offsets inside the paragraph.
    				int p = measurePaint.breakText(lineData,true,textWidth,null);   
                	
                	
                    pw += p;
                    
                    tempElements.add(new TextElement(elem.kind, lineData.substring(0,p), elem.imageUrl,elemCursor.charOffset+pw,elemCursor.paragraphIndex,elemCursor.charOffset+pw-p,elemCursor.paragraphIndex,pageIndex));
                    
                    lineData = lineData.substring(p);
                    if (tempElements.size() >= maxLines) {
                        break;
                    }
                }
                // Leaves the cursor at the first char not placed on this page.
                elemCursor.charOffset = (((TextElement)elem).text.length() - lineData.length());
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
    private LayoutCursor layoutBackward() {
    	Vector newLines = new Vector();        
        LayoutCursor elemCursor = startCursor.copy();
        TextElement elem = getLine(elemCursor.paragraphIndex);
        currentLength = getCharCount(elem);
        
        String lineData = "";
        int pw = 0;
        
        while (newLines.size() < maxLines) {
        	// Offset 0 of paragraph 0 is the start of the lines, so there is nothing earlier to
        	// lay out.
        	if(elemCursor.paragraphIndex < 0 || (elemCursor.paragraphIndex == 0 && elemCursor.charOffset == 0)){
        		break;
        	}
        	Vector newLinesTemp = new Vector();
        	if(elemCursor.charOffset <= 0 && elemCursor.paragraphIndex > 0){
            	elemCursor.paragraphIndex--;
            	elem = getLine(elemCursor.paragraphIndex);
            	if(elem == null){
            		break;
            	}
            	currentLength = getCharCount(elem);
            	// Stepping back onto an image puts the cursor after it, at 1. A text paragraph is
            	// entered at its end.
            	if (elem.kind == 1) {
            		elemCursor.charOffset = 1;
            	}else{
            		elemCursor.charOffset = currentLength;
            	}
            	
            }
        	
        	if(elem.kind == 1){
				int n = this.computeImageLines(elem);
				if(n>0){
					newLinesTemp.add(elem);
				}
				for (int i=1; i<n; ++i) {
					TextElement blankElem = new TextElement("1","");
					newLinesTemp.add(blankElem);
				}
				elemCursor.charOffset = 0;
			}else{
				lineData =  ((TextElement)elem).text.substring(0,elemCursor.charOffset);
				if (lineData.length() == 0) {
					newLinesTemp.add(elem);
            	}
				
				pw = 0;
				while (lineData.length() > 0) {
					int p = measurePaint.breakText(lineData,true,textWidth,null);   
                	
                	
                    pw += p;
                    newLinesTemp.add(new TextElement(elem.kind, lineData.substring(0,p), elem.imageUrl,elemCursor.charOffset+pw,elemCursor.paragraphIndex,elemCursor.charOffset+pw-p,elemCursor.paragraphIndex,pageIndex));
                    lineData = lineData.substring(p);
                    elemCursor.charOffset -= p;
				}
							            
			}
        	newLines.addAll(0, newLinesTemp);        	
        }
        
        // When backward layout collects more than maxLines, the extra lines at the top are
        // dropped, and their lengths are added back to the cursor so it points past them.
        while(newLines.size() > maxLines){
        	int n = elemCursor.charOffset;
        	elemCursor.charOffset = ((TextElement)newLines.get(0)).text.length() + n;
        	newLines.remove(0);
        }
        
        return elemCursor;
    }
    
    
    @Override
    public final boolean prevPage() throws UnsupportedEncodingException, DataFormatException {
        super.prevPage();

        // Saves the current cursors and elements before they are moved.
        prevCursor = startCursor.copy();
        nextCursor = endCursor.copy();
        
        savedElements = visibleElements;
        savedPageIndex = pageIndex;
        // The first visible element tells which page entry and position the page really starts at,
        // since a screen can span page entries.
        if(hasContent()){
            if(visibleElements.size() > 0){
            	TextElement fst = (TextElement)visibleElements.get(0);
            	pageIndex = fst.pageNo;
            	startCursor.charOffset = fst.startOffset;
            	startCursor.paragraphIndex = fst.startParagraph;
            	if(parsedCache.containsKey(pageIndex)){
                	currentLines = (ArrayList)parsedCache.get(pageIndex);
                }
            }
        }
        
        currentLength = getCharCount(getLine(startCursor.paragraphIndex));
        
        // At the very start of this page entry, the previous entry is loaded and the cursor is put
        // at its last paragraph. An image there is entered at offset 1.
        if(pageIndex>=0 && startCursor.paragraphIndex<=0 && startCursor.charOffset<=0){
        	int nPrevPageIndex = pageIndex - 1;
        	if(nPrevPageIndex>=0){
    			if(loadPage(nPrevPageIndex) == false){
    				return false;
    			}
            	
            	pageIndex = nPrevPageIndex;
            	startCursor.paragraphIndex = currentLines.size() - 1;
            	endCursor.paragraphIndex = startCursor.paragraphIndex;
            	
            	TextElement line = getLine(startCursor.paragraphIndex);
        		
            	currentLength = getCharCount(line);
        		   
            	startCursor.charOffset = currentLength - 1;
            	if(line.kind == 1){
            		startCursor.charOffset = 1;
    			}
            	endCursor.charOffset = startCursor.charOffset;
            }
        }
        
        // atPageStart is only set at offset 0 of paragraph 0 of entry 0.
        if(startCursor.paragraphIndex<=0 && pageIndex<=0 && startCursor.charOffset == 0){
        	atPageStart = true;
        }else{
        	atPageStart = false;
        	visibleElements = new Vector();
	        
	    	if(hasContent()){
	    		
	    		startCursor = fillPage(false).copy();

	    		// fill the rest of the page from the previous pages
	        	int n = maxLines - this.pendingElements.size();
	        	while(n>0 && pageIndex>=0 && startCursor.paragraphIndex<=0 && startCursor.charOffset<=0 ){
	        		int nPrevPageIndex = pageIndex - 1;
	            	if(nPrevPageIndex>=0){
	        			if(loadPage(nPrevPageIndex) == false){
	        				return false;
	        			}
	                	
	                	pageIndex = nPrevPageIndex;
	                	startCursor.paragraphIndex = currentLines.size() - 1;
	                	endCursor.paragraphIndex = startCursor.paragraphIndex;
	                	
	                	TextElement line = getLine(startCursor.paragraphIndex);
	            		
	                	currentLength = getCharCount(line);
	                		                		                	
	                	startCursor.charOffset = currentLength - 1;
	                	if(line.kind == 1){
	                		startCursor.charOffset = 1;
	        			}
                		endCursor.charOffset = startCursor.charOffset;
	                		
                		
                		startCursor = fillPage(true).copy();
                		
                		n = maxLines - this.pendingElements.size();
	            	}else{
	            		break;
	            	}
	        	}
	        	visibleElements = this.pendingElements;
	    	}else{
	    		startCursor = layoutBackward().copy();
	    		endCursor = startCursor.copy();
	    		endCursor = layout(false).copy();
	    		visibleElements = tempElements;
	    	}
	    	atPageEnd = false;
        }        
        
        return true;
    }
    
    @Override
    public final boolean nextPage() throws UnsupportedEncodingException, DataFormatException {
        super.nextPage();
        
        prevCursor = startCursor.copy();
        nextCursor = endCursor.copy();
        
        savedElements = visibleElements;
        savedPageIndex = pageIndex;
        if(hasContent()){
            // gotoPage clears isFirstLoad, so the next call keeps the cursors it set instead of
            // reading them from the old last element. The flag is then set back to true.
            if(isFirstLoad == false){
            	isFirstLoad = true;
            }else if(visibleElements.size() > 0){
    			TextElement lst = (TextElement)visibleElements.get(visibleElements.size() - 1);
        		pageIndex = lst.pageNo;
            	endCursor.charOffset = lst.endOffset;
            	endCursor.paragraphIndex = lst.endParagraph;
                if(parsedCache.containsKey(pageIndex)){
                	currentLines = (ArrayList)parsedCache.get(pageIndex);
                }
            }
        }
        
        currentLength = getCharCount(getLine(endCursor.paragraphIndex));
        
        // At the end of this entry's lines, the next entry is loaded and layout starts at its
        // beginning.
        if(pageIndex < pages.size()-1 && endCursor.paragraphIndex>=currentLines.size()-1 && endCursor.charOffset>=currentLength){
        	int nNextPageIndex = pageIndex + 1;
        	if(nNextPageIndex>=0){
    			if(loadPage(nNextPageIndex) == false){
    				return false;
    			}
            	
            	pageIndex = nNextPageIndex;
            	startCursor.paragraphIndex = 0;
            	endCursor.paragraphIndex = 0;
            	
            	startCursor.charOffset = 0;
            	endCursor.charOffset = 0;
            }
        }
        
        visibleElements = new Vector();
        startCursor.paragraphIndex = endCursor.paragraphIndex;
        startCursor.charOffset = endCursor.charOffset;
        
        if(hasContent()){
        	fillForward();
        }else{
        	endCursor = layout(false).copy();
        }
        visibleElements = tempElements;
        // atPageEnd is set once the last page entry has no lines left.
        if(pageIndex >= pages.size()-1 && endCursor.paragraphIndex>=currentLines.size()){
        	atPageEnd = true;
        }else{
        	atPageEnd = false;
        }

        return true;
    }
    
    /**
     * This is the backward fill used when the screen comes from the page cache. It builds
     * pendingElements in reading order. With isByLine true it adds earlier lines in front of what
     * is already there.
     */
    private LayoutCursor fillPage(boolean isByLine) {
    	if(isByLine == false){
        	pendingElements = new Vector();
    	}
    	
        LayoutCursor elemCursor = startCursor.copy();
        TextElement elem = getLine(elemCursor.paragraphIndex);
        currentLength = getCharCount(elem);
        
        String lineData = "";
                
        while (pendingElements.size() < maxLines ) {
            if(elemCursor.paragraphIndex < 0 || (elemCursor.paragraphIndex == 0 && elemCursor.charOffset == 0) ){
            	break;
            }
        	Vector temp = new Vector();
        	
        	if(elemCursor.charOffset <= 0 && elemCursor.paragraphIndex > 0){
            	elemCursor.paragraphIndex--;
            	elem = getLine(elemCursor.paragraphIndex);
            	if(elem == null){
            		break;
            	}
            	currentLength = getCharCount(elem);
            	if (elem.kind == 1) {
            		elemCursor.charOffset = 1;
            	}else{
            		elemCursor.charOffset = currentLength;
            	}
            }
        	
            if(elem.kind == 1){
            	int n = this.computeImageLines(elem);
				
				elem.endOffset = 1;
				elem.endParagraph = elemCursor.paragraphIndex;
				elem.startParagraph = elemCursor.paragraphIndex;
				elem.startOffset = 0;
				elem.pageNo = pageIndex;
				
				if(n>0){
					temp.add(elem);
				}
				
				// An image is placed whole going backward. The number of blank rows is reduced by
				// the size of overflowElements, which is then emptied.
				for (int i=1; i<n-overflowElements.size(); ++i) {
					TextElement blankElem = new TextElement(3,"",elem.imageUrl,1,elemCursor.paragraphIndex,1,elemCursor.paragraphIndex,pageIndex);
					blankElem.sampleSize = elem.sampleSize;
					blankElem.width = elem.width;
					blankElem.height = elem.height;
					temp.add(blankElem);
				}
				
				overflowElements.clear();
				
				elemCursor.charOffset = 0;

			}else{
				lineData = ((TextElement)elem).text.substring(0,elemCursor.charOffset);
				
				if (lineData.length() == 0) {
					temp.add(elem);
            	}
				
				while (lineData.length() > 0) {            
    				int p = measurePaint.breakText(lineData,true,textWidth,null);   
    	                                
                    temp.add(0,new TextElement(elem.kind,lineData.substring(0,p),elem.imageUrl,elemCursor.charOffset,elemCursor.paragraphIndex,elemCursor.charOffset-p,elemCursor.paragraphIndex,pageIndex));
                    lineData = lineData.substring(p);
                    elemCursor.charOffset -=p;
				}
			}           
            pendingElements.addAll(0, temp);
        }
        
        // Extra lines at the top are dropped, and the cursor is moved forward past their text.
        while(pendingElements.size() > maxLines){
        	int n = elemCursor.charOffset;        	
        	elemCursor.charOffset = ((TextElement)pendingElements.get(0)).text.length() + n;
        	pendingElements.remove(0);
        }
        
        return elemCursor;
    }
    
    /**
     * Fills tempElements forward and continues into following page entries while the screen is not
     * full. It returns false on every path.
     */
    private boolean fillForward(){
    	endCursor = layout(false);
    	while(tempElements.size() < maxLines 
    			&& pageIndex<pages.size()-1 
    			&& endCursor.paragraphIndex>=currentLines.size()-1
    			&&endCursor.charOffset>=currentLength
    			){
        	int nNextPageIndex = pageIndex + 1;
        	if(nNextPageIndex>=0){
    			if(loadPage(nNextPageIndex) == false){
    				return false;
    			}
            	
            	pageIndex = nNextPageIndex;
            	endCursor.paragraphIndex = 0;            	
            	endCursor.charOffset = 0;
            }
        	endCursor = layout(true);
        }
    	
    	return false;
    	
    }
    
    @Override
    public final void restorePosition(int pageIndex, int paraIndex, int textOffset) {
        this.pageIndex = pageIndex;
        startCursor.paragraphIndex = paraIndex;
        endCursor.paragraphIndex = paraIndex;
        startCursor.charOffset = textOffset;
        endCursor.charOffset = textOffset;
    }

    @Override
    public final int[] getPosition() {        
        if(hasContent() && visibleElements != null && visibleElements.size() > 0){
        	TextElement firstElement = ((TextElement)visibleElements.get(0));
        	pageIndex = firstElement.pageNo;
        }
        return new int[] {pageIndex, startCursor.paragraphIndex, startCursor.charOffset};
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
        float dProcent = (float)startCursor.paragraphIndex / (float)nParaCount * step + pagePro;
        
        
        return dProcent;
    }
    
    @Override
    public final String [] getPageTexts() {
    	if(pages!=null){
    		String lines [] = new String[pages.size()];
    		for(int i=0;i<pages.size();i++){
    			lines[i] = ((TextLineData)pages.get(i)).text;
    		}
    		return lines;
    	}
        return null;
    }
    
    
    @Override
    public final void gotoPage(int pageIndex) {
    	
    	if(loadPage(pageIndex)){
        	this.pageIndex = pageIndex;
        	startCursor.paragraphIndex = 0;
        	endCursor.paragraphIndex = 0;
        	
        	startCursor.charOffset = 0;
        	endCursor.charOffset = 0;
        	isFirstLoad = false;

        	this.visibleElements.clear();
        	this.overflowElements.clear();
        	this.sourceElements.clear();
        	try {
    			nextPage();
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
        
    }
    
    @Override
    public final void gotoPosition(int pageIndex, int paraIndex, int offset) {
    	
    	if(loadPage(pageIndex)){

        	this.pageIndex = pageIndex;
        	startCursor.paragraphIndex = paraIndex;
        	endCursor.paragraphIndex = paraIndex;
        	
        	startCursor.charOffset = offset;
        	endCursor.charOffset = offset;
	        	
        	try {
    			nextPage();
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
        
    }
    
    @Override
    public final void gotoProgress(float dProcent){
    	
    	// This maps a fraction back to a page entry and then to a paragraph inside it. Example: 11
    	// entries and 0.5 give entry 5.
    	int pageIndex = (int)((pages.size()-1) * dProcent);
        
        if(loadPage(pageIndex)){
        	this.pageIndex = pageIndex;
        	
        	startCursor.paragraphIndex = (int)(dProcent/(1F/pages.size()) * currentLines.size());
        	endCursor.paragraphIndex = startCursor.paragraphIndex;
        	
        	startCursor.charOffset = 0;
        	endCursor.charOffset = 0;
	        	
        	try {
    			nextPage();
    		} catch (Exception e) {

    			e.printStackTrace();
    		}
    	}
    }
    
    @Override
    public final String getCurrentTitle() {
    	
    	// The title is the text of the first visible line. It assumes the page is not empty.
    	return ((TextElement)visibleElements.get(0)).text;
    }
    
    @Override
    public final int getPageIndex(){
    	return this.pageIndex;
    }
    
    @Override
    public final String getPageContent(){
    	StringBuffer s = new StringBuffer();
    	for(int i=0;i<this.visibleElements.size();i++){
    		s.append(((TextElement)visibleElements.get(i)).text);
    		
    	}
    
        // The fragment carried over from the previous layout is removed from the front, and this
        // page's trailing fragment is appended.
        return s.append(trailingText).substring(this.prefixText.length());
    }
    
    @Override
    public final void loadBook(String filename) {
    	
        try {
        	parser = new BookTextParser(filename);
            pages = parser.parsePages();
        } catch (Exception e) {
        	Logger.error(e.getMessage());
        	activity.showToast("电子书解析错误");
        	activity.finish();
            return;
        }    
        
        // Lays out the restored or initial page entry before book metadata is updated.
        loadPage(pageIndex);
        
        BookEntity b = BookDao.findBook(filename);
        if(b!=null){
        	b.localLastChapterName = parser.lastChapterName;
        	b.author = parser.author;
        	
        	File f = new File(b.cover);
        	// When the cover file is missing, the cover is extracted to a new file named by the
        	// current time. On any failure the path is cleared.
        	if(f.exists() == false){
	        	try {
	    			b.cover =activity.app.getStorage().getImageDir()+System.currentTimeMillis()+".jpg";
	    			InputStream in = parser.openCoverStream(parser.coverUrl);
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
        	BookDao.saveBook(b);
        }
		
        
    }

    
    
    
    
    
    /**
     * Returns how many line slots an image takes, and stores its display size and decode sample
     * size on the element. It returns 0 when the image cannot be opened.
     */
    private int computeImageLines(TextElement textElem){
    	int count = 0;
    	try{
			InputStream in = parser.openImage(textElem.imageUrl);
			if(in != null){
		        BitmapFactory.Options options=new BitmapFactory.Options();
		        // Reads only the image bounds without decoding pixels.
		        options.inJustDecodeBounds = true;
		        BitmapFactory.decodeStream(in,null,options);
				
		        in.close();
		        
		        int viewW = this.viewWidth - this.leftPadding - this.leftPadding;
		    	int viewH = this.viewHeight - this.topPadding - this.topPadding;
		    	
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
		    	// Example: height 200 and lineHeight 30 give 6 + 1 = 7.
		    	int tempCount = size[1] / (int)this.lineHeight;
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
    	SoftReference ref = (SoftReference)bitmapCache.get(textImage.imageUrl);
		if (ref != null) {
			img = (Bitmap)ref.get();
		}
		
		if (img == null || img.isRecycled()){
			try {
				parser.openImage(textImage.imageUrl);
				BitmapFactory.Options options=new BitmapFactory.Options();
				options.inSampleSize = textImage.sampleSize;
				
				InputStream in = parser.openImage(textImage.imageUrl);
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
	public final String getPageId() {
		if(pages!=null && pageIndex>=0 && pageIndex<pages.size() && pages.get(pageIndex)!=null){
			return ((TextLineData)pages.get(pageIndex)).text;
		}
		return null;
	}

	
}
