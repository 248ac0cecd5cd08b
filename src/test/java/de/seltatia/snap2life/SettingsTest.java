/*
 * Checks that the settings screen's toggles survive a restart and that defaults are written only
 * once. Each test launches AugRealActivity through Device, takes it through pause, stop and
 * destroy, and relaunches it. It then reads the static AugRealActivity.settings, the toggles on
 * the Screen4Subview that barButton5 opens, or the settings table itself.
 */
package de.seltatia.snap2life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.View;
import android.widget.ToggleButton;

import de.seltatia.snap2life.activities.AugRealActivity;
import de.seltatia.snap2life.activities.subviews.Screen4Subview;
import de.seltatia.snap2life.db.DBHelper;
import de.seltatia.snap2life.settings.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;

import tr.com.dortevik.vooh.R;

@RunWith(AppTestRunner.class)
public class SettingsTest {
    @Test
    public void togglesAreSavedAndRestoredOnTheNextStart() {
        ActivityController<AugRealActivity> first = Device.launch();
        AugRealActivity activity = first.get();
        Device.ready(activity);
        activity.findViewById(R.id.barButton5).performClick();
        View settings = Device.shown(activity, Screen4Subview.class);
        // The AR row stays invisible, in line with isSettingAr() being false in the defaults test.
        assertEquals(View.INVISIBLE, settings.findViewById(R.id.settingsAr).getVisibility());
        ((ToggleButton) settings.findViewById(R.id.settingsSoundToggle)).setChecked(false);
        ((ToggleButton) settings.findViewById(R.id.settings2fsToggle)).setChecked(false);
        // The full shutdown runs before the relaunch, so anything the activity saves on its way
        // out is written before the next start reads it.
        first.pause().stop().destroy();

        AugRealActivity next = Device.relaunch().get();
        Settings restored = AugRealActivity.settings;
        // Sound and two-finger snap were switched off, while GPS was not touched and must keep its
        // default of on.
        assertFalse(restored.isSettingSound());
        assertFalse(restored.isSettingTwoFingerSnap());
        assertTrue(restored.isSettingGps());
        next.findViewById(R.id.barButton5).performClick();
        View shown = Device.shown(next, Screen4Subview.class);
        // The reopened screen must show the restored values in its toggles, not only in the
        // Settings object.
        assertFalse(((ToggleButton) shown.findViewById(R.id.settingsSoundToggle)).isChecked());
        assertTrue(((ToggleButton) shown.findViewById(R.id.settingsGpsToggle)).isChecked());
    }

    @Test
    public void defaultsAreInsertedOnTheFirstStartOnly() {
        ActivityController<AugRealActivity> first = Device.launch();
        Settings defaults = AugRealActivity.settings;
        assertTrue(defaults.isSettingTwoFingerSnap() && defaults.isSettingGps() && defaults.isSettingSound());
        assertFalse("the AR row is switched off in a build without AR", defaults.isSettingAr());
        first.pause().stop().destroy();
        Device.relaunch();

        // Counts the rows of the settings table through DBHelper, with the first activity as
        // context; a count of one shows that the relaunch added no second set of defaults.
        Cursor rows = new DBHelper(first.get()).getReadableDatabase().rawQuery("SELECT * FROM settings", null);
        assertEquals(1, rows.getCount());
        rows.close();
    }
}
