package com.jaltelio.QDReader.comic;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.jaltelio.QDReader.comic.cache.BitmapCache;
import com.jaltelio.QDReader.comic.image.WebpDecoder;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The comic part's jobs and the rules they rest on: pages served as WebP decode through
 * comic/image and land in the bitmap cache.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ComicJobsTest {

    private static byte[] page(int n) throws Exception {
        return Files.readAllBytes(Paths.get("stubs/data/comic/page" + n + ".webp"));
    }

    /** A served WebP page decodes to its size and colours (RGB_565), and the cache hands it back. */
    @Test
    @Config(application = android.app.Application.class)
    public void webpPageDecodesAndIsCached() throws Exception {
        Bitmap bitmap = WebpDecoder.decode(page(2));
        assertEquals(48, bitmap.getWidth());
        assertEquals(64, bitmap.getHeight());
        assertEquals(Bitmap.Config.RGB_565, bitmap.getConfig());
        int middle = bitmap.getPixel(24, 32);
        assertTrue("green page: " + Integer.toHexString(middle), Color.green(middle) > 120 && Color.red(middle) < 90);
        int frame = bitmap.getPixel(1, 1);
        assertTrue("dark frame: " + Integer.toHexString(frame), Color.red(frame) < 60 && Color.green(frame) < 60);

        assertNull(BitmapCache.getBitmap("b1c2p2"));
        assertTrue(BitmapCache.putBitmap("b1c2p2", bitmap));
        assertSame(bitmap, BitmapCache.getBitmap("b1c2p2"));
        assertTrue(!BitmapCache.putBitmap("b1c2p3", null));
    }
}
