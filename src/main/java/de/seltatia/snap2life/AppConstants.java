/*
 * Holds the app's shared constants: connection settings, string keys, preview frame limits, and
 * small integer codes grouped by frame format, orientation, field type, app state and request
 * code. Codes are unique only within their group, so 0 means PORTRAIT, READY and FIELD_TYPE_STRING
 * alike, and a value must be compared against constants of the same group.
 */
package de.seltatia.snap2life;

public class AppConstants {
	/**
	 * Like every final field here, a compile-time constant that the Java compiler copies into the
	 * classes reading it, so a change takes effect only once those classes are recompiled.
	 */
	public static final int API_VERSION = 2;

	/* Credentials for requests and to arm the framework */
	public static final String CONF_HOST = "https://tenant.service.example";
	public static final boolean CONF_SSL_ACT = true;
	public static final String CONF_PORT = "443";
	public static final boolean CONF_2FS_ACT = true;
	public static final boolean CONF_MULTIFRAME_ACT = true;
	/**
	 * The only setting here that is not final, so it is not inlined and can be switched while the
	 * app runs.
	 */
	public static boolean CONF_AR_ACT = false;
	public static final String CONF_USER = "YOUR_USER";
	public static final String CONF_PASS = "YOUR_PASSWORD";

	/**
	 * Each of these keys has a value equal to its own name, which keeps every key in this group
	 * distinct.
	 */
	public static final String REQ_ROT = "REQ_ROT";
	public static final String REQ_CROP = "REQ_CROP";
	public static final String REQ_DATA = "REQ_DATA";
	public static final String PREV_DATA = "PREV_DATA";

	/* Keys and parameter for match service */
	public static final String REQUEST_IMAGE_KEY = "image";
	public static final String REQUEST_METADATA_KEY = "metadata.xml";
	public static final String SUBCAT_KEY = "VOOH_TR";
	public static final String MATCH_STRING = "MATCH_STRING";
	public static final String ERROR_STRING = "ERROR_STRING";

	/* Number of preview frames to send to the backend */
	public static final int NUMBER_OF_PREVIEWFRAMES = 3;
	public static final int TIME_WINDOW_FOR_SENDING_PREVEWFRAMES = 800;

	/* Frame format constants */
	public static final int FRAME_FORMAT_RGB565 = 0;
	public static final int FRAME_FORMAT_RGB888 = 1;
	public static final int FRAME_FORMAT_YUV = 2;

	/* Orientation constants */
	public static final int PORTRAIT = 0;
	public static final int LANDSCAPE = 1;

	/* Data types */
	public static final int FIELD_TYPE_ERROR = -1;
	/**
	 * Together with FIELD_TYPE_ERROR at -1, which stays outside the gap-free run from 0 to 13 held
	 * by the other field types.
	 */
	public static final int FIELD_TYPE_STRING = 0;
	public static final int FIELD_TYPE_INT = 1;
	public static final int FIELD_TYPE_DOUBLE = 2;
	public static final int FIELD_TYPE_DATUM = 3;
	public static final int FIELD_TYPE_BOOLEAN = 4;
	public static final int FIELD_TYPE_MEDIA = 5;
	public static final int FIELD_TYPE_TEL = 6;
	public static final int FIELD_TYPE_MAPS = 7;
	public static final int FIELD_TYPE_BROWSER = 8;
	public static final int FIELD_TYPE_MAIL = 9;
	public static final int FIELD_TYPE_SMS = 10;
	public static final int FIELD_TYPE_VIDEO = 11;
	public static final int FIELD_TYPE_AUDIO = 12;
	public static final int FIELD_TYPE_CAM = 13;

	/* States */
	public static final int READY = 0;
	public static final int LOADING = 1;
	public static final int SHOW = 2;
	public static final int ERROR = 3;

	/* Request Codes */
	public static final int REQUEST_CODE_LOADING_ACTIVITY = 1;
	public static final int REQUEST_CODE_ERROR_POPUP_ACTIVITY = 2;

	public static final String ABOUT_URL_ACTUAL = "http://www.service.example/gallery.html";
	public static final String ABOUT_URL_IMPRESSUM = "http://www.company.example/agb";
	public static final String ABOUT_EMAIL_CONTACT = "contact@company.example";
}
