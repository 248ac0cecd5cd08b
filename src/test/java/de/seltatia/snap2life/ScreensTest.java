/*
 * Tests the gallery, help and about subviews reached from the bottom bar. Each test launches the
 * activity, opens a view with a bar button or uses the help view shown at start, and then checks
 * its contents. The two paging tests drive the SwipeView with a synthetic drag from swipeLeft and
 * read the resulting page. Intents started from the about view are read back from the shadow
 * activity.
 */
package de.seltatia.snap2life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import de.seltatia.snap2life.activities.AugRealActivity;
import de.seltatia.snap2life.activities.subviews.Screen1Subview;
import de.seltatia.snap2life.activities.subviews.Screen2Subview;
import de.seltatia.snap2life.activities.subviews.Screen3Subview;

import org.junit.Test;
import org.junit.runner.RunWith;

import tr.com.dortevik.vooh.R;
import uk.co.jasonfry.android.tools.ui.PageControl;
import uk.co.jasonfry.android.tools.ui.SwipeView;

/** Gallery, help and about: the views of bar buttons 1, 2 and 4. */
@RunWith(AppTestRunner.class)
public class ScreensTest {
    /**
     * Sends one drag gesture at half the view's height: down at x 250, moves from 230 to 50 in
     * steps of 20, up at 50. Event times grow with the distance moved (x 230 at 20 ms, x 50 at 200
     * ms, up at 300 ms), and this 200-pixel drag to the left moves the SwipeView one page.
     */
    private static void swipeLeft(View view) {
        long down = SystemClock.uptimeMillis();
        int y = view.getHeight() / 2;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 250, y, 0));
        for (int x = 230; x >= 50; x -= 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 250 - x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 300, MotionEvent.ACTION_UP, 50, y, 0));
    }

    @Test
    public void galleryPagesThroughTheSevenSplashImages() {
        AugRealActivity activity = Device.launch().get();
        // Bar button 1 opens the gallery, and the wait lets the view switch run.
        activity.findViewById(R.id.barButton1).performClick();
        Device.await(() -> true);

        View gallery = Device.shown(activity, Screen1Subview.class);
        SwipeView swipe = gallery.findViewById(R.id.swipe_view_screen1);
        assertTrue(activity.findViewById(R.id.barButton1).isSelected());
        // Opening the gallery must replace the help view, not stack on top of it.
        assertNull(Device.shown(activity, Screen2Subview.class));
        // The swipe container has seven children, one page per splash image, and one swipe left
        // moves from page 0 to page 1.
        assertEquals(7, swipe.getChildContainer().getChildCount());
        swipeLeft(swipe);
        assertEquals(1, swipe.getCurrentPage());
    }

    @Test
    public void helpPageControlFollowsThePage() {
        AugRealActivity activity = Device.launch().get();
        // The help view is shown at launch without any click; the wait lets it attach.
        Device.await(() -> true);

        View help = Device.shown(activity, Screen2Subview.class);
        SwipeView swipe = help.findViewById(R.id.swipe_view_screen2);
        PageControl pages = help.findViewById(R.id.page_control_screen2);
        assertEquals(4, swipe.getChildContainer().getChildCount());
        // The page control has one child per page, four in all, and must follow the swipe to page
        // 1.
        assertEquals(4, pages.getChildCount());
        assertNotNull(help.findViewById(R.id.help_title_4));
        swipeLeft(swipe);
        assertEquals(1, pages.getCurrentPage());
    }

    @Test
    public void aboutShowsVersionHidesEmptySectionsAndContacts() {
        AugRealActivity activity = Device.launch().get();
        Device.ready(activity);
        activity.findViewById(R.id.barButton4).performClick();

        View about = Device.shown(activity, Screen3Subview.class);
        assertEquals("1.0", ((TextView) about.findViewById(R.id.about_version_number)).getText().toString());
        // Section 1_5 has content and stays visible, while the empty section 1_6 is made
        // INVISIBLE, not GONE.
        assertEquals(View.VISIBLE, about.findViewById(R.id.info_section1_5).getVisibility());
        assertEquals(View.INVISIBLE, about.findViewById(R.id.info_section1_6).getVisibility());

        // The contact button wraps the mail intent in a chooser; the mail itself travels in
        // EXTRA_INTENT with the subject Feedback.
        about.findViewById(R.id.about_contact_btn).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // The impressum button opens its page through a view intent on the URL.
        about.findViewById(R.id.about_impressum_btn).performClick();
        assertEquals("http://www.company.example/agb", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
