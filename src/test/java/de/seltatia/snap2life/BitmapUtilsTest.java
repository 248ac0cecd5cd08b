/*
 * Checks the picture helpers of BitmapUtils on a synthetic 640x480 NV21 frame: grey decoding, the
 * crop that maps screen corners onto the rotated picture, resizing that keeps aspect, rotation by
 * orientation code and a JPEG round trip. Expected pixels follow from the luminance rule of
 * frame(), so each assertion traces back to one source column.
 */
package de.seltatia.snap2life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Color;

import de.seltatia.snap2life.utils.BitmapUtils;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class BitmapUtilsTest {
    /** A 640x480 NV21 frame whose luminance is x / 4 in the left half and 200 in the right half. */
    private static byte[] frame() {
        // 640*480 luma bytes plus half as much for the interleaved chroma, which stays zero; only
        // the Y plane is filled.
        byte[] yuv = new byte[640 * 480 * 3 / 2];
        for (int y = 0; y < 480; y++) {
            for (int x = 0; x < 640; x++) {
                // Left half runs 0..79 (x=80 gives 20 = 0x14); right half is 200 = 0xC8.
                yuv[y * 640 + x] = (byte) (x < 320 ? x / 4 : 200);
            }
        }
        return yuv;
    }

    @Test
    public void nv21LuminanceBecomesOpaqueGrey() {
        Bitmap grey = BitmapUtils.decodeYUVByteArray(frame(), 640, 480);
        // (80,10) lies in the left half: luma 80/4 = 20, 0x14 in each channel.
        assertEquals(0xFF141414, grey.getPixel(80, 10));
        assertEquals(0xFFC8C8C8, grey.getPixel(600, 470));
    }

    @Test
    public void cropMapsScreenCornersOntoTheRotatedPicture() {
        // Screen 480x640 portrait; corners as the two-finger rule leaves them: (larger x, smaller y), (smaller x, larger y).
        Bitmap preview = BitmapUtils.decodeAndCropYUVByteArray(frame(), 640, 480, 480, 640, 400, 100, 100, 300);
        // Width 200 is the span of screen y (100..300) and height 300 that of screen x (100..400),
        // since the picture is turned a quarter against the screen.
        assertEquals(200, preview.getWidth());
        assertEquals(300, preview.getHeight());
        // Screen y 100 becomes picture x 100, whose luma is 100/4 = 25 = 0x19.
        assertEquals("screen y becomes picture x", 0xFF191919, preview.getPixel(0, 0));
        // a 4:3 sensor under a 16:9 screen: screen x scales by 480/360, screen y by 640/640
        Bitmap wide = BitmapUtils.decodeAndCropYUVByteArray(frame(), 640, 480, 360, 640, 300, 100, 60, 300);
        assertEquals(200, wide.getWidth());
        // Height 320 = (300 - 60) * 480/360 = 240 * 4/3; width 200 = (300 - 100) * 640/640.
        assertEquals(320, wide.getHeight());
        assertEquals(0xFF191919, wide.getPixel(0, 0));

        Bitmap picture = BitmapUtils.decodeYUVByteArray(frame(), 640, 480);
        // cropBitmap on the decoded picture must agree with the YUV crop for the same corners.
        Bitmap cropped = BitmapUtils.cropBitmap(picture, 480, 640, 400, 100, 100, 300);
        assertEquals(200, cropped.getWidth());
        assertEquals(300, cropped.getHeight());
        assertEquals(0xFF191919, cropped.getPixel(0, 0));
    }

    @Test
    public void resizeKeepsAspectAndRotationFollowsTheOrientationCode() {
        Bitmap large = Bitmap.createBitmap(4000, 3000, Bitmap.Config.ARGB_8888);
        Bitmap resized = BitmapUtils.resizeBitmap(large, 1000, 1000, true);
        assertEquals(1000, resized.getWidth());
        // 4000x3000 into 1000x1000 scales by 1000/4000 = 0.25: 1000x750.
        assertEquals(750, resized.getHeight());
        Bitmap small = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // A bitmap already inside the bounds comes back as the same instance, not a copy.
        assertSame(small, BitmapUtils.resizeBitmap(small, 100, 100, true));

        Bitmap marked = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        marked.setPixel(0, 0, Color.RED);
        Bitmap portrait = BitmapUtils.resizeAndRotateBitmap(marked, 400, 400, true, 1);
        // Code 1 gives a portrait result: 800x600 fitted to 400x400 and turned a quarter is
        // 300x400; code 3 stays landscape, 400x300.
        assertEquals(300, portrait.getWidth());
        assertEquals(400, portrait.getHeight());
        assertEquals(400, BitmapUtils.resizeAndRotateBitmap(marked, 400, 400, true, 3).getWidth());
        // The red corner at (0,0) lands at (799,599) for code 4, a half turn, and at (0,799) of a
        // 600x800 picture for code 2, a quarter turn.
        assertEquals(Color.RED, BitmapUtils.rotateBitmap(marked, 4).getPixel(799, 599));
        assertEquals(Color.RED, BitmapUtils.rotateBitmap(marked, 2).getPixel(0, 799));
    }

    @Test
    public void jpegOutDecodesBack() {
        Bitmap grey = BitmapUtils.decodeYUVByteArray(frame(), 640, 480);
        Bitmap back = BitmapUtils.decodeByteArray(BitmapUtils.createJPG(grey));
        assertEquals(640, back.getWidth());
        // JPEG is lossy, so the red channel is compared with 200 within 3.
        assertEquals(200, Color.red(back.getPixel(600, 240)), 3);
    }
}
