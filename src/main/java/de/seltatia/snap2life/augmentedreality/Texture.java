/*
 * Decodes an image asset into a bitmap and repacks its pixels as a flat RGBA byte array with the
 * width and height alongside, so the native renderer can use it as a texture. A failed read or a
 * failed decode is logged and yields null instead of an exception, so callers must check the
 * result.
 */
package de.seltatia.snap2life.augmentedreality;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * A texture read from the assets, kept as RGBA bytes for the native renderer.
 */
public class Texture
{
    public int mWidth;
    public int mHeight;
    /** Four bytes per pixel: red, green, blue, alpha. */
    public byte[] mData;

    /** Returns null when the asset can't be read or decoded. */
    public static Texture loadTextureFromApk(String fileName, AssetManager assets)
    {
        try
        {
            InputStream in = assets.open(fileName, AssetManager.ACCESS_BUFFER);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // Closed before the null check, so the undecodable case does not leave the stream
            // open.
            in.close();
            if (bitmap == null)
            {
                DebugLog.LOGE("Texture " + fileName + " could not be decoded");
                return null;
            }

            // getPixels fills packed ARGB ints row by row, one per pixel; a 64x64 image gives 4096
            // ints and so 16384 bytes below.
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

            Texture texture = new Texture();
            texture.mWidth = bitmap.getWidth();
            texture.mHeight = bitmap.getHeight();
            texture.mData = new byte[pixels.length * 4];
            for (int i = 0; i < pixels.length; i++)
            {
                // Android packs a pixel as 0xAARRGGBB: shifting by 16 brings red to the low byte,
                // which the byte cast keeps, and alpha, the top byte, goes last; 0x80FF2010
                // becomes FF, 20, 10, 80.
                texture.mData[i * 4] = (byte) (pixels[i] >>> 16);
                texture.mData[i * 4 + 1] = (byte) (pixels[i] >>> 8);
                texture.mData[i * 4 + 2] = (byte) pixels[i];
                texture.mData[i * 4 + 3] = (byte) (pixels[i] >>> 24);
            }
            return texture;
        }
        catch (IOException e)
        {
            DebugLog.LOGE("Texture " + fileName + " could not be read");
            return null;
        }
    }
}
