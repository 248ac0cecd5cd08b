/*
 * Tests that the activity polls location only while it should and sends the last fix with each
 * snap. The first test drives the lifecycle through an ActivityController and counts the listeners
 * registered on Robolectric's shadow LocationManager. The second plants a last known GPS location
 * before the snap and then reads the metadata that the match service received. Listener
 * registration must follow resume, pause and the settings toggle.
 */
package de.seltatia.snap2life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ToggleButton;

import de.seltatia.snap2life.activities.AugRealActivity;
import de.seltatia.snap2life.activities.subviews.ResultSubview;
import de.seltatia.snap2life.activities.subviews.Screen4Subview;

import matchservice.MatchService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;

import tr.com.dortevik.vooh.R;

@RunWith(AppTestRunner.class)
public class GpsTest {
    @Test
    public void pollingFollowsResumePauseAndTheToggle() {
        ActivityController<AugRealActivity> controller = Device.launch();
        AugRealActivity activity = controller.get();
        ShadowLocationManager locations = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        // After launch, exactly one listener must be registered for GPS and one for the network
        // provider.
        assertEquals(1, locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
        assertEquals(1, locations.getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).size());

        controller.pause();
        // Pausing must remove every listener; the query with no argument counts listeners across
        // all providers.
        assertTrue(locations.getLocationUpdateListeners().isEmpty());
        controller.resume();
        // Resuming registers the listeners again, and turning off the GPS toggle in the settings
        // view (bar button 5 opens Screen4Subview) must remove them while the activity stays
        // resumed.
        Device.ready(activity);
        activity.findViewById(R.id.barButton5).performClick();
        View settings = Device.shown(activity, Screen4Subview.class);
        ((ToggleButton) settings.findViewById(R.id.settingsGpsToggle)).setChecked(false);
        assertTrue(locations.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void theLastLocationTravelsWithTheSnap() throws Exception {
        MatchService service = Device.matchService();
        AugRealActivity activity = Device.launch().get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(52.5);
        fix.setLongitude(13.4);
        fix.setAccuracy(8);
        // The fix is set as the last known location, not delivered as an update, so the snap must
        // read it from the LocationManager itself.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Device.ready(activity);
        Device.snap(activity, 10, false);
        Device.await(() -> Device.shown(activity, ResultSubview.class) != null);

        // The first recorded request carries the metadata: latitude and longitude are joined by a
        // comma, and accuracy is written as a float, so 8 reads back as "8.0".
        String metadata = service.requests.get(0).metadata;
        assertTrue(metadata, metadata.contains("key=\"Modus-Gps\" value=\"52.5,13.4\""));
        assertTrue(metadata, metadata.contains("key=\"Modus-Gps-Acc\" value=\"8.0\""));
    }
}
