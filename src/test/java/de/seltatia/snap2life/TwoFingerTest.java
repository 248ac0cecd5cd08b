/*
 * Feeds hand-built two-pointer MotionEvents to AugRealActivity. touch() builds and sends one
 * event, frame() puts two fingers down, and lift() raises them in reverse order. The first test
 * lifts a 200 by 200 frame, fires the camera's autofocus callback and checks that every request is
 * flagged as a two-finger snap. The second test checks the side lengths and the order of the
 * stored corners. It also checks that a frame that is too small neither crops nor focuses.
 */
package de.seltatia.snap2life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.InputDevice;
import android.view.MotionEvent;

import de.seltatia.snap2life.activities.AugRealActivity;
import de.seltatia.snap2life.activities.subviews.ResultSubview;

import matchservice.MatchService;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Two fingers draw a crop frame on the preview; lifting them within the timer window snaps it. */
@RunWith(AppTestRunner.class)
public class TwoFingerTest {
    /**
     * Makes one pointer for each x,y pair in xy, with ids 0, 1 and so on in order; an odd last
     * value is dropped by the integer division.
     */
    private static void touch(AugRealActivity activity, int action, int... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    /**
     * Pointer index 1 is placed in the action's index bits, so getActionMasked() gives
     * ACTION_POINTER_DOWN and getActionIndex() gives 1.
     */
    private static final int SECOND_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    private static final int SECOND_UP = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

    private static void frame(AugRealActivity activity, int x0, int y0, int x1, int y1) {
        touch(activity, MotionEvent.ACTION_DOWN, x0, y0);
        touch(activity, SECOND_DOWN, x0, y0, x1, y1);
    }

    private static void lift(AugRealActivity activity, int x0, int y0, int x1, int y1) {
        touch(activity, SECOND_UP, x0, y0, x1, y1);
        touch(activity, MotionEvent.ACTION_UP, x0, y0);
    }

    @Test
    public void liftingTwoFingersSnapsTheCroppedArea() throws Exception {
        MatchService service = Device.matchService();
        AugRealActivity activity = Device.launch().get();
        Device.ready(activity);
        Device.previewFrame(activity, 10, false);
        PictureCamera.picture = Device.jpeg(10, false);

        frame(activity, 50, 300, 250, 100);
        lift(activity, 50, 300, 250, 100);
        assertTrue(activity.isCrop());
        Camera camera = Device.preview(activity).camera;
        // Robolectric's shadow camera only stores the autofocus callback, so the test fires it by
        // hand and reports success.
        shadowOf(camera).invokeAutoFocusCallback(true, camera);

        Device.await(() -> Device.shown(activity, ResultSubview.class) != null);
        assertFalse(service.requests.isEmpty());
        for (MatchService.Request request : service.requests) {
            assertTrue(request.metadata.contains("key=\"Modus-2fs\" value=\"true\""));
        }
    }

    @Test
    public void cornersAreSwappedANarrowSideFreezesAndSmallFramesDoNotSnap() {
        AugRealActivity activity = Device.launch().get();
        Device.ready(activity);
        Camera camera = Device.preview(activity).camera;

        // The sides are the absolute differences: 100 - 40 = 60 wide and 400 - 370 = 30 high.
        frame(activity, 100, 400, 40, 370);
        assertEquals(60, activity.sideWidth);
        assertEquals(30, activity.sideHeight);
        lift(activity, 100, 400, 40, 370);
        // A 60 by 30 frame is too small: lifting the fingers neither turns on crop nor asks the
        // camera to focus.
        assertFalse(activity.isCrop());
        assertFalse(shadowOf(camera).hasRequestedAutoFocus());

        frame(activity, 100, 400, 300, 150);
        // Index 0 holds the second finger at (300, 150) and index 1 holds the first finger at
        // (100, 400).
        assertEquals(300, activity.getFingers()[0].x);
        assertEquals(150, activity.getFingers()[0].y);
        assertEquals(100, activity.getFingers()[1].x);
        assertEquals(400, activity.getFingers()[1].y);
        // Moving the second finger to (130, 150) would make the width 130 - 100 = 30, which is
        // refused, while the new height of 400 - 150 = 250 is taken.
        touch(activity, MotionEvent.ACTION_MOVE, 100, 400, 130, 150);
        assertEquals("the too narrow side keeps its last width", 200, activity.sideWidth);
        assertEquals(250, activity.sideHeight);
        assertNotNull(activity.getFingers());
    }
}
