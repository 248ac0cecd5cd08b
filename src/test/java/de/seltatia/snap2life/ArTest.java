/*
 * Switches the AR mode on per test through AppConstants.CONF_AR_ACT and drives AugRealActivity
 * through QCAR start-up, shutter clicks, lifecycle changes and teardown, and tests the renderer's
 * frame decoding on its own. The tests read the renderer's private captureFrame flag by reflection
 * and feed frames with setFrameImage, since no camera delivers them here. The @After hook resets
 * the static flag and the qcar.unsupported property, because both outlive a test and would push
 * later tests into AR or into the fallback path.
 */
package de.seltatia.snap2life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.qualcomm.QCAR.QCAR;

import de.seltatia.snap2life.activities.AugRealActivity;
import de.seltatia.snap2life.activities.subviews.ErrorSubview;
import de.seltatia.snap2life.activities.subviews.LoadingSubview;
import de.seltatia.snap2life.activities.subviews.ResultSubview;
import de.seltatia.snap2life.activities.subviews.Screen2Subview;
import de.seltatia.snap2life.activities.subviews.Screen3Subview;
import de.seltatia.snap2life.activities.subviews.Screen4Subview;
import de.seltatia.snap2life.augmentedreality.AugRealRenderer;
import de.seltatia.snap2life.augmentedreality.QCARSampleGLView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;

import matchservice.MatchService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import tr.com.dortevik.vooh.R;

/** The AR mode (CONF_AR_ACT switched on at runtime): QCAR init, tracker, GL view and renderer frames. */
@RunWith(AppTestRunner.class)
public class ArTest {
    @After
    public void arOff() {
        AppConstants.CONF_AR_ACT = false;
        System.clearProperty("qcar.unsupported");
    }

    @Test
    public void arStartsThroughItsStatusMachineAndSnapsRendererFrames() throws Exception {
        MatchService service = Device.matchService();
        AppConstants.CONF_AR_ACT = true;
        ActivityController<AugRealActivity> controller = Device.launch();
        AugRealActivity activity = controller.get();
        // Screen2Subview appearing shows the start-up reached the point where QCAR is initialized
        // and the GL view and both textures are loaded.
        Device.await(() -> Device.shown(activity, Screen2Subview.class) != null);
        assertTrue(QCAR.isInitialized());
        assertNotNull(Device.shown(activity, QCARSampleGLView.class));
        assertEquals(2, activity.getTextureCount());
        assertEquals(64, activity.getTexture(1).mWidth);

        // ready clicks the shutter once to close the subview; the next click on barButton3 is then
        // the snap.
        Device.ready(activity);
        activity.findViewById(R.id.barButton3).performClick();
        // No GL thread draws here, so the loop calls onDrawFrame itself on each poll until the
        // error view shows.
        Device.await(() -> {
            activity.mRenderer.onDrawFrame(null);
            return Device.shown(activity, ErrorSubview.class) != null;
        });
        // This one snap must have reached the service as three requests before the error appeared.
        assertEquals(3, service.requests.size());

        Device.ready(activity);
        // While paused the camera takes no clicks; the same click after resume opens
        // Screen3Subview, so the guard follows the lifecycle, not the button.
        controller.pause();
        activity.findViewById(R.id.barButton4).performClick();
        assertNull("the stopped camera takes no clicks", Device.shown(activity, Screen3Subview.class));
        controller.resume();
        activity.findViewById(R.id.barButton4).performClick();
        assertNotNull(Device.shown(activity, Screen3Subview.class));
        controller.pause().stop().destroy();
        assertFalse(QCAR.isInitialized());
    }

