/*
 * Provides image effects for background views. fastBlur returns a stack-blurred RGB_565 copy of a
 * bitmap, and blurInBackground starts a BlurBackgroundTask on a new thread for a layout that has
 * children. A static map keyed by Context holds lists of BitmapEntry records, each pairing a
 * bitmap with text views. getEntries exposes that map within the package, and recycle(Context)
 * removes a context's list, recycles its bitmaps and sets the linked views' text to opaque black.
 */
package com.jaltelio.QDReader.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class ImageHelper
{
    /**
     * A raw, unsynchronized map from Context to an ArrayList of BitmapEntry; a context and its
     * bitmaps stay referenced until recycle is called for it.
     */
    private static HashMap entriesByContext;

    public static void blurInBackground(Bitmap bmp, RelativeLayout bg_pic, Handler handle, TextView... views)
    {
        // When bg_pic has no child views, nothing is started and the handler gets nothing from
        // this call.
        if(bg_pic.getChildCount() == 0)
        {
            return;
        } else
        {
            BlurBackgroundTask task = new BlurBackgroundTask(bmp, handle, bg_pic, views);
            // Each call starts its own new thread; no pool or queue is used.
            Thread thread = new Thread(task);
            thread.start();
            return;
        }
    }

    static HashMap getEntries()
    {
        return entriesByContext;
    }

    public static void recycle(Context context)
    {
        ArrayList entries = (ArrayList)entriesByContext.get(context);
        if(entries == null)
            return;
        // The list is removed before recycling, so a second call for the same context returns
        // early.
        entriesByContext.remove(context);
        for(Iterator iterator = entries.iterator(); iterator.hasNext();)
        {
            BitmapEntry entry = (BitmapEntry)iterator.next();
            // Bitmaps that are already recycled are skipped together with their views, which keep
            // their current text color.
            if(entry.bitmap.isRecycled())
                continue;
            entry.bitmap.recycle();
            TextView views[] = entry.views;
            int count = views.length;
            for(int index = 0; index < count; index++)
                views[index].setTextColor(0xff000000);

        }

    }

    static 
    {
        entriesByContext = new HashMap();
    }

    public ImageHelper()
    {
    }

    // Stack blur with a radius of 60: a horizontal pass into per-channel arrays,
    // then a vertical pass writing back into the pixels.
    public static Bitmap fastBlur(Bitmap sentBitmap)
    {
        // The copy is mutable and RGB_565, so the input bitmap is left unchanged and the result
        // has no alpha channel.
        Bitmap bitmap = sentBitmap.copy(android.graphics.Bitmap.Config.RGB_565, true);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int pixels[] = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // With radius 60 the window spans div = 121 pixels, and each pixel's weight is radius+1
        // minus its distance from the center, from 61 at the center down to 1 at the ends.
        int radius = 60;
        int widthMax = width - 1;
        int heightMax = height - 1;
        int size = width * height;
        int div = radius + radius + 1;
        int red[] = new int[size];
        int green[] = new int[size];
        int blue[] = new int[size];
        int vmin[] = new int[Math.max(width, height)];
        // The weights sum to (radius+1)^2 = 3721, so dv[sum] = sum/3721 turns a weighted channel
        // sum into an average; a uniform channel of 200 sums to 744200, and dv maps it back to
        // 200.
        int divSum = (radius + 1) * (radius + 1);
        // The table holds 256*3721 entries, enough for the largest possible sum, 255*3721.
        int dv[] = new int[256 * divSum];
        for(int i = 0; i < 256 * divSum; i++)
            dv[i] = i / divSum;

        // stack is a ring buffer of the div channel triples inside the window; stackPointer marks
        // its center.
        int stack[][] = new int[div][3];
        int yw = 0;
        int yi = 0;
        int r1 = radius + 1;
        for(int y = 0; y < height; y++)
        {
            int bInSum = 0;
            int rInSum = 0;
            int bOutSum = 0;
            int gOutSum = 0;
            int rOutSum = 0;
            int bSum = 0;
            int gSum = 0;
            int rSum = 0;
            int gInSum = 0;
            for(int i = -radius; i <= radius; i++)
            {
                // Reads are clamped to the row, so for i from -60 to 0 each read is column 0 and
                // the left edge pixel fills 61 slots.
                int p = pixels[yi + Math.min(widthMax, Math.max(i, 0))];
                int sir[] = stack[i + radius];
                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0xff00) >> 8;
                sir[2] = p & 0xff;
                int rbs = r1 - Math.abs(i);
                rSum += sir[0] * rbs;
                gSum += sir[1] * rbs;
                bSum += rbs * sir[2];
                // outSum collects the left half plus the center (i <= 0) and inSum the right half;
                // each slide subtracts outSum and adds inSum, which shifts the triangular weights
                // by one pixel.
                if(i > 0)
                {
                    rInSum += sir[0];
                    gInSum += sir[1];
                    bInSum += sir[2];
                } else
                {
                    rOutSum += sir[0];
                    gOutSum += sir[1];
                    bOutSum += sir[2];
                }
            }

            int stackPointer = radius;
            int x = 0;
            while(x < width) 
            {
                // Results go to separate channel arrays so that the row's source pixels stay
                // intact for the reads still ahead; the vertical pass then reads these arrays.
                red[yi] = dv[rSum];
                green[yi] = dv[gSum];
                blue[yi] = dv[bSum];
                rSum -= rOutSum;
                gSum -= gOutSum;
                bSum -= bOutSum;
                // The slot radius positions behind the center holds the pixel leaving the window;
                // it is taken out of outSum and then refilled with the entering pixel.
                int sir[] = stack[((stackPointer - radius) + div) % div];
                rOutSum -= sir[0];
                gOutSum -= sir[1];
                bOutSum -= sir[2];
                // vmin caches each column's clamped index of the entering pixel, computed on the
                // first row and reused for every later row.
                if(y == 0)
                    vmin[x] = Math.min(x + radius + 1, widthMax);
                int p = pixels[vmin[x] + yw];
                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0xff00) >> 8;
                sir[2] = p & 0xff;
                rInSum += sir[0];
                gInSum += sir[1];
                bInSum += sir[2];
                rSum += rInSum;
                gSum += gInSum;
                bSum += bInSum;
                stackPointer++;
                stackPointer %= div;
                // After the center advances, the new center pixel moves from the incoming half to
                // the outgoing half.
                sir = stack[stackPointer % div];
                rOutSum += sir[0];
                gOutSum += sir[1];
                bOutSum += sir[2];
                rInSum -= sir[0];
                gInSum -= sir[1];
                bInSum -= sir[2];
                yi++;
                x++;
            }

            yw += width;
        }

        for(int x = 0; x < width; x++)
        {
            int bInSum = 0;
            int rInSum = 0;
            int bOutSum = 0;
            int gOutSum = 0;
            int rOutSum = 0;
            int bSum = 0;
            int gSum = 0;
            int rSum = 0;
            // yp starts radius rows above the image, and Math.max(0, yp) clamps it, so the top row
            // fills every position above the image.
            int yp = width * -radius;
            int gInSum = 0;
            for(int i = -radius; i <= radius; i++)
            {
                int index = Math.max(0, yp) + x;
                int sir[] = stack[i + radius];
                sir[0] = red[index];
                sir[1] = green[index];
                sir[2] = blue[index];
                int rbs = r1 - Math.abs(i);
                rSum += red[index] * rbs;
                gSum += green[index] * rbs;
                bSum += blue[index] * rbs;
                if(i > 0)
                {
                    rInSum += sir[0];
                    gInSum += sir[1];
                    bInSum += sir[2];
                } else
                {
                    rOutSum += sir[0];
                    gOutSum += sir[1];
                    bOutSum += sir[2];
                }
                // yp stops advancing once i reaches heightMax, so in images shorter than the
                // radius the bottom row fills the remaining slots.
                if(i < heightMax)
                    yp += width;
            }

            int stackPointer = radius;
            int index = x;
            for(int y = 0; y < height; y++)
            {
                // The pixel's alpha bits are kept, and the three averaged channels replace its
                // color bits.
                pixels[index] = 0xff000000 & pixels[index] | dv[rSum] << 16 | dv[gSum] << 8 | dv[bSum];
                rSum -= rOutSum;
                gSum -= gOutSum;
                bSum -= bOutSum;
                int sir[] = stack[((stackPointer - radius) + div) % div];
                rOutSum -= sir[0];
                gOutSum -= sir[1];
                bOutSum -= sir[2];
                if(x == 0)
                    vmin[y] = Math.min(y + r1, heightMax) * width;
                int p = vmin[y] + x;
                sir[0] = red[p];
                sir[1] = green[p];
                sir[2] = blue[p];
                rInSum += sir[0];
                gInSum += sir[1];
                bInSum += sir[2];
                rSum += rInSum;
                gSum += gInSum;
                bSum += bInSum;
                stackPointer++;
                stackPointer %= div;
                sir = stack[stackPointer];
                rOutSum += sir[0];
                gOutSum += sir[1];
                bOutSum += sir[2];
                rInSum -= sir[0];
                gInSum -= sir[1];
                bInSum -= sir[2];
                index += width;
            }

        }

        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
