/*
 * Tests of the result view after a snap finds a match. snapDarkPoster starts the match service,
 * readies the activity, snaps and waits for ResultSubview, then returns its feature list. The
 * tests read the title, description, thumbnail and sorted features, and click rows to check which
 * intents start. A snap with argument 240 leads to a match with a single feature, which the
 * activity opens at once without a click.
 */
package de.seltatia.snap2life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import de.seltatia.snap2life.activities.AugRealActivity;
import de.seltatia.snap2life.activities.subviews.ErrorSubview;
import de.seltatia.snap2life.activities.subviews.ResultSubview;
import de.seltatia.snap2life.serializer.objdef.Feature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import tr.com.dortevik.vooh.R;

/** A match: the result view and its features (the dark catalog entry has four, one without value). */
@RunWith(AppTestRunner.class)
public class ResultTest {
    /**
     * The order matters: the service must run before the snap, and the activity must be ready
     * before snapping; the result arrives asynchronously, hence the wait.
     */
    private static ListView snapDarkPoster(AugRealActivity activity) throws Exception {
        Device.matchService();
        Device.ready(activity);
        Device.snap(activity, 10, false);
        Device.await(() -> Device.shown(activity, ResultSubview.class) != null);
        return Device.shown(activity, ResultSubview.class).findViewById(R.id.subview_result_resultList);
    }

    /**
     * Builds the row view from the adapter and clicks it at that position, with the id equal to
     * the position, so the list's click listener sees what a tap would deliver.
     */
    private static void click(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void matchShowsTitleAndSortedFeaturesAndTheNextSnapWorks() throws Exception {
        AugRealActivity activity = Device.launch().get();
        ListView list = snapDarkPoster(activity);

        View result = Device.shown(activity, ResultSubview.class);
        assertEquals("Night poster", ((TextView) result.findViewById(R.id.titleText)).getText().toString());
        assertEquals("Concert night at the main hall.", ((TextView) result.findViewById(R.id.descText)).getText().toString());
        assertTrue(((ImageView) result.findViewById(R.id.subview_result_thumbImage)).getDrawable() != null);
        // A match vibrates once for 300 ms, unlike the error view's pattern.
        assertEquals(300, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        // Only three rows reach the adapter, in the order checked below.
        assertEquals(3, list.getAdapter().getCount());
        String[] names = new String[3];
        for (int i = 0; i < 3; i++) {
            names[i] = ((Feature) list.getAdapter().getItem(i)).getName();
        }
        assertEquals("Programme|Main hall, level 2|Tickets", String.join("|", names));
        TextView row = list.getAdapter().getView(0, null, list).findViewById(R.id.result_title_tv);
        assertEquals("Programme", row.getText().toString());

        // Row 2, Tickets, must start an ACTION_VIEW intent for its URL.
        click(list, 2);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://www.company.example/tickets", opened.getDataString());

        // Readying and snapping again shows that the activity accepts a second snap after a
        // result.
        Device.ready(activity);
        Device.snap(activity, 10, false);
        Device.await(() -> Device.shown(activity, ResultSubview.class) != null);
    }

    @Test
    public void typeMinusOneOpensNothingAndAnUnhandledUrlToastsBadUrl() throws Exception {
        AugRealActivity activity = Device.launch().get();
        ListView list = snapDarkPoster(activity);

        // Row 1 holds the type -1 feature, which must start nothing.
        click(list, 1);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // checkActivities(true) makes starting an activity fail when nothing resolves the intent,
        // so the click on row 0 takes the no-handler path and must toast R.string.bad_url.
        shadowOf(activity.getApplication()).checkActivities(true);
        click(list, 0);
        assertEquals(activity.getString(R.string.bad_url), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exactlyOneFeatureOpensAtOnceAndComingBackReturnsToReady() throws Exception {
        Device.matchService();
        ActivityController<AugRealActivity> controller = Device.launch();
        AugRealActivity activity = controller.get();
        Device.ready(activity);
        Device.snap(activity, 240, false);
        Device.await(() -> Device.shown(activity, ResultSubview.class) != null);

        // With a single feature, its URL opens without any click and isOneResult is set.
        assertEquals("http://www.company.example/offers", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isOneResult);

        // Coming back from the opened page, by pause and resume, must reset the activity to ready:
        // appState 0, bar button 1 enabled again and no result view.
        controller.pause().resume();
        Device.await(() -> activity.findViewById(R.id.barButton1).isEnabled());
        assertEquals(0, activity.appState);
        assertNull(Device.shown(activity, ResultSubview.class));

        // a later error is no result: it stays over a pause
        Device.openSurface(activity);
        Device.snap(activity, 235, true);
        Device.await(() -> Device.shown(activity, ErrorSubview.class) != null);
        controller.pause().resume();
        Device.await(() -> true);
        assertNotNull(Device.shown(activity, ErrorSubview.class));
    }

    @Test
    public void exactlyOneFeatureWithoutAHandlerToastsBadUrl() throws Exception {
        Device.matchService();
        AugRealActivity activity = Device.launch().get();
        // This is the same single-feature match, but with no activity able to handle its URL, the
        // automatic open must toast bad_url instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        Device.ready(activity);
        Device.snap(activity, 240, false);
        Device.await(() -> Device.shown(activity, ResultSubview.class) != null);
        assertEquals(activity.getString(R.string.bad_url), ShadowToast.getTextOfLatestToast());
    }
}
