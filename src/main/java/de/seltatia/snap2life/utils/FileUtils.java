package de.seltatia.snap2life.utils;

import android.content.Context;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

/**
 * This class provides some static fields
 * and functions for handling files.
 *
 */
public class FileUtils {
	/**
	 * Extensions are always taken as the last three characters of the path; no dot is looked for.
	 */
	public static final int extensionlength=3;
    private static final String[] IMAGE_SUFFIX_LIST = new String[]{"jpg","png","tif","gif","bmp"};
    private static final String[] DOC_SUFFIX_LIST = new String[]{"doc","pdf","txt","ppd","xml","html"};
    
    /**
     * Returns the valid suffixes for an image file.
     * See the static field in {@link FileUtils}.
     * @return
     */
    public static String[] getImagesSuffix () {
    	// Returns the internal array itself, so changing an element changes the list for every
    	// caller.
    	return IMAGE_SUFFIX_LIST;
    }
    
    /**
     * Returns the valid suffixes for a normal text file.
     * See the static field in {@link FileUtils}.
     * 
     * @return
     */
    public static String[] getDocsSuffix () {
    	return DOC_SUFFIX_LIST;
    }
    
    /**
     * Checks if a filepath is a normal document.
     * A document can be pdf, doc, txt, xml or html.
     * @param filePath
     * @return
     */
    public static boolean isDoc (String filePath) {
    	boolean result = false;
    	// Null paths and paths of three characters or fewer are never documents. The comparison is
    	// case-sensitive, so "PDF" does not match.
    	if (filePath != null && filePath.length() > extensionlength) {
    		String[] suffix = FileUtils.getDocsSuffix();
    		for (int i = 0; i < suffix.length; i++) {
    			// endsWith also matches the four-letter "html", which the three-character
    			// extension never equals.
    			if (filePath.endsWith(suffix[i])){
    				result = true;
    				break;
    			}
    				
    		}
    	}
    	return result;
    }
    
    /**
     * Checks if a filepath is a proper image.
     * A image can be jpg, png, bmp, tif or gif.
     * @param filePath
     * @return
     */
    public static boolean isImage (String filePath) {
    	boolean result = false;
    	// The same rules apply to images, so an upper-case "JPG" is not an image.
    	if (filePath != null && filePath.length() > extensionlength) {
    		String[] suffix = FileUtils.getImagesSuffix();
    		String ext = FileUtils.getFileExtension(filePath);
    		for (int i = 0; i < suffix.length; i++) {
    			if (suffix[i].equals(ext)){
    				result = true;
    				break;
    			}
    				
    		}
    	}
    	return result;
    }
    
    
    /**
     * Returns the file extension for a given filepath.
     * @param filePath
     * @return
     */
    public static String getFileExtension (String filePath) {
    	String result = null;
    	// Throws for a null path or one shorter than three characters. isDoc and isImage check
    	// this first.
    	result = filePath.substring(filePath.length() - extensionlength);
    	return result;
    }    
        
    /**
     * Returns the filename without the filepath.
     * @param path
     * @return
     */
    public static String getShortPath (String path) {
    	// Splits on '/' and falls back to '\\' only when '/' yields a single token. For example,
    	// "a/b/c.jpg" gives "c.jpg" and "a/b/" gives "b". An empty path throws
    	// NoSuchElementException.
    	StringTokenizer toker = new StringTokenizer (path,"/");
    	if (toker.countTokens() == 1) {
    		toker = new StringTokenizer (path,"\\");
    	}

    		while (toker.countTokens() > 1) {
    			toker.nextToken();
    		}

    	return toker.nextToken();
    }
     
    
    /**
     * Reads a byte chunk from a byte array and returns it.
     * @param b the bytearray
     * @param start the start position
     * @param length the length
     * @return the sublet byte chunk
     */
    public static byte[] readByteChunk (byte[] b, int start, int length) {
    	// Throws ArrayIndexOutOfBoundsException when start+length exceeds b.length, and
    	// NegativeArraySizeException for a negative length.
    	byte[] toReturn = new byte[length];
    	for (int i = 0; i < length; i++) {
    		toReturn[i] = b[start + i];
    	}
    	return toReturn;
    }
    
      
    /**
     * Converts a uri into a byte array.
     * @param context the application context
     * @param uri the uri
     * @return the appropriate byte array
     * @throws IOException
     */
    public static byte[] uriToByteArray (Context context, Uri uri) throws IOException {
    	InputStream fileInputStream = context.getContentResolver().openInputStream(uri);
    	ByteArrayOutputStream bOut = new ByteArrayOutputStream();
    	byte[] buffer = new byte[1024];
    	int len;

    	// Reads until -1, so the whole content is held in memory.
    	try {
    		while ((len = fileInputStream.read(buffer)) != -1){
    		  bOut.write(buffer, 0, len);
    		}
    	} finally {
    		fileInputStream.close();
    	}

    	byte[] toRet = bOut.toByteArray();
    	return toRet;
    }
    
    
    /**
     * Converts an InputStream into a String.
     * @param is
     * @return
     * @throws IOException 
     */
    public static String convertStreamToString(InputStream is) throws IOException {
        if (is != null) {
            StringBuilder sb = new StringBuilder();
            String line;
            try {
            	// readLine drops line endings and a "\n" follows every line. So "\r\n" becomes
            	// "\n", and a non-empty result always ends with "\n".
            	BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append("\n");
                }
            } finally {
                // Closes the stream even when reading fails. A null stream yields "".
                is.close();
            }
            return sb.toString();  
        } else {        
            return "";
        }
    }

}
