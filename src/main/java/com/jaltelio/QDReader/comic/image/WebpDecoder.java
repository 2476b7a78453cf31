package com.jaltelio.QDReader.comic.image;

import android.graphics.Bitmap;

import com.google.webp.libwebp;

import java.nio.ByteBuffer;

public final class WebpDecoder {

    /**
     * Decodes to ARGB and repacks the pixels as RGB_565, so alpha is dropped and memory is halved.
     */
    public static Bitmap decode(byte[] input){

        int width[] = new int[1];
        int height[] = new int[1];
        byte[] vp8Buffer = libwebp.WebPDecodeARGB(input,input.length,width,height);

        int pixels [] = new int[vp8Buffer.length/4];
        // ByteBuffer reads big-endian by default, so each 4-byte ARGB group becomes one int in
        // Bitmap's expected order.
        ByteBuffer.wrap(vp8Buffer).asIntBuffer().get(pixels);

        Bitmap bitmap = Bitmap.createBitmap(pixels,width[0],height[0], Bitmap.Config.RGB_565);

        return bitmap;
    }

    static {
        // The native webp library must load before libwebp is called; a failure makes this class
        // unusable.
        System.loadLibrary("webp");
    }
}
