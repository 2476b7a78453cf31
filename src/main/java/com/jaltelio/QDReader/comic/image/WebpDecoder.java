/*
 * Turns WebP bytes into an Android Bitmap. WebPDecodeARGB decodes the bytes with the ImageIO WebP
 * reader into packed ARGB bytes, and decode repacks those into int pixels for Bitmap.createBitmap.
 */
package com.jaltelio.QDReader.comic.image;

import android.graphics.Bitmap;

import com.twelvemonkeys.imageio.plugins.webp.WebPImageReaderSpi;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.ImageIO;

import java.nio.ByteBuffer;

public final class WebpDecoder {

    public static Bitmap decode(byte[] input) throws IOException {

        int width[] = new int[1];
        int height[] = new int[1];
        byte[] vp8Buffer = WebPDecodeARGB(input,input.length,width,height);

        // The array holds four bytes per pixel, so length/4 equals width×height. The default
        // big-endian IntBuffer reads each group back as one 0xAARRGGBB int.
        int pixels [] = new int[vp8Buffer.length/4];
        ByteBuffer.wrap(vp8Buffer).asIntBuffer().get(pixels);

        // RGB_565 drops alpha and stores two bytes per pixel instead of four.
        Bitmap bitmap = Bitmap.createBitmap(pixels,width[0],height[0], Bitmap.Config.RGB_565);

        return bitmap;
    }

    /**
     * Decodes through the pure-Java WebP reader (TwelveMonkeys imageio-webp) into big-endian ARGB
     * bytes, four a pixel, filling in the width and height.
     */
    private static byte[] WebPDecodeARGB(byte[] input, int length, int[] width, int[] height) throws IOException {
        ImageReader reader = new WebPImageReaderSpi().createReaderInstance(null);
        ImageInputStream stream = ImageIO.createImageInputStream(new ByteArrayInputStream(input, 0, length));
        try {
            reader.setInput(stream);
            // Only the first image, at index 0, is read.
            BufferedImage image = reader.read(0);
            width[0] = image.getWidth();
            height[0] = image.getHeight();
            int[] argb = image.getRGB(0, 0, width[0], height[0], null, 0, width[0]);
            ByteBuffer buffer = ByteBuffer.allocate(argb.length * 4);
            buffer.asIntBuffer().put(argb);
            return buffer.array();
        } finally {
            reader.dispose();
            stream.close();
        }
    }
}
