/*
 * Drives a snap from start to finish against the MatchService that Device.matchService() returns.
 * The first test uses the service's gate latch to hold its answers, which keeps the loading screen
 * up for inspection. It then releases them and checks the four recorded requests for path,
 * authorization, subcategory, a shared request group and the unset GPS. The second test makes
 * autofocus fail once and checks that a later snap still reaches the result screen.
 */
package de.seltatia.snap2life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import de.seltatia.snap2life.activities.AugRealActivity;
import de.seltatia.snap2life.activities.subviews.LoadingSubview;
import de.seltatia.snap2life.activities.subviews.ResultSubview;
import de.seltatia.snap2life.ui.BarAnimationView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import matchservice.MatchService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowMediaPlayer;

import tr.com.dortevik.vooh.R;

@RunWith(AppTestRunner.class)
public class SnapTest {
    @Test
    public void snapSendsThreeFramesAndThePictureWhileLoading() throws Exception {
        MatchService service = Device.matchService();
        // handle() waits on this latch before it answers, so the loading screen stays up until the
        // countDown below.
        service.gate = new CountDownLatch(1);
        List<MediaPlayer> players = new ArrayList<>();
        // Collects each MediaPlayer that Robolectric creates; the first one must be playing once
        // the loading screen shows.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        AugRealActivity activity = Device.launchAndSnap(10, false);
        Device.await(() -> Device.shown(activity, LoadingSubview.class) != null);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
        View loading = Device.shown(activity, LoadingSubview.class);
        assertNotNull(((ImageView) loading.findViewById(R.id.subview_loading_image)).getDrawable());
        RelativeLayout animationFrame = loading.findViewById(R.id.subview_loading_ll);
        assertTrue(((BarAnimationView) animationFrame.getChildAt(0)).isAnimate());
        // While loading, barButton3 shows the cancel selector and stays enabled, while barButton1
        // is disabled.
        assertEquals(R.drawable.cancel_button_selector,
                shadowOf(((ImageView) activity.findViewById(R.id.barButton3)).getDrawable()).getCreatedFromResId());
        assertTrue(!activity.findViewById(R.id.barButton1).isEnabled() && activity.findViewById(R.id.barButton3).isEnabled());

        service.gate.countDown();
        // handle() records a request only after the gate opens, so this waits for all four
        // requests: three frames and the picture.
        Device.await(() -> Device.shown(activity, ResultSubview.class) != null && service.requests.size() == 4);
        // Keeps only the digits of the Modus-Request-Group value; for example, value="42" gives
        // 42.
        String group = service.requests.get(0).metadata.replaceAll("(?s).*key=\"Modus-Request-Group\" value=\"(\\d+)\".*", "$1");
        for (MatchService.Request request : service.requests) {
            assertEquals("/modus/rest/api2/query/best/VOOH_TR", request.path);
            // The lookup key is spelled Modus-authorization because the JDK HTTP server stores
            // header names with only the first letter upper case.
            assertEquals(java.util.Base64.getEncoder().encodeToString("USERNAME:PASSWORD".getBytes()), request.headers.get("Modus-authorization"));
            assertTrue(request.metadata.contains("<subcat>VOOH_TR</subcat>"));
            assertTrue(request.metadata.contains("value=\"" + group + "\""));
            assertTrue("no location yet", request.metadata.contains("key=\"Modus-Gps\" value=\"0,0\""));
        }
    }

    @Test
    public void aFailedAutofocusLeavesTheShutterReady() throws Exception {
        Device.matchService();
        AugRealActivity activity = Device.launch().get();
        Device.ready(activity);
        PictureCamera.autoFocusFailure = new RuntimeException("autoFocus failed");
        try {
            activity.findViewById(R.id.barButton3).performClick();
        } finally {
            // Cleared in finally because the field is static, so the failure can't carry over into
            // the snap below or into later tests.
            PictureCamera.autoFocusFailure = null;
        }
        Device.await(() -> activity.findViewById(R.id.barButton1).isEnabled());

        Device.snap(activity, 10, false);
        Device.await(() -> Device.shown(activity, ResultSubview.class) != null);
    }
}
