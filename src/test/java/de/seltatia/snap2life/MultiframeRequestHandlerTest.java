/*
 * Tests how MultiframeRequestHandler settles the several outcomes of one snap into a single view.
 * Each handler is built against a live activity, and its private requestCountdownForPrompt is set
 * by reflection to the number of outstanding requests. The tests then report errors and matches in
 * chosen orders and check which subview appears. An error must wait until every request has
 * reported, the first match must win over anything after it, and abort must discard every later
 * report.
 */
package de.seltatia.snap2life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import de.seltatia.snap2life.activities.AugRealActivity;
import de.seltatia.snap2life.activities.subviews.ErrorSubview;
import de.seltatia.snap2life.activities.subviews.ResultSubview;
import de.seltatia.snap2life.connection.MultiframeRequestHandler;
import de.seltatia.snap2life.serializer.error.Error;
import de.seltatia.snap2life.serializer.error.Field;
import de.seltatia.snap2life.serializer.objdef.ObjDef;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;

import tr.com.dortevik.vooh.R;

/** The outcomes of one snap's requests: which one the activity shows. */
@RunWith(AppTestRunner.class)
public class MultiframeRequestHandlerTest {
    /**
     * Passing null for both the preview and the last argument and setting the countdown directly
     * leaves only the handler's reporting logic under test.
     */
    private static MultiframeRequestHandler pending(AugRealActivity activity, int requests) {
        MultiframeRequestHandler handler = new MultiframeRequestHandler(activity, null, null);
        ReflectionHelpers.setField(handler, "requestCountdownForPrompt", requests);
        return handler;
    }

    /**
     * Builds an Error with one field holding the message, since the error view reads its text from
     * that field.
     */
    private static Error error(String message) {
        Error error = new Error();
        Field field = new Field();
        field.setMsg(message);
        error.getFields().getField().add(field);
        return error;
    }

    /**
     * Only the title is set; the rest of the ObjDef stays as its constructor leaves it.
     */
    private static ObjDef match(String title) {
        ObjDef objDef = new ObjDef();
        objDef.getInfos().setTitle(title);
        return objDef;
    }

    @Test
    public void anErrorShowsOnlyAfterEveryRequestReported() {
        AugRealActivity activity = Device.launch().get();
        MultiframeRequestHandler handler = pending(activity, 3);
        handler.showFrameRequestError(error("one"));
        handler.showFrameRequestError(error("two"));
        // Awaiting a condition that is already true lets queued work run, so an error view would
        // have appeared by now if two reports were enough.
        Device.await(() -> true);
        assertNull(Device.shown(activity, ErrorSubview.class));

        // The third report ends the countdown of 3, and the error view shows the latest message,
        // "three", not the first.
        handler.showFrameRequestError(error("three"));
        Device.await(() -> Device.shown(activity, ErrorSubview.class) != null);
        TextView message = (TextView) ((android.widget.LinearLayout) Device.shown(activity, ErrorSubview.class)
                .findViewById(R.id.errorContent)).getChildAt(1);
        assertEquals("three", message.getText().toString());
    }

    @Test
    public void theFirstMatchWinsOverLaterMatchesAndErrors() {
        AugRealActivity activity = Device.launch().get();
        MultiframeRequestHandler handler = pending(activity, 3);
        handler.showFrameRequestError(error("one"));
        // The first match arrives after one error; the second match and the later error must
        // change nothing.
        handler.foundMatch(match("first"));
        handler.foundMatch(match("second"));
        handler.showFrameRequestError(error("three"));
        Device.await(() -> Device.shown(activity, ResultSubview.class) != null);
        assertNull(Device.shown(activity, ErrorSubview.class));
        // The activity's appState must read 2 once the match has won.
        assertEquals(2, activity.appState);
    }

    @Test
    public void aFailedPictureWaitsForTheFramesStillPending() throws Exception {
        Device.matchService();
        AugRealActivity activity = Device.launch().get();
        // A real preview is passed here so onPictureTaken can send the picture; the countdown of 1
        // leaves one frame request pending besides that picture.
        MultiframeRequestHandler handler = new MultiframeRequestHandler(activity, Device.preview(activity), null);
        ReflectionHelpers.setField(handler, "requestCountdownForPrompt", 1);
        handler.onPictureTaken(Device.jpeg(235, true), null);
        // The test waits until the picture's failed request has been stored in lastError; because
        // a frame is still pending, no error view may appear yet.
        Device.await(() -> ReflectionHelpers.getField(handler, "lastError") != null);

        // The pending frame then matches, and that match must win over the stored error, so only
        // the result view may show.
        handler.foundMatch(match("frame"));
        Device.await(() -> Device.shown(activity, ResultSubview.class) != null || Device.shown(activity, ErrorSubview.class) != null);
        assertNull(Device.shown(activity, ErrorSubview.class));
    }

    @Test
    public void anAbortedSnapShowsNothing() {
        AugRealActivity activity = Device.launch().get();
        MultiframeRequestHandler handler = pending(activity, 1);
        // After abort, a late match and a late error must both be ignored, and the help view,
        // Screen2Subview, must still be showing.
        handler.abort();
        handler.foundMatch(match("late"));
        handler.showFrameRequestError(error("late"));
        Device.await(() -> true);
        assertNull(Device.shown(activity, ResultSubview.class));
        assertNull(Device.shown(activity, ErrorSubview.class));
        assertNotNull(Device.shown(activity, de.seltatia.snap2life.activities.subviews.Screen2Subview.class));
    }
}
