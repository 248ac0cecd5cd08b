package de.seltatia.snap2life.utils;

import java.io.IOException;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This class provides some tools for handling dates.
 *
 */
public class DateUtils {

    /**
     * Formats a date according to the pattern for sending to the backend
     * @param date the date
     * @return the formated String
     * @throws IOException
     */
    public static String formatDate(Date date) throws IOException {
        // "k" is hour 1-24, so midnight prints as 24. Fields are unpadded, so 09:05:07 gives
        // "9:5:7". The default time zone is used and no zone is written.
        Format formatter=new SimpleDateFormat("yyyy-MM-dd'T'k:m:s");
        return formatter.format(date);
    }
    
    /**
     * Converts a timestamp into a date object according to the string pattern
     * for parsing the date from the backend.
     * @param time the date string
     * @return a Date Object
     * @throws Exception
     */
    public static Date parseDate(String time) throws Exception{
    	// Same pattern as formatDate. A new SimpleDateFormat is built per call because the class
    	// is not thread-safe. Throws ParseException when the text does not match.
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'k:m:s");
        Date d = sdf.parse(time);  
        return d;
    }
}
