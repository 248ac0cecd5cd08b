/*
 * Checks the first launch: the camera preview is open, the Screen2Subview help is shown with
 * barButton2 selected, and the app version and sound setting have their defaults. It also checks
 * that the bar height scales with screen density.
 */
package de.seltatia.snap2life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import de.seltatia.snap2life.activities.AugRealActivity;
import de.seltatia.snap2life.activities.subviews.Screen2Subview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import tr.com.dortevik.vooh.R;

@RunWith(AppTestRunner.class)
public class StartTest {
    @Test
    public void launcherStartsCameraWithHelpOnFirstRun() {
        AugRealActivity activity = Device.launch().get();

        assertNotNull(Device.preview(activity).camera);
        assertNotNull(Device.shown(activity, Screen2Subview.class));
        assertTrue(activity.findViewById(R.id.barButton2).isSelected());
        assertEquals("1.0", DeviceInfoManager.getAppVersion());
        assertTrue(AugRealActivity.settings.isSettingSound());
    }

    @Test
    public void barHeightIsTheBarButtonWidthOnADenseScreen() {
        // xhdpi is a density of 2, so 56 dp is 112 pixels; the 0.5 delta allows for rounding.
        RuntimeEnvironment.setQualifiers("+xhdpi");
        Device.launch();
        assertEquals(56 * 2, DeviceInfoManager.getBarHeight(), 0.5);
    }
}
