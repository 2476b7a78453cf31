/*
 * Finds chapter headings in a plain-text book and saves them. scanChapters() reads the file in
 * 2048-byte blocks and splits each block at line feeds for the detected encoding via findLineEnd.
 * It tests each line of at most 100 bytes against a heading pattern. Each hit becomes a
 * ReadProgress with the trimmed line and its byte offset in the file. Every third hit goes to the
 * listener with a percentage, and the list goes to BookDao at the end.
 */
package com.jaltelio.QDReader.paging.txt;

import com.jaltelio.QDReader.util.AssetReader;
import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.model.ReadProgress;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ChapterAutoSplitTask {
    private ArrayList chapters = new ArrayList();
    SplitProgressListener callback;
    private int bookId;

    private File file = null;
    private String encoding = null;
    private MappedByteBuffer buffer = null;
    private int position = 0;

    public ChapterAutoSplitTask(String fileName, int bookId, SplitProgressListener callback) {
        this.file = new File(fileName);
        this.bookId = bookId;
        this.callback = callback;
    }

    public final void scanChapters(){
        // The encoding is detected once and reused on later calls.
        if(encoding == null) {
            encoding = AssetReader.detectEncoding(file);
        }
        // Matches 第, an optional space, one to ten Arabic, full-width or Chinese numerals, an
        // optional space and one of 章节卷回篇话, e.g. "第十二章" or "第 3 回".
        Pattern pattern = Pattern.compile("[第][\\s]?[\\d〇零一二三四五六七八九十百千万０１２３４５６７８９]{1,10}[\\s]?[章节卷回篇话]");
        try (FileInputStream fileInStream = new FileInputStream(file)) {
            byte buffer[] = new byte[2048];
            int position = 0;
            // Read before any byte is consumed, so it serves as the file size for percentages.
            int length = fileInStream.available();
            int count;
            while ((count = fileInStream.read(buffer)) != -1) {
                // clear bytes left over from the previous read
                Arrays.fill(buffer, count, buffer.length, (byte) 0);
                int start = 0;
                // A line that crosses a block boundary is read again from its start with the next
                // block.
                while (start < buffer.length) {
                    int end = findLineEnd(buffer, start);
                    if (end < 0) {
                        // A partial line at the end of a full block is left for the next block. A
                        // line with no feed from the block start, or the tail of a short last
                        // block, runs to the block end instead.
                        if (start > 0 && count == buffer.length) {
                            break;
                        }
                        end = buffer.length;
                    }
                    // Longer lines are skipped: start jumps to their feed, and the next pass reads
                    // an empty line there and steps past the feed.
                    if ((end >= 0) && (end - start) <= 100) {
                        byte[] bLine = new byte[end - start];
                        System.arraycopy(buffer, start, bLine, 0, end - start);
                        try {
                            String line = new String(bLine, encoding);
                            Matcher matcher = pattern.matcher(line);
                            if (matcher.find()) {
                                ReadProgress cpi = new ReadProgress();
                                cpi.length = bookId;
                                cpi.chapterName = line.trim();
                                // Offset of the line in the file: block offset 4096 plus start 120
                                // gives 4216.
                                cpi.chapterIndex = position + start;
                                chapters.add(cpi);
                                if (chapters.size() % 3 == 0 && callback != null) {
                                    // Example: offset 50000 in a 200000-byte file reports 25.
                                    int p = cpi.chapterIndex * 100 / length;
                                    callback.onProgress(line, p);
                                }
                            }
                        } catch (UnsupportedEncodingException e) {
                            Logger.error(e.getMessage());
                        }
                        // A UTF-16 line feed is two bytes wide, so the step past it is two.
                        if (encoding.equals("UTF-16LE") || encoding.equals("UTF-16BE")) {
                            start = end + 2;
                        } else {
                            start = end + 1;
                        }
                    } else {
                        start = end;
                    }
                }
                // After a full pass the whole 2048 is added, even after a short final read;
                // otherwise the next read starts at the unfinished line.
                if (start < buffer.length) {
                    // Example: if the last whole line ends at 1899, start is 1900, position grows
                    // by 1900 and the next read begins at the unfinished line.
                    position += start;
                    fileInStream.getChannel().position(position);
                } else {
                    position += buffer.length;
                }
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
        // Runs even after an error, saving the chapters found so far.
        BookDao.saveChapters(chapters, bookId);
    }

    // Returns the index of the next line feed in the given encoding, or -1
    private int findLineEnd(byte[] data, int start) {
        // UTF-16LE looks for bytes 10,0 and BE for 0,10, returning the index of the pair's first
        // byte. Each branch stops before the last byte, so a feed there is not found.
        if (encoding.equals("UTF-16LE")) {
            for (int i = start; i < data.length; i++) {
                if (i < data.length - 1) {
                    byte b = data[i];
                    byte b1 = data[i + 1];
                    if (b == 10 && b1 == 0) {
                        return i;
                    }
                }
            }
        } else if (encoding.equals("UTF-16BE")) {
            for (int i = start; i < data.length; i++) {
                if (i < data.length - 1) {
                    byte b = data[i];
                    byte b1 = data[i + 1];
                    if (b == 0 && b1 == 10) {
                        return i;
                    }
                }
            }
        } else {
            for (int i = start; i < data.length; i++) {
                if (i < data.length - 1) {
                    byte b = data[i];
                    if (b == 10) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }
}
