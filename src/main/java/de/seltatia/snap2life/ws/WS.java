package de.seltatia.snap2life.ws;

import de.seltatia.snap2life.utils.Base64;

import java.io.IOException;

/**
 * Web Service logic are packed in this class. All constants which are essential for proper
 * communication are present here.
 *
 */
public class WS {
    //HEADER NAMESPACES
	
	//Namespace for Modus rest api 1
    public static final String NS_API1 = "/modus/rest/api1";
	
    // Namespace for queries
    public static final String NS_QUERY = "/query";
    // Namespace for object images
    public static final String NS_OBJ = "/object";
    // Namespace for single image type
    public static final String NS_SINGLE = "/single";
    // Namespace for images
    public static final String NS_IMAGES = "/images";
    // Namespace for category
    public static final String NS_CAT = "/category";
    // Namespace for the chunk upload
    public static final String NS_CHUNKS = "/chunks";
    // Namespace for the single files
    public static final String NS_DESC = "/desc";
    // Namespace for the object name
    public static final String NS_REQ = "/request";
    // Namespace for the query's key - value array
    public static final String NS_SET = "/query";
    // Namespace for the minimal interface
    public static final String NS_MINIMAL = "/minimal";
	
	

    //The Namespace for the API 2
    public static final String NS_API2 = "/modus/rest/api2";
    // ==================API2 Specific Constants====================
	// Namespace for images for api2
    public static final String NS_API2_IMAGES = "/images";
	// Namespace for image attributes for api2
    public static final String NS_API2_IMG_PREFIX = "image";
	// Namespace for chunking for api2
    public static final String NS_API2_CHUNKS = "/chunks";
    // Namespace for query
    public static final String NS_API2_QUERY = "/query";
    //Namespace for Best Match (api2)
    public static final String NS_API2_BEST_MATCH = "/best";
    // Namespace for category
    public static final String NS_API2_CAT = "/category";
    // Namespace for the single files
    public static final String NS_API2_DESC = "/desc";
    // Namespace for the object name
    public static final String NS_API2_REQ = "/request";
    // Namespace for the query's key - value array
    public static final String NS_API2_SET = "/query";
    // Namespace for single image type
    public static final String NS_API2_SINGLE = "/single";
    // Namespace for object images
    public static final String NS_API2_OBJ = "/object";

    //HEADER FIELDS

    // Header full text search
    public static final String HD_2FS = "Modus-2fs";
    // Modus application version number
    public static final String HD_APP_VER = "Modus-App-Ver";
    // Header authorization token
    public static final String HD_AUTH = "Modus-Authorization";
    // Header GPS location
    public static final String HD_GPS = "Modus-Gps";
    // Header CHUNK Size
    public static final String HD_CHUNK_SIZE = "Modus-Chunk-Size";
    // Header date in "yyyy-MM-dd'T'k:m:s" format
    public static final String HD_CREATED = "Modus-Created";
    // Header length of HD_CREATED
    public static final String HD_CREATED_LENGHT = "Modus-Created-Length";
    // Header the GPS Accuraccy value
    public static final String HD_GPS_ACC = "Modus-Gps-Acc";
    // Header the device model
    public static final String HD_DEV_MODEL = "Modus-Dev-Model";
    // Header the device name
    public static final String HD_DEV_NAME = "Modus-Device-Name";
    // Header the device operating system
    public static final String HD_DEV_OS = "Modus-Dev-Os";
    // Header numbers of chunks
    public static final String HD_NUM_CHUNKS = "Modus-Num-Chunks";
    // Header iMEI
    public static final String HD_IMEI = "Modus-Imei";
	// Header package name on android system
    public static final String HD_PACKAGE_NAME = "Modus-Package-Name";
    // Header locale
    public static final String HD_LOCALE = "Modus-Locale";
    // Header password
    public static final String HD_PASSWORD = "Modus-Password";
    // Header group
    public static final String HD_REQUEST_GROUP = "Modus-Request-Group";
    // Header image thumbnail height
    public static final String HD_THUMB_HEIGHT = "Modus-Thumb-Height";
    // Header image thumbnail width
    public static final String HD_THUMB_WIDTH = "Modus-Thumb-Width";
    // Header username
    public static final String HD_USERNAME = "Modus-Username";
    // Header zip compression
    public static final String HD_ZIP = "Modus-Zip";


    /**
     * Encode the credentials with base64.
     *
     * @param username
     * @param password
     * @return The base64 encoded credentials.
     * @throws IOException
     */
    public static String encodeCredentials(String username, String password) throws IOException {
        // A null username or password is written as the text "null". The result is
        // "username:password", so "a" and "b" give "a:b". A colon inside the username cannot be
        // told apart from the separator.
        String toEncode = username + ":" + password;
        // getBytes uses the platform default charset, which on Android is UTF-8.
        return Base64.encodeBytes(toEncode.getBytes());
    }
}
