package de.seltatia.snap2life.utils;

/**
 * Base64 text for the credentials header.
 */
public class Base64 {
    /**
     * Standard alphabet with padding and no line breaks.
     */
    public static String encodeBytes(byte[] source) {
        return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
    }
}