    @Test
    public void aMatchWhileTheLoopWaitsForAFrameLeavesNoLoadingViewAfterReady() throws Exception {
        MatchService service = Device.matchService();
        // The gate holds the service's answer, so the match stays pending while the test plays
        // frames.
        service.gate = new CountDownLatch(1);
        AppConstants.CONF_AR_ACT = true;
        AugRealActivity activity = Device.launch().get();
        Device.await(() -> Device.shown(activity, Screen2Subview.class) != null);
        Device.ready(activity);
        // 320x240 RGBA frame, zero except alpha 0xff in every fourth byte from index 3: opaque
        // black.
        byte[] dark = new byte[320 * 240 * 4];
        for (int i = 3; i < dark.length; i += 4) {
            dark[i] = (byte) 0xff;
        }
        activity.findViewById(R.id.barButton3).performClick();
        // Waits until the renderer asks for a frame, then supplies one.
        Device.await(() -> ReflectionHelpers.getField(activity.mRenderer, "captureFrame"));
        activity.mRenderer.setFrameImage(dark, 320, 240, 1);
        // Waits for the next frame request, so the held match is released exactly while a capture
        // is pending.
        Device.await(() -> ReflectionHelpers.getField(activity.mRenderer, "captureFrame"));
        service.gate.countDown();
        Device.await(() -> Device.shown(activity, ResultSubview.class) != null);

        // For 1.5 s after ready, every frame request gets the dark frame; none may bring the
        // loading view back, and appState must return to 0.
        Device.ready(activity);
        long end = System.currentTimeMillis() + 1500;
        Device.await(() -> {
            if ((boolean) ReflectionHelpers.getField(activity.mRenderer, "captureFrame")) {
                activity.mRenderer.setFrameImage(dark, 320, 240, 1);
            }
            return System.currentTimeMillis() > end;
        });
        assertNull(Device.shown(activity, LoadingSubview.class));
        assertEquals(0, activity.appState);
    }

    @Test
    public void destroyedBeforeTheTrackerIsUpTearsDownWithoutTextures() {
        // Only create and destroy run, with no looper idling between them, and the activity must
        // still reach isDestroyed.
        AppConstants.CONF_AR_ACT = true;
        // the QCAR init task has not reported back: no tracker and no textures yet
        assertTrue(Robolectric.buildActivity(AugRealActivity.class).create().destroy().get().isDestroyed());
    }

    @Test
    public void deviceWithoutArFallsBackToTheCameraPreview() {
        // With qcar.unsupported set, the activity must show the not-supported message, clear
        // CONF_AR_ACT and fall back to a CameraPreview with an open camera.
        System.setProperty("qcar.unsupported", "true");
        AppConstants.CONF_AR_ACT = true;
        AugRealActivity activity = Device.launch().get();
        Device.await(() -> Device.preview(activity) != null);

        // When no alert dialog was shown the comparison gets null and fails as an assertion rather
        // than a NullPointerException.
        assertEquals(activity.getString(R.string.qcar_device_not_supported),
                ShadowAlertDialog.getLatestAlertDialog() == null ? null
                        : org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(AppConstants.CONF_AR_ACT);
        assertNotNull(Device.preview(activity).camera);
        activity.findViewById(R.id.barButton5).performClick();
        View settings = Device.shown(activity, Screen4Subview.class);
        // With AR off, the settings view hides its AR switch.
        assertEquals(View.INVISIBLE, settings.findViewById(R.id.settingsAr).getVisibility());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rendererFramesDecodeRgb565RgbaAndYuv() throws Exception {
        // A bare renderer without an activity: getFrameBitmap runs on its own thread while this
        // thread offers the frame every 5 ms until it returns, so the order of the two calls does
        // not matter.
        AugRealRenderer renderer = new AugRealRenderer();
        // Sizes for a 4x2 frame: RGB565 takes 2 bytes per pixel (16), RGBA 4 (32), YUV 12 bits
        // (12).
        byte[] rgb565 = new byte[4 * 2 * 2];
        byte[] rgba = new byte[4 * 2 * 4];
        java.util.Arrays.fill(rgba, (byte) 0xff);
        byte[] yuv = new byte[4 * 2 * 3 / 2];
        java.util.Arrays.fill(yuv, (byte) 0x80);
        byte[][] frames = {rgb565, rgba, yuv};
        // All-zero RGB565 is black, all-0xff RGBA is white, and luma 0x80 with neutral 0x80 chroma
        // is grey 0xFF808080.
        int[] expected = {Color.BLACK, Color.WHITE, 0xFF808080};
        for (int format = 0; format < 3; format++) {
            FutureTask<Bitmap> capture = new FutureTask<>(renderer::getFrameBitmap);
            new Thread(capture).start();
            while (!capture.isDone()) {
                renderer.setFrameImage(frames[format], 4, 2, format);
                Thread.sleep(5);
            }
            Bitmap frame = capture.get();
            // Format 0 keeps a 16-bit bitmap; RGBA and YUV give ARGB_8888.
            assertEquals(format == 0 ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888, frame.getConfig());
            assertEquals(4, frame.getWidth());
            assertEquals(expected[format], frame.getPixel(3, 1));
        }
    }
}
