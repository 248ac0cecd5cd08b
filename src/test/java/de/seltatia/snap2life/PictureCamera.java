/*
 * Robolectric shadow of android.hardware.Camera that lets a test control a full picture.
 * takePicture calls the JPEG callback at once with the bytes in the static picture field, and
 * autoFocus throws the static autoFocusFailure when one is set. Both fields are static and keep
 * their values across tests until they are set again.
 */
package de.seltatia.snap2life;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

/**
 * The camera's part of a full picture: takePicture hands the JPEG callback the picture a test set;
 * autoFocus throws the failure a test set.
 */
@Implements(Camera.class)
public class PictureCamera extends ShadowCamera {
    /**
     * Starts as an empty array, so the JPEG callback never receives null.
     */
    public static byte[] picture = new byte[0];
    public static RuntimeException autoFocusFailure;

    @RealObject
    private Camera camera;

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        // The shutter and raw callbacks are never called; only the jpeg callback gets the picture,
        // synchronously and with the real camera object.
        if (jpeg != null) {
            jpeg.onPictureTaken(picture, camera);
        }
    }

    @Implementation
    @Override
    protected void autoFocus(Camera.AutoFocusCallback callback) {
        if (autoFocusFailure != null) {
            throw autoFocusFailure;
        }
        // With no failure set, focusing falls through to ShadowCamera's own behaviour.
        super.autoFocus(callback);
    }
}
