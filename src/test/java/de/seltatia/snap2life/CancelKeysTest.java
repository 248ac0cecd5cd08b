/*
 * Checks the ways back from a snap: the shutter pressed while the loading view shows cancels the
 * pending requests and returns to the bare camera, and the back key first leaves the result and
 * then finishes the activity. It also checks that each volume key moves the music stream by one
 * step. bareCamera is the resting state both tests wait for.
 */
package de.seltatia.snap2life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import de.seltatia.snap2life.activities.AugRealActivity;
import de.seltatia.snap2life.activities.subviews.LoadingSubview;
import de.seltatia.snap2life.activities.subviews.ResultSubview;

import java.util.concurrent.CountDownLatch;

import matchservice.MatchService;

import org.junit.Test;
import org.junit.runner.RunWith;

import tr.com.dortevik.vooh.R;

@RunWith(AppTestRunner.class)
public class CancelKeysTest {
    /**
     * Bare camera means only the preview is in the frame, barButton1 is enabled again and appState
     * is back to 0.
     */
    private static boolean bareCamera(AugRealActivity activity) {
        return ((RelativeLayout) activity.findViewById(R.id.previewFl)).getChildCount() == 1
                && activity.findViewById(R.id.barButton1).isEnabled() && activity.appState == 0;
    }

    @Test
    public void cancelWhileLoadingAbortsThePendingRequests() throws Exception {
        MatchService service = Device.matchService();
        // The gate holds the service's answers, so the loading view stays up long enough to
        // cancel.
        service.gate = new CountDownLatch(1);
        AugRealActivity activity = Device.launchAndSnap(10, false);
        Device.await(() -> Device.shown(activity, LoadingSubview.class) != null);

        // While loading, barButton3 acts as cancel; afterwards its icon must be the shutter again.
        activity.findViewById(R.id.barButton3).performClick();
        Device.await(() -> bareCamera(activity));
        assertEquals(R.drawable.shutter_button_selector,
                shadowOf(((ImageView) activity.findViewById(R.id.barButton3)).getDrawable()).getCreatedFromResId());

        // Releasing the gate lets the held requests finish; after all four reach the service, the
        // sleep and a last idle give late callbacks time to run, and a result that arrives after
        // the cancel must still not show.
        service.gate.countDown();
        Device.await(() -> service.requests.size() == 4);
        Thread.sleep(300);
        Device.await(() -> true);
        assertNull(Device.shown(activity, ResultSubview.class));
        assertTrue(bareCamera(activity));
    }

    @Test
    public void backLeavesTheResultThenClosesTheAppAndVolumeKeysChangeMusic() throws Exception {
        Device.matchService();
        AugRealActivity activity = Device.launchAndSnap(10, false);
        Device.await(() -> Device.shown(activity, ResultSubview.class) != null);

        // The first back closes the result view but keeps the activity; the second, on the bare
        // camera, finishes it.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Device.await(() -> bareCamera(activity));
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());

        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Volume starts at a known 5, so the two key presses are checked as exactly one step up
        // and one step down.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        int volume = 5;
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
