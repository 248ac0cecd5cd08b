/*
 * Builds the settings screen: it inflates a layout with four rows (two-finger snap, GPS, sound,
 * AR), each holding a toggle, and keeps those toggles in step with the shared
 * AugRealActivity.settings object. On construction the toggles are set from the stored settings;
 * afterwards each toggle change writes its value into that object and persists the whole object
 * through DBHelper.saveSettings. The GPS toggle also starts or stops DeviceInfoManager polling
 * when its value actually changes. deactivate2FS and deactivateAR force a setting off, hide its
 * row and save.
 */
package de.seltatia.snap2life.activities.subviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import de.seltatia.snap2life.AppConstants;
import de.seltatia.snap2life.DeviceInfoManager;
import de.seltatia.snap2life.activities.AugRealActivity;
import de.seltatia.snap2life.db.DBHelper;

import tr.com.dortevik.vooh.R;

public class Screen4Subview extends RelativeLayout {

    private Context context = null;

    public Screen4Subview(Context context) {
        super(context);

        this.context = context;
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and then added as a child, so the findViewById calls below
        // reach the layout's children through this view.
        RelativeLayout screen4View = (RelativeLayout) inflater.inflate(R.layout.subview4, null);
        addView(screen4View);

        settings2fs = (RelativeLayout) findViewById(R.id.settings2fs);
        settingsGps = (RelativeLayout) findViewById(R.id.settingsGps);
        settingsSound = (RelativeLayout) findViewById(R.id.settingsSound);
        settingsAr = (RelativeLayout) findViewById(R.id.settingsAr);

        toggle2fs = (ToggleButton) findViewById(R.id.settings2fsToggle);
        toggle2fs.setOnCheckedChangeListener(new Toggle2FSOnCheckedListener());
        toggleGps = (ToggleButton) findViewById(R.id.settingsGpsToggle);
        toggleGps.setOnCheckedChangeListener(new ToggleGpsOnCheckedListener());
        toggleSound = (ToggleButton) findViewById(R.id.settingsSoundToggle);
        toggleSound.setOnCheckedChangeListener(new ToggleSoundOnCheckedListener());
        toggleAr = (ToggleButton) findViewById(R.id.settingsArToggle);
        toggleAr.setOnCheckedChangeListener(new ToggleArOnCheckedListener());

        // Created after the listeners are attached but before any setChecked call: every listener
        // saves through dbHelper, so checking a toggle earlier would reach a null helper.
        dbHelper = new DBHelper(context);

        // read settings and set them to interface
        if (AugRealActivity.settings.isSettingTwoFingerSnap()) {
            toggle2fs.setChecked(true);
        }

        if (AugRealActivity.settings.isSettingGps()) {
            toggleGps.setChecked(true);
        }

        if (AugRealActivity.settings.isSettingSound()) {
            toggleSound.setChecked(true);
        }

        if (AugRealActivity.settings.isSettingAr()) {
            toggleAr.setChecked(true);
        }
        // hide the AR setting if AR is not enabled for this build
        if (!AppConstants.CONF_AR_ACT) {
            deactivateAR();
        }

    }

    public Screen4Subview(Context context, AttributeSet attrs) {
        super(context);
    }

    /**
     * Forces the setting off and saves it; INVISIBLE hides the row but keeps its space in the
     * layout. The toggle itself is not unchecked.
     */
    public void deactivate2FS() {
        AugRealActivity.settings.setSettingTwoFingerSnap(false);
        settings2fs.setVisibility(INVISIBLE);
        dbHelper.saveSettings(AugRealActivity.settings);
    }
    
    public void deactivateAR() {
        AugRealActivity.settings.setSettingAr(false);
        settingsAr.setVisibility(INVISIBLE);
        dbHelper.saveSettings(AugRealActivity.settings);
    }
    

    private class Toggle2FSOnCheckedListener implements CompoundButton.OnCheckedChangeListener {
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            AugRealActivity.settings.setSettingTwoFingerSnap(isChecked);
            dbHelper.saveSettings(AugRealActivity.settings);
        }
    }


    private class ToggleGpsOnCheckedListener implements CompoundButton.OnCheckedChangeListener {
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            // Compares against the stored value before it is overwritten, so polling changes only
            // on a real transition: stored on and unchecked stops it, stored off and checked
            // starts it, and an equal value, as when the constructor checks the toggle, touches
            // nothing.
            if (AugRealActivity.settings.isSettingGps() && !isChecked) {
                DeviceInfoManager.stopGpsPolling();
            }

            if (!AugRealActivity.settings.isSettingGps() && isChecked) {
                DeviceInfoManager.startGpsPolling();
            }

            AugRealActivity.settings.setSettingGps(isChecked);
            dbHelper.saveSettings(AugRealActivity.settings);
        }
    }
    
    private class ToggleArOnCheckedListener implements CompoundButton.OnCheckedChangeListener {
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            AugRealActivity.settings.setSettingAr(isChecked);
            dbHelper.saveSettings(AugRealActivity.settings);
        }
    }
    
    /**
     * Shows errorMsg as a long toast when run; it carries its own context so it can be posted to
     * another thread's queue.
     */
    final class UIThreadPainter implements Runnable {
        String errorMsg = "";
        Context context = null;

        public UIThreadPainter(Context c, String s) {
            errorMsg = s;
            context = c;
        }

        public void run() {
            Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
        }
    }

    private class ToggleSoundOnCheckedListener implements CompoundButton.OnCheckedChangeListener {
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            AugRealActivity.settings.setSettingSound(isChecked);
            dbHelper.saveSettings(AugRealActivity.settings);
        }

    }

    /**
     * Each save stores the whole settings object, so every toggle change also persists the other
     * three values as they stand in AugRealActivity.settings.
     */
    private DBHelper dbHelper;
    private RelativeLayout settings2fs;
    private RelativeLayout settingsGps;
    private RelativeLayout settingsSound;
    private RelativeLayout settingsAr;

    private ToggleButton toggle2fs;
    private ToggleButton toggleGps;
    private ToggleButton toggleSound;
    private ToggleButton toggleAr;


}
