package de.seltatia.snap2life.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import de.seltatia.snap2life.activities.AugRealActivity;

import java.io.ByteArrayOutputStream;

/**
 * This class provides some static tools for processing Bitmaps.
 *
 */
public class BitmapUtils {


    /**
     * Converts a byte array to a Bitmap object.
     *
     * @param byteArr Byte array of the image.
     * @return Converted Bitmap object.
     */
    public static Bitmap decodeByteArray(byte[] byteArr) {
        // ARGB_8888 with scaling off keeps the decoded pixels at their stored size, 4 bytes each.
        // A null result means the bytes could not be decoded.
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inDither = false;
        o.inScaled = false;
        o.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeByteArray(byteArr, 0, byteArr.length, o);
    }



    /**
     * Reads only the first width*height bytes, the luminance plane, so the result is greyscale.
     * yuv must hold at least that many bytes.
     */
    public static Bitmap decodeYUVByteArray(byte[] yuv, int width, int height) {
        int[] rgb = new int[width * height];

        for (int index = 0, yp = 0; yp < height; yp++) {
            int index0 = yp * width;
            for (int xp = 0; xp < width; xp++, index++) {
                // Masking turns the signed byte into 0..255. Without it, values above 127 would be
                // negative and spill into the alpha and colour bits.
                int y = (0xff & (yuv[index]));
                // Multiplying by 0x10101 copies the luminance into red, green and blue, e.g.
                // y=0x80 gives 0xFF808080.
                rgb[index0+xp] = 0xff000000 | ( y* 0x10101);
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        bitmap.setPixels(rgb, 0/* offset */, width /* stride */,
                0, 0, width, height);

        return bitmap;
    }


    /**
     * Requires xOffset+outWidth <= width and yOffset+outHeight <= height, or the reads leave the
     * luminance plane or the array. outWidth and outHeight must be positive for createBitmap.
     */
    private static Bitmap decodeAndCropYUVByteArray(byte[] yuv, int width, int height,
                                                    int xOffset, int yOffset,
                                                    int outWidth, int outHeight) {
        int[] rgb = new int[outWidth * outHeight];
        int index = xOffset + width*yOffset ;
            for (int yp = 0; yp < outHeight; yp++) {
                int index0 = yp * outWidth;
                for (int xp = 0; xp < outWidth; xp++) {
                int y = (0xff & (yuv[index+xp]));
                rgb[index0+xp] = 0xff000000 | ( y* 0x10101);
            }
            // Steps by the full source row width, not outWidth, to reach the same column in the
            // next row.
            index+=width;
        }

        Bitmap bitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);

        bitmap.setPixels(rgb, 0/* offset */, outWidth /* stride */,
                0, 0, outWidth, outHeight);

        return bitmap;
    }


    public static Bitmap decodeAndCropYUVByteArray(byte[] yuv, int width, int height,
                                                   int logicalScreenWidth, int logicalScreenHeight,
                                                   int x0, int y0, int x1, int y1
    ) {
        // We need to transform from physical coordinates (Sensor)
        // to logical (screen) coordinates.

        // As in cropBitmap, screen x scales to the sensor height and screen y to the sensor width.
        // For example, a 640x480 sensor and a 360x640 screen give widthRatio 480/360 ≈ 1.33 and
        // heightRatio 640/640 = 1.
        float widthRatio = (float) height / (float) logicalScreenWidth;
        float heightRatio = (float) width / (float) logicalScreenHeight;

        int startX = (int) (x0 * widthRatio);
        int startY = (int) (y0 * heightRatio);
        int endX = (int) (x1 * widthRatio);
        int endY = (int) (y1 * heightRatio);

        // Only endX and startY are clamped at zero. startX and endY pass through as computed.
        if (endX < 0) endX = 0;
        if (startY < 0) startY = 0;

        // Screen y becomes sensor x and screen x is counted back from the sensor's bottom row. The
        // crop is endY-startY wide and startX-endX high, so it is non-empty only when y1 > y0 and
        // x0 > x1.
        return decodeAndCropYUVByteArray(yuv, width, height, startY, height - startX, endY - startY, startX - endX);

    }


    /**
     * Width and height are x1-x0 and y1-y0 and must come out positive, since createBitmap rejects
     * empty regions or regions outside the source.
     */
    private static Bitmap cropBitmap(Bitmap source, int x0, int y0, int x1, int y1) {

        int outWidth = x1 - x0;
        int outHeight = y1 - y0;

        if (x1 + outWidth > source.getWidth()) {
            x1 = source.getWidth() - outWidth;
        }
        if (y0 + outHeight > source.getHeight()) {
            y0 = source.getHeight() - outHeight;
        }
        // Using >= trims the size so the region stops at least one pixel before the right and
        // bottom edges.
        if (x0 + outWidth >= source.getWidth()) outWidth = source.getWidth() - x0 - 1;
        if (y0 + outHeight >= source.getHeight()) outHeight = source.getHeight() - y0 - 1;
        // A negative origin is moved to 0 without widening the size, so less than requested is
        // covered.
        int startX = x0 < 0 ? 0 : x0;
        int startY = y0 < 0 ? 0 : y0;
        return Bitmap.createBitmap(source, startX, startY, outWidth, outHeight);
    }

    /**
     * Crops a Bitmap object.
     *
     * @param source             Source Bitmap
     * @param logicalScreenWidth Width of the logical screen
     * @param x0                 Upper left x coordinate the crop should start
     * @param y0                 Upper left y coordinate the crop should start
     * @param x1                 Lower right x coordinate the crop should end with
     * @param y1                 Lower right y coordinate the crop should end with
     * @return Cropped Bitmap
     */
    public static Bitmap cropBitmap(Bitmap source, int logicalScreenWidth, int logicalScreenHeight,
                                    int x0, int y0, int x1, int y1) {

        float sourceWidth = source.getWidth();
        float sourceHeight = source.getHeight();

        // Screen width scales to the source height and screen height to the source width. For
        // example, a 1600x1200 source and a 720x1280 screen give 1200/720 ≈ 1.67 and 1600/1280 =
        // 1.25.
        float widthRatio = sourceHeight / (float) logicalScreenWidth;
        float heightRatio = sourceWidth / (float) logicalScreenHeight;

        int startX = (int) (x0 * widthRatio);
        int startY = (int) (y0 * heightRatio);
        int endX = (int) (x1 * widthRatio);
        int endY = (int) (y1 * heightRatio);

        if (endX < 0) endX = 0;
        if (startY < 0) startY = 0;

        // Screen y becomes source x, and screen x is counted from the source's bottom edge
        // (sourceHeight - startX).
        return cropBitmap(source, startY, (int) sourceHeight - startX, endY, (int) sourceHeight - endX);
    }

    /**
     * Resizes a bitmap object.
     *
     * @param source      The source bitmap object.
     * @param reqWidth    Desired width
     * @param reqHeight   Desired height
     * @param keepAspect
     * @return The resized bitmap object.
     */
    public static Bitmap resizeBitmap(Bitmap source, int reqWidth, int reqHeight, boolean keepAspect) {
        Bitmap retVal;
        int newWidth = reqWidth;
        int newHeight = reqHeight;
        // This only shrinks. A source that already fits in reqWidth x reqHeight is returned as the
        // same instance, not a copy.
        if (source.getWidth() > reqWidth || source.getHeight() > reqHeight) {
            if (keepAspect) { // keep aspect ratio

                float wRatio = (float) reqWidth / (float) source.getWidth();
                float hRatio = (float) reqHeight / (float) source.getHeight();

                // The smaller ratio keeps both sides within bounds. For example, 4000x3000 into
                // 1000x1000 gives ratios 0.25 and 0.33, so 0.25 is used and the result is
                // 1000x750.
                if (wRatio < hRatio) {
                    newWidth = (int) (source.getWidth() * wRatio);
                    newHeight = (int) (source.getHeight() * wRatio);
                } else {
                    newWidth = (int) (source.getWidth() * hRatio);
                    newHeight = (int) (source.getHeight() * hRatio);
                }

            }

            // Without keepAspect both sides take the requested size exactly. filter=false samples
            // nearest pixels.
            retVal = Bitmap.createScaledBitmap(source, newWidth, newHeight, false);
        } else {
            retVal = source;
        }

        return retVal;
    }

    private static Bitmap rotateBitmapWithMatrix(Bitmap source, int rotation) {

        Bitmap retVal = source;

        // With rotation 0 the source instance itself is returned.
        if (rotation != 0) {
            Matrix m = new Matrix();
            m.postRotate(rotation);
            retVal = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, true);


        }

        return retVal;
    }

