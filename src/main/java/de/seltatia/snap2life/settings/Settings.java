/*
 * Keeps the app's snap options and the currently chosen category and subcategory indices in one
 * shared in-memory object reached through static accessors. instance() creates that object lazily
 * on first call, while getInstance and setInstance read and replace the same static field
 * directly. All flags start false.
 */
package de.seltatia.snap2life.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Settings {

    public static final String PREFS_NAME = "modusPrefs";

    /**
     * Shared by instance(), getInstance() and setInstance(). The public constructor can still make
     * separate objects that these calls never see.
     */
    private static Settings instance = null;

    //General settings for snap
    private boolean settingTwoFingerSnap = false;

    private boolean settingHistoric = false;
    private boolean settingGps = false;
    private boolean settingSound = false;
    private boolean settingAr = false;

    /**
     * Starts at -1, while the subcategory index starts at 0, and neither setter checks the range.
     */
    private int currentCategoryIndex = -1;
    private int currentSubcategoryIndex = 0;

    public Settings() {
        super();
    }

    public static Settings instance() {
        if (instance == null) {
            instance = new Settings();
        }
        return instance;
    }

    /**
     * Uses the default shared preferences of ctx. commit() runs synchronously and blocks the
     * calling thread until the write returns.
     */
    public void save(Context ctx) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = settings.edit();

        editor.commit();
    }

    public int getCurrentCategoryIndex() {
        return currentCategoryIndex;
    }

    public void setCurrentCategoryIndex(int currentCategoryIndex) {
        this.currentCategoryIndex = currentCategoryIndex;
    }

    public int getCurrentSubcategoryIndex() {
        return currentSubcategoryIndex;
    }

    public void setCurrentSubcategoryIndex(int currentSubcategoryIndex) {
        this.currentSubcategoryIndex = currentSubcategoryIndex;
    }

    public boolean isSettingTwoFingerSnap() {
        return settingTwoFingerSnap;
    }

    public void setSettingTwoFingerSnap(boolean settingTwoFingerSnap) {
        this.settingTwoFingerSnap = settingTwoFingerSnap;
    }

    public boolean isSettingHistoric() {
        return settingHistoric;
    }

    public void setSettingHistoric(boolean settingHistoric) {
        this.settingHistoric = settingHistoric;
    }

    public boolean isSettingGps() {
        return settingGps;
    }

    public void setSettingGps(boolean settingGps) {
        this.settingGps = settingGps;
    }

    public boolean isSettingSound() {
        return settingSound;
    }

    public void setSettingSound(boolean settingSound) {
        this.settingSound = settingSound;
    }

    public boolean isSettingAr() {
        return settingAr;
    }

    public void setSettingAr(boolean settingAr) {
        this.settingAr = settingAr;
    }

    /**
     * Unlike instance(), this never creates an object, so it returns null before the first
     * instance() or setInstance call.
     */
    public static Settings getInstance() {
        return Settings.instance;
    }

    /**
     * Replaces the shared object. Passing null makes the next instance() call build a fresh one
     * with all defaults.
     */
    public static void setInstance(Settings instance) {
        Settings.instance = instance;
    }

    public static String getPREFS_NAME() {
        return PREFS_NAME;
    }
}
