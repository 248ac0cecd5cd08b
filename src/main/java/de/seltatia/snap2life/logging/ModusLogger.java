package de.seltatia.snap2life.logging;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.Date;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public class ModusLogger {

	private String logFilePath = "";
	private FileHandler handler = null;
	private Logger logger = null;

	public ModusLogger(Context context) {
		logFilePath = context.getFilesDir().getAbsolutePath() + "/modus.log";
		logger = Logger.getAnonymousLogger();
	}

	public void log(String toLog) {

		// Every message goes to logcat under tag "Modus" first, even when the file handler cannot
		// be opened.
		Log.i("Modus", toLog);
		try {
			// With limit 1000 and count 2, the file output rotates across two files of about 1000
			// bytes each. The handler is opened once and serves every later call.
			if (handler == null) {
				handler = new FileHandler(logFilePath, 1000, 2);
				logger.addHandler(handler);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		Date now = new Date();

		LogRecord record = new LogRecord(Level.INFO,
				now.toString() + " " + toLog);
		logger.log(record);
	}

}