    private static Bitmap resizeAndRotateBitmapWithMatrix(Bitmap source, int reqWidth, int reqHeight, boolean keepAspect, int rotation) {
        // Scaling is applied before rotation, so reqWidth and reqHeight bound the unrotated image.
        // After ±90 degrees the output width and height are swapped.
        Matrix m = new Matrix();
        if (source.getWidth() > reqWidth || source.getHeight() > reqHeight) {
            float scaleX;
            float scaleY;
            if (keepAspect) { // keep aspect ratio

                float wRatio = (float) reqWidth / (float) source.getWidth();
                float hRatio = (float) reqHeight / (float) source.getHeight();
                if (wRatio < hRatio) {
                    scaleY = wRatio;
                    scaleX = scaleY;
                } else {
                    scaleY = hRatio;
                    scaleX = scaleY;
                }
            } else {
                scaleX = (float) reqWidth / (float) source.getWidth();
                scaleY = (float) reqHeight / (float) source.getHeight();
            }
            m.postScale(scaleX, scaleY);
        }

        if (rotation != 0) {

            m.postRotate(rotation);

        }
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, true);
    }

    /**
     * Converts the image orientation into degrees
     *
     * @param orientation The device orientation code of AugRealActivity
     * @return The corresponding rotations in degree
     */
    private static int orientationToRotation(final int orientation) {
        int rotation = 0;
        // Any other code, landscape normal included, yields 0, meaning no rotation.
        switch (orientation) {
            case AugRealActivity.ORIENTATION_PORTRAIT_NORMAL:
                rotation = 90;
                break;
            case AugRealActivity.ORIENTATION_PORTRAIT_INVERTED:
                rotation = -90;
                break;
            case AugRealActivity.ORIENTATION_LANDSCAPE_INVERTED:
                rotation = 180;
                break;
        }
        return rotation;
    }

    /**
     * Rotates an Bitmap object.
     *
     * @param source      Source Bitmap object.
     * @param orientation Orientation code of the Bitmap
     * @return Rotated Bitmap object.
     */
    public static Bitmap rotateBitmap(final Bitmap source, final int orientation) {
        int rotation = orientationToRotation(orientation);
        return rotateBitmapWithMatrix(source, rotation);
    }


    public static Bitmap resizeAndRotateBitmap(final Bitmap source, final int reqWidth, final int reqHeight, final boolean keepAspect, final int orientation) {
        int rotation = orientationToRotation(orientation);
        return resizeAndRotateBitmapWithMatrix(source, reqWidth, reqHeight, keepAspect, rotation);
    }


    /**
     * Converts a Bitmap object into compressed byte array of the JPEG format.
     *
     * @param bitmap Source Bitmap object.
     * @return Compressed byte array.
     */
    public static byte[] createJPG(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 90 on the JPEG 0-100 scale.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        return baos.toByteArray();
    }


}
