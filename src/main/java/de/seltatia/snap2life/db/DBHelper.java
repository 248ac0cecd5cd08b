/*
 * Keeps the app settings as one row in a local SQLite database and converts it to and from a
 * Settings object, storing each flag as 1 or 0. The constructor opens the database for writing,
 * which makes SQLiteOpenHelper run onCreate on first use to create the tables. insertInitialData
 * must run once before saveSettings has any effect, because saveSettings only updates the row with
 * id 0 and writes nothing when that row is absent.
 */
package de.seltatia.snap2life.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import de.seltatia.snap2life.settings.Settings;

public class DBHelper extends SQLiteOpenHelper {

	private static final int DB_VER = 1;
	private static final String DB_NAME = "app_db";
	private Context context = null;

	private SQLiteDatabase appDb = null;

	private static final String SETTINGS_TABLE_NAME = "settings";
	private static final String HISTORIC_TABLE_NAME = "historic";

	/**
	 * Column order matters: insertInitialData's VALUES list and retrieveSettings' reads by
	 * position both follow it.
	 */
	private static final String DICTIONARY_SETTINGS_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ SETTINGS_TABLE_NAME
			+ " (id INTEGER, twofingersnap INTEGER, historic INTEGER," +
			"gps INTEGER, sound INTEGER, ar INTEGER);";

	private static final String DICTIONARY_HISTORIC_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ HISTORIC_TABLE_NAME + " ( TODO );";


	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VER);

		this.appDb = getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		appDb = db;
		appDb.execSQL(DICTIONARY_SETTINGS_TABLE_CREATE);
		appDb.execSQL(DICTIONARY_HISTORIC_TABLE_CREATE);

	}

	/**
	 * Empty, so raising DB_VER leaves existing tables as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public void insertInitialData() {
		// Every flag starts as 1 (on). A second call adds another row with id 0; saveSettings then
		// updates both and retrieveSettings reads whichever comes first.
		appDb.execSQL("INSERT INTO "+ SETTINGS_TABLE_NAME +" Values (0,1,1,1,1,1);");
	}

	public void saveSettings(Settings toSave) {
		ContentValues args = new ContentValues();

		args.put("id", 0);
		args.put("twofingersnap", (toSave.isSettingTwoFingerSnap()) ? 1 : 0);
		args.put("historic", (toSave.isSettingHistoric()) ? 1 : 0);
		args.put("gps", (toSave.isSettingGps()) ? 1 : 0);
		args.put("sound", (toSave.isSettingSound()) ? 1 : 0);
		args.put("ar", (toSave.isSettingAr()) ? 1 : 0);

		appDb.update(SETTINGS_TABLE_NAME, args, "id=0", null);
	}

	public Settings retrieveSettings() {
		int twoFingerSnapInt;
		int historicInt;
		int gpsInt;
		int soundInt;
		int arInt;

		Settings toReturn = null;

		if (this.appDb != null) {
			Cursor cursor = appDb.rawQuery("SELECT * FROM "
					+ SETTINGS_TABLE_NAME, null);

			if (cursor != null && cursor.moveToFirst()) {
				toReturn = new Settings();

				// Positions follow the CREATE statement; position 0 is id and is not read. Only a
				// stored 1 becomes true, so a stored 2 would read as false.
				twoFingerSnapInt = cursor.getInt(1);
				historicInt = cursor.getInt(2);
				gpsInt = cursor.getInt(3);
				soundInt = cursor.getInt(4);
				arInt = cursor.getInt(5);

				toReturn.setSettingTwoFingerSnap((twoFingerSnapInt == 1));
				toReturn.setSettingGps((gpsInt == 1));
				toReturn.setSettingHistoric((historicInt == 1));
				toReturn.setSettingSound((soundInt == 1));
				toReturn.setSettingAr((arInt == 1));

			}

			if (cursor != null) {
				cursor.close();
			}

		}

		return toReturn;
	}

}
