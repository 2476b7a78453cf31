/*
 * Decrypts the blocks of a chapter's packed file stream through ByteKeyDecoder. Each stream starts
 * with a 4-byte little-endian chapter id, checked against the expected one, followed by
 * length-prefixed encrypted blocks read by readBytes. A block is first tried with the
 * application's imei key, then with each key from SharedListCache in list order, stopping at the
 * first non-null result. decodeByName expects an index of 0, then a name block that must match the
 * requested name, then the image block.
 */
package com.jaltelio.QDReader.comic.image;

import crypto.ByteKeyDecoder;

import com.jaltelio.QDReader.model.SharedListCache;
import com.jaltelio.QDReader.ui.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

public final class ComicFileDecoder {
    /**
     * 解密整个章节文件 ，返回数据
     */
    public static byte[] decodeByChapter(InputStream in,int bookId,int chapterId,long exp)  throws  ImageDecodeException,IOException{
        byte[] result = null;

        // A stream for another chapter yields null rather than an exception, so callers must check
        // for null.
        int start = readLittleEndianInt(in);
        if (start != chapterId){
            return result;
        }

        int len = readLittleEndianInt(in);
        byte[] buffer = readBytes(in, len);
        result = ByteKeyDecoder.decode(bookId, chapterId, buffer,exp,BaseApplication.getInstance().imei);
        //尝试其他key解决解密
        if (result == null ){
            // Fallback keys are tried only after the imei key fails; with three cached keys where
            // the second works, the loop decodes twice and stops.
            List keyList = SharedListCache.getInstance().getItems();
            if (keyList !=null && keyList.size()>0){
                for (int i = 0;i<keyList.size();i++){
                    result = ByteKeyDecoder.decode(bookId, chapterId, buffer,exp,(String) keyList.get(i));
                    if (result !=null){
                        break;
                    }
                }
            }
        }

        if ( result == null){
            throw new ImageDecodeException("Json怎么都解不开啊~");
        }



        return result;
    }

    /**
     * 解密返回指定的图片
     */
    public static byte[] decodeByName(InputStream in,int bookId,int chapterId,String name,long exp)  throws  ImageDecodeException,IOException{
        byte[] result = null;

        int start = readLittleEndianInt(in);
        if (start != chapterId){
            return result;
        }
        // Only an entry index of 0 is accepted; any other value returns null before any
        // decryption.
        int index  = readLittleEndianInt(in);
        if ( index !=0 ){
            return result;
        }
        int len = readLittleEndianInt(in);
        byte[] buffer = readBytes(in, len);
        result = ByteKeyDecoder.decode(bookId, chapterId, buffer,exp,BaseApplication.getInstance().imei);

        //尝试其他key解决解密
        if (result == null ){
            List keyList = SharedListCache.getInstance().getItems();
            if (keyList !=null && keyList.size()>0){
                for (int i = 0;i<keyList.size();i++){
                    result = ByteKeyDecoder.decode(bookId, chapterId, buffer,exp,(String) keyList.get(i));
                    if (result !=null){
                        break;
                    }
                }
            }
        }

        if ( result == null){
            throw new ImageDecodeException("图片名称怎么都解不开啊~");
        }

        // The decrypted name is built with the platform default charset; a mismatch returns null
        // without reading the image block.
        String test = new String(result);
        if (test.equals(name) == false){
            return null;
        }

        int len2 = readLittleEndianInt(in);
        byte[] buffer2 = readBytes(in, len2);
        byte[] result2 = ByteKeyDecoder.decode(bookId, chapterId, buffer2,exp,BaseApplication.getInstance().imei);
        //尝试其他key解决解密
        if (result2 == null ){
            List keyList = SharedListCache.getInstance().getItems();
            if (keyList !=null && keyList.size()>0){
                for (int i = 0;i<keyList.size();i++){
                    result2 = ByteKeyDecoder.decode(bookId, chapterId, buffer2,exp,(String) keyList.get(i));
                    if (result2 !=null){
                        break;
                    }
                }
            }
        }

        if ( result2 == null){
            throw new ImageDecodeException("怎么都解不开啊~");
        }



        return result2;
    }

    private static byte[] readBytes(InputStream in, int len) throws IOException {
        if (len < 0) {
            throw new IOException("Invalid length: " + len);
        }
        // The initial capacity is capped at 8192 so that a corrupt large length does not
        // preallocate that much memory; the buffer grows only as data arrives.
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(len, 8192));
        byte[] chunk = new byte[8192];
        int remaining = len;
        // The loop runs until exactly len bytes are gathered, since one read may return fewer; len
        // 20000 takes at least three reads of 8192, 8192 and 3616.
        while (remaining > 0) {
            int n = in.read(chunk, 0, Math.min(chunk.length, remaining));
            if (n < 0) {
                throw new IOException("Unexpected end of stream");
            }
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    private static int readLittleEndianInt(InputStream in)throws IOException{
        byte[] buffer = new byte[4];
        in.read(buffer);
        // Little-endian order means the bytes 2A 00 00 00 read as 42.
        ByteBuffer byteBuffer = ByteBuffer.wrap(buffer);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

        return  byteBuffer.getInt();
    }
}
