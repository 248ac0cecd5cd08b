package de.seltatia.snap2life.connection;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.util.Log;

import de.seltatia.snap2life.AppConstants;
import de.seltatia.snap2life.DeviceInfoManager;
import de.seltatia.snap2life.activities.AugRealActivity;
import de.seltatia.snap2life.activities.CameraPreview;
import de.seltatia.snap2life.augmentedreality.AugRealRenderer;
import de.seltatia.snap2life.serializer.objdef.ObjDef;
import de.seltatia.snap2life.ui.Aesthetics;
import de.seltatia.snap2life.utils.BitmapUtils;

/**
 * Sends up to three preview or AR frames as match requests (ids 0 to 2). In camera-preview mode a
 * full-size picture follows as request 3. The first match wins, and an error is prompted only when
 * no counted request is left pending.
 */
public class MultiframeRequestHandler extends AsyncTask<Void, Boolean, byte[]>
		implements Camera.PictureCallback {

	private Object abortedLock = new Object();
	private Object imageProcessingLock = new Object();
	private boolean isAborted;
	private AugRealActivity snapActivity;
	private CameraPreview cameraPreview; 
	private Point[] cropPositions = null;
	private Bitmap requestImageData;
	private long requestGroupId;
	// The last error a frame request reported, kept for the prompt after the loop in AR.
	private de.seltatia.snap2life.serializer.error.Error lastError;
    /**
     * Pending-request count, guarded by abortedLock. It starts at 1 for the loop itself and rises
     * by 1 per launched frame or picture request. It drops once when the loop ends and once per
     * reported outcome. With 3 frames: 1+3=4, then 3 after the loop (4 again once the picture is
     * sent), and the last failure reaches 0 and prompts.
     */
    private int requestCountdownForPrompt;
	
	public MultiframeRequestHandler(AugRealActivity snapActivity, CameraPreview cameraPreview, Point[] cropPositions) {
		this.snapActivity = snapActivity;
		this.cameraPreview = cameraPreview;
		this.cropPositions = cropPositions;
		this.isAborted = false;
		this.requestGroupId = System.currentTimeMillis();
	}
	
	@Override
	protected byte[] doInBackground(Void... nullParams) {
		
		Bitmap image = null;
		long startTimeInMilliseconds = System.currentTimeMillis();
		boolean conditionForSendingPreviewframesIsFulfilled = true;
		// Pacing: cycle i ends no earlier than (i+1)*266 ms after the start. If frame 0 took 100
		// ms, the loop sleeps 166 ms. Another frame follows only if the elapsed time, measured
		// before the sleep, is at most 800 ms.
		double initialLowerBound = 266;
		double lowerBound = 0.0;
		double upperBound = AppConstants.TIME_WINDOW_FOR_SENDING_PREVEWFRAMES;
	    requestCountdownForPrompt = 1;
	    boolean counterAlreadyDecreased = false;
		
		for (int i = 0; i < AppConstants.NUMBER_OF_PREVIEWFRAMES; i++) {

			if (conditionForSendingPreviewframesIsFulfilled && !isAborted()) {

				long start = System.currentTimeMillis();

                if (!AppConstants.CONF_AR_ACT && cameraPreview != null) {
                    image = getImageFromCameraPreview(cameraPreview,
                            cropPositions);
                }
                else {
                    // Blocks until the GL thread has delivered a frame.
                    image = getImageFromARRenderer(snapActivity.mRenderer,
                            cropPositions);
                }
				
				// lock access for other threads (changing the orientation of
				// preview image results in a change of the location of the
				// pixels in the frame)
				synchronized (imageProcessingLock) {
					image = BitmapUtils.resizeAndRotateBitmap(image, Aesthetics.IMAGE_MAX_RES, Aesthetics.IMAGE_MAX_RES,
							true, snapActivity.getmOrientation());
				}
				
				// This image also becomes the one shown with a match, even if an earlier frame
				// produced it.
				setRequestImageData(image);

				Log.d("MULTIFRAME", "process preview " + (System.currentTimeMillis() - start)
						+ " ms");
				
				synchronized (abortedLock) {
					// Raised before launch: a request that fails at once cannot take the loop's own
					// count, so early failures cannot bring it to 0 before all frames are sent.
					requestCountdownForPrompt++;
				}
				
				// Start frame request with this image
				FrameRequestHandler frameRequestHandler = new FrameRequestHandler(
						requestGroupId, i, this, cropPositions != null);
				// In parallel: execute() would queue the request behind this handler and every other task.
				frameRequestHandler.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				
				lowerBound += initialLowerBound;
				long timeDelta = System.currentTimeMillis() - startTimeInMilliseconds;
				// sleep until the lower bound of this cycle is reached
				if (timeDelta <= lowerBound) {
					try {
						Thread.sleep((int) (lowerBound - timeDelta));
					} catch (InterruptedException e) {
						Log.d("MULTIFRAME",
								"Exception was thrown, when the MultiframeRequestHandler was set to sleep");
						e.printStackTrace();
					}
					
				}
				Log.d("MULTIFRAME", "timeDelta =" + timeDelta + " upperBound= " + upperBound);
				if (timeDelta <= upperBound) {
					conditionForSendingPreviewframesIsFulfilled = true;
				}
				else {
					conditionForSendingPreviewframesIsFulfilled = false;
				}

			}
			// break if multiframe request is aborted
			else {
				synchronized (abortedLock) {
					// reduce request counter
                    requestCountdownForPrompt--;
                    // Records that the loop's own count is already released, so the block after
                    // the loop does not release it twice.
                    counterAlreadyDecreased = true;
				}
				
				// leave the loop
				break;
			}
			
		}
		
		// Releases the loop's own count. From here on, only request outcomes can bring the count
		// to 0.
		synchronized (abortedLock) {
            if (!counterAlreadyDecreased) {
				// reduce request counter
                requestCountdownForPrompt--;
			}
		}
		
		// take picture (if ar is not activated and a camera preview exists)
        if (!AppConstants.CONF_AR_ACT && cameraPreview != null) {
			// take full size snap
			if (!isAborted()) {
				// The finished picture comes back through onPictureTaken on this object.
				cameraPreview.camera.takePicture(null, null, this);
			}
        }
        else {
            // image holds the last processed frame. It is null only if the handler was aborted
            // before the first frame. As with the picture above, an aborted run (a match or a
            // cancel came first) shows no loading view.
            if (!isAborted()) {
                snapActivity.changeAppStateToLoading(image);
            }

            // No picture request follows in AR: when every frame request already failed while the
            // loop still held its count, nobody else is left to prompt the error.
            de.seltatia.snap2life.serializer.error.Error errorToShow = null;
            synchronized (abortedLock) {
                if (!isAborted && requestCountdownForPrompt <= 0 && lastError != null) {
                    isAborted = true;
                    errorToShow = lastError;
                }
            }
            if (errorToShow != null) {
                snapActivity.promptError(errorToShow);
            }
		}
		
		return null;
	}


	private Bitmap getImageFromCameraPreview(CameraPreview cameraPreview,
			Point[] cropPositions) {
		byte[] previewFrame = cameraPreview.getPreviewFrameData();
		
		Bitmap image;
		
		
		// Raw preview bytes carry no dimensions, so the preview size comes from the camera
		// parameters.
		int fotoWidth = cameraPreview.camera.getParameters().getPreviewSize().width;
		int fotoHeight = cameraPreview.camera.getParameters().getPreviewSize().height;
		
		if (cropPositions != null) {
			// cropPositions needs at least two points, the crop corners in screen coordinates.
			// That is why the screen size is passed along with the frame size.
			image = BitmapUtils.decodeAndCropYUVByteArray(previewFrame,
					fotoWidth, fotoHeight, DeviceInfoManager.getScreenWidth(),
					DeviceInfoManager.getScreenHeight(), cropPositions[0].x,
					cropPositions[0].y, cropPositions[1].x, cropPositions[1].y);
		} else {
			image = BitmapUtils.decodeYUVByteArray(previewFrame,
					fotoWidth, fotoHeight);
		}
		
		return image;
	}

	/**
	 * Takes the current frame from the AR renderer and crops it if crop positions are given.
	 */
	private Bitmap getImageFromARRenderer(AugRealRenderer arRenderer, Point[] cropPositions) {
		Bitmap image = arRenderer.getFrameBitmap();
		
		if (cropPositions != null) {
			image = BitmapUtils.cropBitmap(image, DeviceInfoManager.getScreenWidth(),
					DeviceInfoManager.getScreenHeight(), cropPositions[0].x,
					cropPositions[0].y, cropPositions[1].x, cropPositions[1].y);
		}
		
		return image;
	}
	
	/**
	 * Full size picture taken event.
	 */
	public void onPictureTaken(byte[] data, Camera camera) {
        if (snapActivity.isFocusing()) {
            snapActivity.setFocusing(false);
		}
        if (snapActivity.isTrackingFingers()) {
            snapActivity.setTrackingFingers(false);
		}
		
		long start = System.currentTimeMillis();
		
		Bitmap image = BitmapUtils.decodeByteArray(data);
		
		if (cropPositions != null) {
			
			image = BitmapUtils.cropBitmap(image, DeviceInfoManager.getScreenWidth(), 
					DeviceInfoManager.getScreenHeight(), 
					cropPositions[0].x, cropPositions[0].y, cropPositions[1].x, cropPositions[1].y);
		}
		image = BitmapUtils.resizeAndRotateBitmap(image, Aesthetics.IMAGE_MAX_RES, Aesthetics.IMAGE_MAX_RES,
				true, snapActivity.getmOrientation());
		
		Log.d("MULTIFRAME", "process snap " + (System.currentTimeMillis() - start) + " ms");
		
		// The picture is always decoded and processed. It is stored and sent only if no match or
		// error ended the run in the meantime.
		if (!isAborted()) {
			setRequestImageData(image);
            snapActivity.changeAppStateToLoading(image);
			
			// Counted like the frames, so its outcome alone cannot prompt while frames are pending.
			synchronized (abortedLock) {
				requestCountdownForPrompt++;
			}
			
			// Snap frame request with this image
			FrameRequestHandler frameRequestHandler = new FrameRequestHandler(
					requestGroupId, 3, this, cropPositions != null);
			frameRequestHandler.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		
	}

	/**
	 * A match has been found. Abort all other requests and show result.
	 * @param matchObj
	 */
	public void foundMatch(ObjDef matchObj) {
		
        boolean showFoundMatch = false;
		
		// The decrement and the abort decision happen under one lock. Only the first match moves
		// the app to the result state, and later matches just lower the count.
		synchronized (abortedLock) {
            // reduce request counter
            requestCountdownForPrompt--;

			// show found match, if the multiframe request is not aborted
            if (!isAborted) {
                showFoundMatch = true;
                // set multiframe request to abort
                isAborted = true;
            }
		}

        if (showFoundMatch) {
            Log.d("MULTIFRAME",
                    "foundMatch:" + requestCountdownForPrompt);
			snapActivity.changeAppStateToResult(matchObj, getRequestImageData());
		}
	}

	/**
	 * An error has been thrown. The error is only shown once no request is
	 * pending anymore and the multiframe request is not aborted; showing it
	 * aborts the multiframe request.
	 * 
	 * @param errorObj
	 */
	public void showFrameRequestError(de.seltatia.snap2life.serializer.error.Error errorObj) {
        boolean showFrameRequestError = false;
		
        synchronized (abortedLock) {
            // reduce request counter
            requestCountdownForPrompt--;
            lastError = errorObj;

            // Errors are prompted only after every counted request has reported. The first prompt
            // aborts, so at most one error is shown.
            if (!isAborted && requestCountdownForPrompt <= 0) {
				
                showFrameRequestError = true;
                // set multiframe request to abort
                isAborted = true;
			}
		}

        if (showFrameRequestError) {
            Log.d("MULTIFRAME",
                    "showFrameRequestError:" + requestCountdownForPrompt);
			snapActivity.promptError(errorObj);
		}
	}

	/**
	 * An error has been thrown. The error is only shown as toast once no
	 * request is pending anymore and the multiframe request is not aborted;
	 * showing it aborts the multiframe request.
	 * 
	 * @param message
	 */
	public void showFrameRequestErrorAsToast(final String message) {
        boolean showFrameRequestError = false;
		
        synchronized (abortedLock) {
            // reduce request counter
            requestCountdownForPrompt--;

            if (!isAborted && requestCountdownForPrompt <= 0) {
                showFrameRequestError = true;
                // set multiframe request to abort
                isAborted = true;
			}
		}
        if (showFrameRequestError) {
            Log.d("MULTIFRAME", "showFrameRequestError " + message + ":"
                    + requestCountdownForPrompt);
			snapActivity.promptErrorAsToast(message);
		}
	}
	
	public boolean isAborted() {
		synchronized (abortedLock) {
			return isAborted;
		}
	}
	
	/**
	 * Later callbacks then show nothing, and the frame loop stops at its next check. The pending
	 * count is left unchanged.
	 */
	public void abort() {
		synchronized (abortedLock) {
			isAborted = true;
		}
	}
	
	public Resources getResources() {
		return snapActivity.getResources();
	}
	
	public Bitmap getRequestImageData() {
		synchronized (imageProcessingLock) {
			return requestImageData;
		}
	}

	public void setRequestImageData(Bitmap requestImageData) {
		synchronized (imageProcessingLock) {
			this.requestImageData = requestImageData;
		}
	}

}
