/*
 * Robolectric tests of the error view that the activity shows when a snap finds no match or its
 * request fails. Each test either runs a full snap against the match service set up through
 * Device, or builds an Error by hand and passes it straight to an ErrorSubview. It then reads the
 * children of the errorContent layout by position: the message is child 1 and action buttons
 * follow from child 2. The tests depend on that layout order, so changing how ErrorSubview fills
 * errorContent breaks them.
 */
package de.seltatia.snap2life;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.seltatia.snap2life.activities.AugRealActivity;
import de.seltatia.snap2life.activities.subviews.ErrorSubview;
import de.seltatia.snap2life.serializer.error.Action;
import de.seltatia.snap2life.serializer.error.Error;
import de.seltatia.snap2life.serializer.error.Field;

import org.junit.Test;
import org.junit.runner.RunWith;

import tr.com.dortevik.vooh.R;

/** No match and errors: the error view. */
@RunWith(AppTestRunner.class)
public class ErrorTest {
    /**
     * The error view appears only after the snap's request completes asynchronously, so this waits
     * for an ErrorSubview before looking it up again; an earlier lookup would return null.
     */
    private static LinearLayout errorContent(AugRealActivity activity) {
        Device.await(() -> Device.shown(activity, ErrorSubview.class) != null);
        return Device.shown(activity, ErrorSubview.class).findViewById(R.id.errorContent);
    }

    @Test
    public void noMatchShowsTheServiceMessageAndItsActionButton() throws Exception {
        Device.matchService();
        AugRealActivity activity = Device.launchAndSnap(235, true);
        LinearLayout content = errorContent(activity);

        assertEquals("Nothing was recognised in this picture.", ((TextView) content.getChildAt(1)).getText().toString());
        Button action = (Button) content.getChildAt(2);
        assertEquals("Show gallery", action.getText().toString());
        // The vibrator pattern is compared as an exact array, so the error feedback must keep this
        // four-step off-on pattern.
        assertArrayEquals(new long[] {0, 300, 100, 300},
                shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
        // Clicking the action must start a view of the action's URL, which is read back from the
        // next started activity.
        action.performClick();
        assertEquals("http://www.service.example/gallery.html", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void refusedCredentialsAndNoConnectionShowErrorConnection() throws Exception {
        // The service runs with credentials it does not accept, so a refused login must show the
        // same connection message as having no service at all.
        Device.matchService("someone", "else");
        AugRealActivity refused = Device.launchAndSnap(10, false);
        assertEquals(refused.getString(R.string.error_connection),
                ((TextView) errorContent(refused).getChildAt(1)).getText().toString());

        // Stopping the service sets up the offline case; both cases expect
        // R.string.error_connection and not a message from the server.
        Device.stopMatchService();
        AugRealActivity offline = Device.launchAndSnap(10, false);
        assertEquals(offline.getString(R.string.error_connection),
                ((TextView) errorContent(offline).getChildAt(1)).getText().toString());
    }

    @Test
    public void onlyTypeEightActionsGetAButton() {
        AugRealActivity activity = Device.launch().get();
        Error error = new Error();
        Field field = new Field();
        field.setMsg("message");
        // Three actions of types 8, 9 and 8 are added, and only the two type-8 ones should become
        // buttons.
        for (int type : new int[] {8, 9, 8}) {
            Action action = new Action();
            action.setType(type);
            action.setLabel("type " + type);
            field.getActions().getAction().add(action);
        }
        error.getFields().getField().add(field);

        LinearLayout content = new ErrorSubview(activity, error).findViewById(R.id.errorContent);
        // The two children before the buttons plus the two type-8 buttons make four; the type-9
        // action adds no view, so index 3 holds the second type-8 label.
        assertEquals(4, content.getChildCount());
        assertEquals("type 8", ((Button) content.getChildAt(3)).getText().toString());
    }
}
