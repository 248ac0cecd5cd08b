/*
 * Stand-in for the AR engine (com.qualcomm.QCAR), which no registry serves here. It tracks
 * nothing: it only walks through the engine's init progress so the app's AR status machine runs.
 * With the system property qcar.unsupported=true, init() reports that the device has no AR support.
 */
package com.qualcomm.QCAR;

import android.app.Activity;

public class QCAR {
    public static final int GL_11 = 1;
    public static final int GL_20 = 2;
    public static final int INIT_DEVICE_NOT_SUPPORTED = -2;

    private static int progress = 0;
    private static boolean initialized = false;

    /**
     * Ignores the activity and the flags, which pick the OpenGL ES version in the engine; this
     * only resets the progress.
     */
    public static void setInitParameters(Activity activity, int flags) {
        progress = 0;
    }

    /** Each call does one init step and returns the progress in percent, or a negative error code. */
    public static int init() {
        if (Boolean.getBoolean("qcar.unsupported")) {
            return INIT_DEVICE_NOT_SUPPORTED;
        }
        progress = Math.min(100, progress + 50);
        initialized = progress == 100;
        return progress;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void deinit() {
        initialized = false;
        progress = 0;
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    public static boolean requiresAlpha() {
        return false;
    }

    public static void onSurfaceCreated() {
    }

    public static void onSurfaceChanged(int width, int height) {
    }
}
