/*
 * Runs one image-recognition request of a multiframe run on a background thread and reports the
 * outcome to the MultiframeRequestHandler that launched it. It reads that handler's current image,
 * JPEG-encodes it, sends it through ObjectService with the subcategory key, crop flag and group
 * id, and parses the reply as an ObjDef. A parsed match goes to foundMatch; otherwise the reply is
 * parsed as a server Error or, failing that, a connection message is wrapped into an Error, and
 * either goes to showFrameRequestError, where the handler counts it against its pending requests.
 */
package de.seltatia.snap2life.connection;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import de.seltatia.snap2life.AppConstants;
import de.seltatia.snap2life.serializer.ErrorSerializer;
import de.seltatia.snap2life.serializer.ObjDefSerializer;
import de.seltatia.snap2life.serializer.error.Field;
import de.seltatia.snap2life.serializer.error.Fields;
import de.seltatia.snap2life.serializer.objdef.ObjDef;
import de.seltatia.snap2life.services.ObjectService;
import de.seltatia.snap2life.utils.BitmapUtils;

import tr.com.dortevik.vooh.R;

public class FrameRequestHandler extends AsyncTask<Context, Void, Object> {

	
	public FrameRequestHandler(long requestGroupId, int threadId, MultiframeRequestHandler multiframeRequestHandler, boolean isCropped) {
		this.requestGroupId = requestGroupId;
		this.threadId = threadId;
		this.multiframeRequestHandler = multiframeRequestHandler;
		this.isCropped = isCropped;
	}
	
	@Override
	protected Object doInBackground(Context... params) {
        String errorMessage = null;
		boolean useToast = false;
		String matchString = null;
    	long milis;
    	milis = System.currentTimeMillis();
    	Log.d("REQUEST_BENCH","Request started 0ms");
    	try {
    		// Reads whatever image the handler holds when this task runs, which can be a later
    		// frame than the one set just before launch, since the tasks run in parallel.
    		Bitmap requestImageData = multiframeRequestHandler.getRequestImageData();
    		byte[] imageData = BitmapUtils.createJPG(requestImageData);
			matchString = ObjectService.getBestMatchMinimal(imageData, AppConstants.SUBCAT_KEY, isCropped, requestGroupId);

    		milis = System.currentTimeMillis();


    		ObjDef matchObj = ObjDefSerializer.deserialize(matchString);
            Log.d("MULTIFRAME","Thread " + threadId + ": Match found.");

            long temp = System.currentTimeMillis();
    		Log.d("REQUEST_BENCH","ObjDef response deserialized: "+(temp-milis)+"ms");
    		milis = temp;
    		
            multiframeRequestHandler.foundMatch(matchObj);
    		
    	}
    	catch(Exception e) {
    		
    		milis = System.currentTimeMillis();
    		
			// deserialize and show error
			try {
				de.seltatia.snap2life.serializer.error.Error errorObj = ErrorSerializer
						.deserialize(matchString);
	    		long temp = System.currentTimeMillis();
				Log.d("REQUEST_BENCH","ErrorDef response deserialized: "+(temp-milis)+"ms");
	    		milis = temp;
				multiframeRequestHandler.showFrameRequestError(errorObj);
				
			}
			// didn't work, show application error
			catch (Exception e1) {
                errorMessage = multiframeRequestHandler.getResources().getString(R.string.error_connection);
            }

    	}
		if (errorMessage != null) {
			if (useToast) {
				multiframeRequestHandler.showFrameRequestErrorAsToast(errorMessage);
			}
			else {
				// Wraps the message in an Error with a single Field so a connection failure
				// reports through showFrameRequestError and lowers the pending count just like a
				// server error.
				Field field = new Field();
				field.setMsg(errorMessage);
				Fields fields = new Fields();
				fields.getField().add(field);
				de.seltatia.snap2life.serializer.error.Error error = new de.seltatia.snap2life.serializer.error.Error();
				error.setFields(fields);
				multiframeRequestHandler.showFrameRequestError(error);
			}
		}
		
		long temp = System.currentTimeMillis();
		Log.d("REQUEST_BENCH","Result shown: "+(temp-milis)+"ms");
		
		return null;
	}

	private MultiframeRequestHandler multiframeRequestHandler;
	/**
	 * threadId only labels log lines; isCropped and requestGroupId are passed on to the service
	 * call.
	 */
	private int threadId;
	private boolean isCropped;

	long requestGroupId;
}
