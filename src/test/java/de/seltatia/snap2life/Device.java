package de.seltatia.snap2life;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import de.seltatia.snap2life.activities.AugRealActivity;
import de.seltatia.snap2life.activities.CameraPreview;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import matchservice.MatchService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import tr.com.dortevik.vooh.R;

/**
 * The device's part of a run, which a phone does on its own and Robolectric does not: the match
 * service, the shutter sound, the network location provider, the camera surface and its frames.
 */
public final class Device {
    private static MatchService service;
    private static String serviceUser;

    /** The match-service stand-in, with the app's credentials. */
    public static MatchService matchService() throws Exception {
        return matchService("USERNAME", "PASSWORD");
    }

    public static synchronized MatchService matchService(String user, String password) throws Exception {
        if (service != null && (user + ":" + password).equals(serviceUser)) {
            service.requests.clear();
            return service;
        }
        stopMatchService();
        service = new MatchService(user, password);
        serviceUser = user + ":" + password;
        return service;
    }

    public static synchronized void stopMatchService() {
        if (service != null) {
            service.stop();
            service = null;
        }
    }

    /** Launches the app as the launcher does and opens its camera surface. */
    public static ActivityController<AugRealActivity> launch() {
        // each test is a fresh process: the app's statics start over
        ReflectionHelpers.setStaticField(AugRealActivity.class, "firstRun", true);
        ReflectionHelpers.setStaticField(DeviceInfoManager.class, "_instance", null);
        DeviceInfoManager.currentLocation = null;
        return relaunch();
    }

    /** Launches the app again in the same process, with the same database. */
    public static ActivityController<AugRealActivity> relaunch() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.shutter),
                new ShadowMediaPlayer.MediaInfo(200, 0));
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager shadowLocations = shadowOf(locations);
        shadowLocations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<AugRealActivity> controller =
                Robolectric.buildActivity(AugRealActivity.class, launcher).setup();
        openSurface(controller.get());
        return controller;
    }

    /** The surface callbacks that start the camera preview. */
    public static void openSurface(AugRealActivity activity) {
        CameraPreview preview = preview(activity);
        if (preview != null) {
            preview.surfaceCreated(preview.getHolder());
            preview.surfaceChanged(preview.getHolder(), 0, 320, 470);
        }
    }

    public static CameraPreview preview(Activity activity) {
        RelativeLayout frame = activity.findViewById(R.id.previewFl);
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i) instanceof CameraPreview) {
                return (CameraPreview) frame.getChildAt(i);
            }
        }
        return null;
    }

    /** One NV21 preview frame of the given grey level; its left half black when halfDark. */
    public static void previewFrame(Activity activity, int grey, boolean halfDark) {
        Camera camera = preview(activity).camera;
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        for (int row = 0; row < size.height; row++) {
            Arrays.fill(nv21, row * size.width, (row + 1) * size.width, (byte) grey);
            if (halfDark) {
                Arrays.fill(nv21, row * size.width, row * size.width + size.width / 2, (byte) 0);
            }
        }
        shadowOf(camera).invokePreviewCallback(nv21);
    }

    /** A JPEG picture of the given grey level; its left half black when halfDark. */
    public static byte[] jpeg(int grey, boolean halfDark) {
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(grey, grey, grey));
        if (halfDark) {
            for (int y = 0; y < 480; y++) {
                for (int x = 0; x < 320; x++) {
                    bitmap.setPixel(x, y, Color.BLACK);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Closes the view shown over the camera (the shutter acts as cancel) and waits for the bare camera. */
    public static void ready(AugRealActivity activity) {
        activity.findViewById(R.id.barButton3).performClick();
        await(() -> ((RelativeLayout) activity.findViewById(R.id.previewFl)).getChildCount() == 1);
    }

    /** Presses the shutter and lets the autofocus finish; frames and picture of the given grey. */
    public static void snap(AugRealActivity activity, int grey, boolean halfDark) {
        previewFrame(activity, grey, halfDark);
        PictureCamera.picture = jpeg(grey, halfDark);
        activity.findViewById(R.id.barButton3).performClick();
        Camera camera = preview(activity).camera;
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
    }

    /** Starts the app, closes the help view and snaps. */
    public static AugRealActivity launchAndSnap(int grey, boolean halfDark) {
        AugRealActivity activity = launch().get();
        ready(activity);
        snap(activity, grey, halfDark);
        return activity;
    }

    /** Idles the main looper until the condition holds (AsyncTasks run on real threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view that the activity shows over the camera, or null. */
    public static View shown(Activity activity, Class<?> type) {
        RelativeLayout frame = activity.findViewById(R.id.previewFl);
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (type.isInstance(frame.getChildAt(i))) {
                return frame.getChildAt(i);
            }
        }
        return null;
    }
}
