package de.seltatia.snap2life.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.qualcomm.QCAR.QCAR;

import de.seltatia.snap2life.AppConstants;
import de.seltatia.snap2life.DeviceInfoManager;
import de.seltatia.snap2life.activities.subviews.ErrorSubview;
import de.seltatia.snap2life.activities.subviews.LoadingSubview;
import de.seltatia.snap2life.activities.subviews.ResultSubview;
import de.seltatia.snap2life.activities.subviews.Screen1Subview;
import de.seltatia.snap2life.activities.subviews.Screen2Subview;
import de.seltatia.snap2life.activities.subviews.Screen3Subview;
import de.seltatia.snap2life.activities.subviews.Screen4Subview;
import de.seltatia.snap2life.augmentedreality.AugRealRenderer;
import de.seltatia.snap2life.augmentedreality.DebugLog;
import de.seltatia.snap2life.augmentedreality.QCARSampleGLView;
import de.seltatia.snap2life.augmentedreality.Texture;
import de.seltatia.snap2life.connection.MultiframeRequestHandler;
import de.seltatia.snap2life.db.DBHelper;
import de.seltatia.snap2life.serializer.objdef.ObjDef;
import de.seltatia.snap2life.settings.Settings;
import de.seltatia.snap2life.ui.Aesthetics;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import tr.com.dortevik.vooh.R;

public class AugRealActivity extends Activity
{
	// Device orientations
    public static final int ORIENTATION_PORTRAIT_NORMAL = 1;
    public static final int ORIENTATION_PORTRAIT_INVERTED = 2;
    public static final int ORIENTATION_LANDSCAPE_NORMAL = 3;
    public static final int ORIENTATION_LANDSCAPE_INVERTED = 4; 
	
    // Flags for application state
    private static final int APPSTATUS_UNINITED = -1;
    private static final int APPSTATUS_INIT_APP = 0;
    private static final int APPSTATUS_INIT_QCAR = 1;
    private static final int APPSTATUS_INIT_TRACKER = 2;
    private static final int APPSTATUS_INIT_APP_AR = 3;
    private static final int APPSTATUS_LOAD_TRACKER = 4;
    private static final int APPSTATUS_INITED = 5;
    private static final int APPSTATUS_CAMERA_STOPPED_AR = 6;
    private static final int APPSTATUS_CAMERA_RUNNING_AR = 7;
    private static final int APPSTATUS_CAMERA_STOPPED = 8;
    private static final int APPSTATUS_CAMERA_RUNNING = 9;
    private static final int APPSTATUS_DEINIT_QCAR = 10;
    
    
    
    
    // Our OpenGL view:
    private QCARSampleGLView mGlView;
    
    // States variables
    private boolean subviewLoaded = false;
    
    // Buttons for the bottom bar
    private ImageButton barButton1 = null;
    private ImageButton barButton2 = null;
    private ImageButton barButton3 = null;
    private ImageButton barButton4 = null;
    private ImageButton barButton5 = null;
    
    
    // Subviews
    private RelativeLayout subview1 = null;
    private RelativeLayout subview2 = null;
    private RelativeLayout subview3 = null;
    private RelativeLayout subview4 = null;
    private RelativeLayout errorSubview = null;
    private RelativeLayout resultSubview = null;
    private RelativeLayout actualSubview = null;
    
    // Database helper class
    DBHelper dbHelper = null;
    
    // Application Settings
    public static Settings settings;
    
    // The modified camera preview
    private CameraPreview cameraPreview = null;
    private RelativeLayout cameraLayout = null;
    
    // Fields for keeping track of camera frames
    public Bitmap takenPicture = null;
    public byte[] previewData = null;
    
    // Flag to make sure the app activates only when needed and not multiple times
    public int appState = AppConstants.READY;
    private boolean isFocusing = false;
    private boolean snapButtonEnabled = true;
    public boolean trackingFingers = false;
    public boolean crop = false;
    private boolean shot = false;
    private Timer fingersTimer;
    private boolean timerOn = false;
    private boolean isLayoutLoaded = false;
    public boolean isOneResult = false;
    public int sideWidth = 0;
    public int sideHeight = 0;
    
    // Finger (position for cropping) data
    public Point[] fingers;
    public Point[] previousfingers;
    
    private MultiframeRequestHandler multiFrameRequestHandler;
    
    // orientation of the device
    private int mOrientation = -1;
	private OrientationEventListener mOrientationEventListener;
    
    // The textures we will use for rendering:
    private Vector<Texture> mTextures;
    private static boolean firstRun = true;
    
    private int mScreenWidth = 0;
    private int mScreenHeight = 0;

    private int mAppStatus = APPSTATUS_UNINITED;
    public AugRealRenderer mRenderer;
    
    // Lock that keeps the QCAR initialization, the tracker loading and the shutdown from overlapping
    private Object mShutdownLock = new Object();
    
    // Set once the tracker data set has been loaded
    boolean mIsTrackerDataSetActive = false;

    //modes for QCAR
    private int mQCARFlags = 0;
    private InitQCARTask mInitQCARTask;
    private LoadTrackerTask mLoadTrackerTask; 
    
    // media player
    MediaPlayer mediaPlayer = null;
    AudioManager audioManager = null;
    
    
    /** Native tracker initialization and deinitialization. */
    public native int initTracker();
    public native void deinitTracker();

    /**
     * Native methods for starting and stopping the camera.
     */
    private native void startCamera();
    private native void stopCamera();
    private native boolean autofocus();
    
    /**
     * Native methods for loading and destroying tracker data. 
     */
    public native int loadTrackerData();
    public native void destroyTrackerData();

    /** Native sample initialization. */
    public native void onQCARInitializedNative();
    
    
    /** Static initializer block to load native libraries on start-up. */
    static {
        // A load failure is only logged, so the class still loads; a native call then throws
        // UnsatisfiedLinkError.
        loadLibrary("QCAR"); 
        
        // this is the name of the shared library of this application
        loadLibrary("AugReal");
    }
    
    /** Returns the OpenGL ES version to use (1 or 2). */
    public native int getOpenGlEsVersionNative();
    
    /** Native application initialization with the screen size. */ 
    private native void initApplicationNative(int width, int height);
    
    /** Deinitialize native resources. */
    private native void deinitApplicationNative();
   
    /** Native function to switch datasets. */ 
    private native void switchDatasetAsap();
    

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.snap);

        // setting figures for the bottom bar
        barButton1 = (ImageButton) findViewById(R.id.barButton1);
        barButton1.setOnClickListener(new BarButton1OnClickListener());
        barButton2 = (ImageButton) findViewById(R.id.barButton2);
        barButton2.setOnClickListener(new BarButton2OnClickListener());
        barButton3 = (ImageButton) findViewById(R.id.barButton3);
        barButton3.setOnClickListener(new BarButton3OnClickListener());
        barButton4 = (ImageButton) findViewById(R.id.barButton4);
        barButton4.setOnClickListener(new BarButton4OnClickListener());
        barButton5 = (ImageButton) findViewById(R.id.barButton5);
        barButton5.setOnClickListener(new BarButton5OnClickListener());
        
        // Let's store some useful information on the device
        DeviceInfoManager.instance(this);
        
        // Let's collect the data from our database
        dbHelper = new DBHelper(this);
		
		// Let's get the settings
        settings = dbHelper.retrieveSettings();
        // An empty database yields no settings; defaults are inserted and read back once.
        if (settings == null)
        {
        	dbHelper.insertInitialData();
        	settings = dbHelper.retrieveSettings();
        }
        
        // Create the subviews
        subview1 = new Screen1Subview(this);
        subview2 = new Screen2Subview(this);
        subview3 = new Screen3Subview(this);
        subview4 = new Screen4Subview(this);
        errorSubview = new ErrorSubview(this);
        resultSubview = new ResultSubview(this);
        
        // creating media player
        mediaPlayer = MediaPlayer.create(this, R.raw.shutter);
        
        // getting audio manager
        audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        
        // This is some AR related stuff
        updateApplicationStatus(APPSTATUS_INIT_APP);
    }

    @Override
    protected void onResume()
    {
    	Log.d("DEBUG", "onResume");
        super.onResume();
        
        snapButtonEnabled = true;
              
        
        // Remove the saved picture and its data bytes if it exists
        crop = false;
    	shot = false;
        takenPicture = null;
        previewData = null;
        fingers = null;
        
        // Start the Gps Polling
        if (settings.isSettingGps())
        	DeviceInfoManager.startGpsPolling();
        
        // Enable orientation listening
        if (mOrientationEventListener == null)
        {
	        mOrientationEventListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL)
	        {
	            @Override 
	            public void onOrientationChanged(int orientation) 
	            {
	            	// Angles from 45 to 134 map to landscape inverted, 135 to 224 to portrait
	            	// inverted, and 225 to 314 to landscape normal. Everything else is portrait,
	            	// including ORIENTATION_UNKNOWN (-1).
	            	if (orientation < 315 && orientation >= 45)
	        		{
	            		if (orientation < 315 && orientation >= 225)
	            		{
	            			//orientation is Landscape Left
	            			if (mOrientation != ORIENTATION_LANDSCAPE_NORMAL)
	            				mOrientation = ORIENTATION_LANDSCAPE_NORMAL;
	            		} else if (orientation < 225 && orientation >= 135)
	            		{
	            			//orientation is Portrait upside Down
	            			if (mOrientation != ORIENTATION_PORTRAIT_INVERTED)
	            				mOrientation = ORIENTATION_PORTRAIT_INVERTED;
	            		} else
	            		{
	            			//orientation is Landscape Right
	            			if (mOrientation != ORIENTATION_LANDSCAPE_INVERTED)
	            				mOrientation = ORIENTATION_LANDSCAPE_INVERTED;
	            		}
	        		} else
	        		{
	        			//orientation is portrait
	        			if (mOrientation != ORIENTATION_PORTRAIT_NORMAL)
	        				mOrientation = ORIENTATION_PORTRAIT_NORMAL;
	        		}  
	            } 
	        };
        }
       	
        // Without an orientation sensor, mOrientation stays -1, which changeAppStateToLoading
        // treats as landscape.
        if (mOrientationEventListener.canDetectOrientation()) 
        {
        	mOrientationEventListener.enable();
        }
        
        
        // QCAR-specific resume operation, only when recognition is enabeled
        if (AppConstants.CONF_AR_ACT)
        {
        	// Resume runs in the reverse order of onPause: QCAR first, then the camera, then the
        	// GL view.
        	QCAR.onResume();
        	
	        if (mAppStatus == APPSTATUS_CAMERA_STOPPED_AR)
	        	updateApplicationStatus(APPSTATUS_CAMERA_RUNNING_AR);
	        
	        
	        // Vuforia-specific resume operation
	        if (mGlView != null)
	        {
	            mGlView.setVisibility(View.VISIBLE);
	            mGlView.onResume();
	        }
        }
        else
        {
        	// update application status if camera is stopped
	        if (mAppStatus == APPSTATUS_CAMERA_STOPPED)
	        	updateApplicationStatus(APPSTATUS_CAMERA_RUNNING);
        }
        
        // restoring values if they are available
        if (appState == AppConstants.SHOW && isOneResult)
        {
			cameraLayout.removeView(actualSubview);
			actualSubview = null;
			changeAppStateToReady();
        }
    }
    
    
    /* (non-Javadoc)
     * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
     */
    @Override
    public void onConfigurationChanged(Configuration config)
    {
        DebugLog.LOGD("AugRealActivity::onConfigurationChanged");
        super.onConfigurationChanged(config);
        
        // Dimensions are refreshed on every change, but the projection is set only once QCAR is
        // ready.
        storeScreenDimensions();

        // Resetting to a new projection matrix
        if (QCAR.isInitialized())
            setProjectionMatrix();
    }
    
    
    public void initCameraPreview()
    {
    	// stoping previooous camera object, if any
    	if (cameraPreview != null && cameraPreview.camera != null)
        {
    		cameraPreview.camera.setPreviewCallback(null);
    		cameraPreview.camera.stopPreview();
    		cameraPreview.camera.release();
    		cameraPreview.camera = null;
        }

    	cameraPreview = new CameraPreview(this);
        cameraLayout= (RelativeLayout) findViewById(R.id.previewFl);
        cameraLayout.removeAllViews();
        cameraLayout.addView(cameraPreview);
        // Camera.open() opens the first back-facing camera, and it fails if another client holds
        // it. That is why the previous camera is released first.
        cameraPreview.camera = Camera.open();
        // The preview is rotated 90 degrees because the native side is told the activity is
        // portrait.
        cameraPreview.camera.setDisplayOrientation(90);
    }
    
    
    @Override
    protected void onPause()
    {
    	Log.d("DEBUG", "onPause");
        super.onPause();
        
        // Stop polling from gps
        DeviceInfoManager.stopGpsPolling();
        
        // QCAR-specific pause operation
        if (AppConstants.CONF_AR_ACT)
        {
        	// The GL view is paused before the camera stops, and QCAR.onPause() comes last.
        	if (mGlView != null)
            {
                mGlView.setVisibility(View.INVISIBLE);
                mGlView.onPause();
            }
        	
        	// Only a running camera moves to stopped, so pausing during initialization leaves the
        	// status alone.
        	if (mAppStatus == APPSTATUS_CAMERA_RUNNING_AR)
	        	updateApplicationStatus(APPSTATUS_CAMERA_STOPPED_AR);

	        QCAR.onPause();
        }
        else
        {
	        if (mAppStatus == APPSTATUS_CAMERA_RUNNING)
	        	updateApplicationStatus(APPSTATUS_CAMERA_STOPPED);
        }
         
    }
    
    
    @Override
    protected void onDestroy()
    {
        // The plain camera is already released in onPause; the shutter sound and AR end here.
        super.onDestroy();
        
        if (mediaPlayer != null)
        	mediaPlayer.release();
        
        // QCAR-specific de-initialization
        if (AppConstants.CONF_AR_ACT)
        	updateApplicationStatus(APPSTATUS_DEINIT_QCAR);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) 
    {
    	// Two fingers touch the screen (snap action), only if feature is on
    	if (settings.isSettingTwoFingerSnap() && actualSubview == null)
		{
			dumpTouchEvent(event);
		}
    	
    	return true;
    }
    

    private void dumpTouchEvent(MotionEvent event)
    {
    	// only perform action if new view is initialized
    	if (isLayoutLoaded && !shot && !isFocusing)
    	{
	        int action = event.getAction();
	        // ACTION_MASK strips the pointer index bits, so ACTION_POINTER_UP matches whichever
	        // finger is lifted.
	        int actionCode = action & MotionEvent.ACTION_MASK;
	        
	        // Finger lifted from screen while the timer is still on, so the snap action is performed.
	        if (actionCode == MotionEvent.ACTION_UP && timerOn)
	        {
	        	// checking size of selected area
	        	if (sideWidth < Aesthetics.MIN_SIDE || sideHeight < Aesthetics.MIN_SIDE)
					return;
	        	
	        	Log.d("FINGERS", "DIRECT");
	        	crop = true;
	        	shot = true;
	            
	        	// The plain camera shoots from the autofocus callback. In AR, native autofocus is
	        	// triggered and the shot follows at once, without waiting for focus.
	        	if (!AppConstants.CONF_AR_ACT)	// normal activity only
	        	{
		        	// Autofocus picture
		            cameraPreview.camera.autoFocus(mAutofocusCallbackButton);
	        	}
	        	else
	        	{
	        		// autofocus, then shoot
	        		autofocus();
	        		
	        		multiframeShoot();
	        	}
	        }
	        
	        // One of two tracked fingers lifted, with a large enough selected area
	        else if (actionCode == MotionEvent.ACTION_POINTER_UP && fingers != null && fingers.length == 2
	        		&& sideWidth >= Aesthetics.MIN_SIDE && sideHeight >= Aesthetics.MIN_SIDE)
	        {
	        	Log.d("FINGERS", "STEP1 " + event.getPointerCount() + " " + fingers.length);
	        	
	        	timerOn = true;
	        	
	        	// make sure it is canceled
	        	if (fingersTimer != null)
	        		fingersTimer.cancel();
	        	
	        	// Start the timer task (first run after 300 milliseconds, then every 1000 milliseconds)
	        	fingersTimer = new Timer();
	        	fingersTimer.schedule(new TwoFingerTimeTask(), 300, 1000);
	        }

	    	// Timer is not on, dealing with accurate position of the green "frame" for cropping
	    	else if (!timerOn)
	        {
	    		// The array is replaced on every event and sized to the pointer count. With any
	    		// count other than 2 it holds nulls, and the length check before a snap fails.
	    		fingers = new Point[event.getPointerCount()];
	    		
	    		// This is the only place in this class that sets trackingFingers to true; it is
	    		// cleared through setTrackingFingers.
	    		if (!trackingFingers && fingers.length == 2)
	        	{
	        		trackingFingers = true;
	        	}
	    		
	    		if (event.getPointerCount() == 2)
	    		{
	    			for (int i=0; i < event.getPointerCount(); i++)
	    			{
	    				fingers[i] = new Point((int)event.getX(i), (int)event.getY(i));
	    			}
	    			
	    			// proprely finding x coordinates of corners
	    			int temp;
	    			// After both swaps, fingers[0] holds the larger x and the smaller y, and
	    			// fingers[1] holds the smaller x and the larger y. For example, touches at
	    			// (100,400) and (300,150) become (300,150) and (100,400), so the width is 200
	    			// and the height is 250.
	    			if (fingers[1].x > fingers[0].x)
	    			{
	    				// swaping x values
	    				temp = fingers[0].x;
	    				fingers[0].x = fingers[1].x;
	    				fingers[1].x = temp;
	    			}
	    			
	    			if (fingers[1].y < fingers[0].y)
	    			{
	    				// swaping y values
	    				temp = fingers[0].y;
	    				fingers[0].y = fingers[1].y;
	    				fingers[1].y = temp;
	    			}
	    			
	    			sideWidth = fingers[0].x - fingers[1].x;
					sideHeight = fingers[1].y - fingers[0].y;
	    			
		    		// A side shorter than 60 px keeps that axis from the previous frame, so
		    		// pinching the fingers too close freezes that side instead of shrinking it.
		    		if (previousfingers != null)
		        	{	
		        		if (sideWidth < Aesthetics.MIN_SIDE)
		        		{
		        			fingers[0].x = previousfingers[0].x;
			    			fingers[1].x = previousfingers[1].x;
			    			sideWidth = fingers[0].x - fingers[1].x;
		        		}
		        		
		        		if (sideHeight < Aesthetics.MIN_SIDE)
		        		{
		        			fingers[0].y = previousfingers[0].y;
			    			fingers[1].y = previousfingers[1].y;
			    			sideHeight = fingers[1].y - fingers[0].y;
		        		}
		        	}
		    		
		    		// This keeps the same array object, not a copy; a later frame overwrites only
		    		// the fields it changes.
		    		previousfingers = fingers;	// to remember the last real coordinates for later use
	    		}	
	    		else if (fingersTimer != null)
	    		{
	    			fingersTimer.cancel();
	    		}

	        	// Redraw so the crop frame follows the fingers.
	        	if (AppConstants.CONF_AR_ACT)
	        	{
	        		if (mGlView != null) 
	        			mGlView.invalidate();
	        	}
	        	else
	        	{
	        		if (cameraPreview != null) 
	        			cameraPreview.invalidate();
	        	}
	        }
    	}
    }
    
    
    // Timer class that ends the two finger snap window
    final class TwoFingerTimeTask extends TimerTask 
    {
		/**
		 * This runs on the Timer thread, not the UI thread.
		 */
		public void run() 
		{
			timerOn = false;
			
			if (fingersTimer != null)
				fingersTimer.cancel();
			
			Log.d("FINGERS", "Timer run out");
		}
	}
    
   
    public void multiframeShoot() 
	{
    	// Shots are ignored until a camera is running.
    	if (isLayoutLoaded)
        {
	    	// The shutter sound plays only in normal ringer mode and only when the sound setting
	    	// is on.
	    	if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL && settings.isSettingSound())
	        	mediaPlayer.start();
	        shot = true;
	        
	        // send the request for the snapped frames, cropped to the fingers if needed
	        if (AppConstants.CONF_AR_ACT)
	        {
	        	// In AR there is no CameraPreview, so the handler gets null. The crop corners are
	        	// passed only when the snap came from two fingers.
	        	multiFrameRequestHandler = new MultiframeRequestHandler(this, null, 
		        		isCrop() ? getFingers() : null);
	        }
	        else
	        {
	        	multiFrameRequestHandler = new MultiframeRequestHandler(this, 
	        			cameraPreview, isCrop() ? getFingers() : null);
	        }
			
	        // Beside the other tasks: the views it asks for must not wait until it ends.
	        multiFrameRequestHandler.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
	}
    
    
    // Resets the activity to the ready (camera) state
    public void changeAppStateToReady()
    {
    	// appState is reset first so that a new shot is accepted as soon as the camera is back.
    	appState = AppConstants.READY;
    	
    	if (AppConstants.CONF_AR_ACT)
    		mRenderer.mIsActive = true;
    	else
    		cameraPreview.initCameraCapturing();
    		
    	// Long Running Processes have to be executed asynchronously
    	new ChangeAppToReadyAsyncTask().execute((Object) null);
    }
    
    // Shows the loading subview for the given image
    public void changeAppStateToLoading(Bitmap image)
    {
    	// Loading is entered only from ready, so repeated shots are ignored.
    	if (appState == AppConstants.READY)
    	{
    		appState = AppConstants.LOADING;
    		// Only the two portrait constants switch landscape mode off; -1 and both landscape
    		// values count as landscape.
    		boolean landscapeMode = true;
    		
    		if (mOrientation == ORIENTATION_PORTRAIT_NORMAL || mOrientation == ORIENTATION_PORTRAIT_INVERTED)
    			landscapeMode = false;
    		
    		// In non-AR mode the preview is stopped but the camera is not released.
    		if (AppConstants.CONF_AR_ACT)
    		{	
    			// disabling rendering
    			mRenderer.mIsActive = false;
    		}
    		else if (cameraPreview != null && cameraPreview.camera != null)
            {
        		cameraPreview.camera.setPreviewCallback(null);
        		cameraPreview.camera.stopPreview();
            }
    		
    		// Create LoadingSubview for the given image
        	LoadingSubview loadingSubview = new LoadingSubview(this, image, crop, landscapeMode);
        	
        	// show loading subview
    		new ShowLoadingSubviewAsyncTask().execute(loadingSubview);
    	}
    }
    
    
    // Shows the result subview for the matched object and the snapped image
    public synchronized void changeAppStateToResult(ObjDef obj, Bitmap image)
    {
    	// This is set unconditionally, so a result also replaces an error or loading state.
    	appState = AppConstants.SHOW;
    	
    	if (AppConstants.CONF_AR_ACT)
		{
    		// disabling rendering
			mRenderer.mIsActive = false;
		}
    	
    	// device will vibrate
    	DeviceInfoManager.vibrateOnSuccess();
    	
    	// Create the result Subview in normal mode and AR
    	ResultSubview resultSubview = new ResultSubview(this, obj, image);
    	
    	// Long Running Processes have to be executed asynchronously
    	new ShowResultSubviewAsyncTask().execute(resultSubview);
    }
    
    
    // Completely same retrieve code as in changeAppStateToResult, just dataSources are different
    public synchronized void promptError(de.seltatia.snap2life.serializer.error.Error error)
    {
    	appState = AppConstants.ERROR;
    	
    	// device will vibrate
    	DeviceInfoManager.vibrateOnError();
    	
    	// Create the error Subview
    	ErrorSubview errorSubview = new ErrorSubview(this, error);
    	
    	// Long Running Processes have to be executed asynchronously
    	new ShowResultSubviewAsyncTask().execute(errorSubview);
    }
    
    
    /**
     * finishActivity closes the loading activity that this one started with that request code. It
     * does not finish this activity.
     */
    public synchronized void promptErrorAsToast(String error)
    {
    	appState = AppConstants.ERROR;
 
    	Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    	
    	// initialize camera preview again
    	initCameraPreview();
    	
    	//go back and stop this activity
    	finishActivity(AppConstants.REQUEST_CODE_LOADING_ACTIVITY);
    }
    
    
    /* Async task for change app state to ready 
     * (after cancel button is clicked) */
    private class ChangeAppToReadyAsyncTask extends AsyncTask<Object, Integer, Boolean>
    {

    	/**
    	 * The background step does nothing; the real work runs in onPostExecute on the UI thread.
    	 */
    	@Override
        protected Boolean doInBackground(Object... params)
        {
    		return true;
        }

        @Override
        protected void onProgressUpdate(Integer... values) 
        {
            // not used
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
        	// abort if is thread still running
        	if (multiFrameRequestHandler != null)
      		  multiFrameRequestHandler.abort();
        	
            subviewLoaded = false;

            // Change the appState
            if (actualSubview != null)
            {
        	  cameraLayout.removeView(actualSubview);
        	  actualSubview = null;
            }        
                   
            // Reset the variables changed
            crop = false;
            shot = false;
            fingers = null;
            snapButtonEnabled = true;
            // A snap whose frames matched before the picture was taken never reaches onPictureTaken.
            isFocusing = false;
            
            barButton5.setEnabled(true);
            barButton4.setEnabled(true);
            barButton3.setEnabled(true);
            barButton2.setEnabled(true);
            barButton1.setEnabled(true);
            barButton5.setSelected(false);
            barButton4.setSelected(false);
            barButton2.setSelected(false);
            barButton1.setSelected(false);
            barButton3.setImageResource(R.drawable.shutter_button_selector);
        }
    	
    }

    
    /* Async task for showing the loading subview */
    private class ShowLoadingSubviewAsyncTask extends AsyncTask<LoadingSubview, Integer, Boolean>
    {
    	private LoadingSubview loadingSubview = null;
    	
    	@Override
        protected Boolean doInBackground(LoadingSubview... params)
        {
    		// AsyncTask runs doInBackground before onPostExecute, so this field is set by the time
    		// the UI thread reads it.
    		loadingSubview = params[0];
    		
    		return true;
        }

        @Override
        protected void onProgressUpdate(Integer... values) 
        {
            // not used
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
        	// everything is done, start other tasks
            barButton5.setEnabled(false);
            barButton4.setEnabled(false);
            barButton3.setEnabled(true);
            barButton2.setEnabled(false);
            barButton1.setEnabled(false);
            subviewLoaded = true;

            // Change the appState
            if (actualSubview != null)
            {
        	cameraLayout.removeView(actualSubview);
            }
            
            cameraLayout.addView(loadingSubview);
            actualSubview = loadingSubview;
  	  	
            // While loading, barButton3 shows a cancel image; subviewLoaded is true, so a press
            // goes back to ready.
            barButton3.setImageResource(R.drawable.cancel_button_selector);
        }
    	
    }
    
    
    /* Async task for printing result to the screen */
    private class ShowResultSubviewAsyncTask extends AsyncTask<RelativeLayout, Integer, Boolean>
    {
    	private RelativeLayout resultSubview = null;
    	
    	@Override
        protected Boolean doInBackground(RelativeLayout... params)
        {
    		resultSubview = params[0];
    		
    		return true;
        }

        @Override
        protected void onProgressUpdate(Integer... values) 
        {
            // not used
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
        	// here last changes in UI happen
      	  
            barButton5.setEnabled(false);
            barButton4.setEnabled(false);
            barButton3.setEnabled(true);
            barButton2.setEnabled(false);
            barButton1.setEnabled(false);
            subviewLoaded = true;

            // Change the appState
            if (actualSubview != null)
            {
        	  cameraLayout.removeView(actualSubview);
            }
            
            cameraLayout.addView(resultSubview);
            actualSubview = resultSubview;
  	  
            // The result view restores the shutter image, but a press still goes back to ready
            // because subviewLoaded is true.
            barButton3.setImageResource(R.drawable.shutter_button_selector);
        }
    	
    }
    
    
    private class BarButton1OnClickListener implements OnClickListener 
	{
	  	public void onClick(View v) 
	  	{
	  		if (isLayoutLoaded && !shot)
                {
					barButton5.setSelected(false);
			        barButton4.setSelected(false);
			        barButton3.setSelected(false);
			        barButton2.setSelected(false);
			        barButton1.setSelected(true);
			        
			        subviewLoaded = true;

			        // Change the appState
			        if (null != actualSubview)
			        	cameraLayout.removeView(actualSubview);
			        cameraLayout.addView(subview1);
			        actualSubview = subview1;
                }
	  	}
	}
    
    
    private class BarButton2OnClickListener implements OnClickListener 
	{
	  	public void onClick(View v) 
	  	{
	  		if (isLayoutLoaded && !shot)
                {
	                barButton5.setSelected(false);
	                barButton4.setSelected(false);
	                barButton3.setSelected(false);
	                barButton2.setSelected(true);
	                barButton1.setSelected(false);	
	                subviewLoaded = true;

                    // Change the appState
                    if (actualSubview != null)
                    	cameraLayout.removeView(actualSubview);
                    cameraLayout.addView(subview2);
                    actualSubview = subview2;
                }
	  	}
	}
    
    
    private class BarButton3OnClickListener implements OnClickListener 
	{
	  	public void onClick(View v) 
	  	{
        	/*
        	 * if a subview is loaded, the button
        	 * returns to the ready state,
        	 * otherwise it is used
        	 * to take a shot
        	 */
        	if (subviewLoaded) 
        	{
                // stop async request
                changeAppStateToReady();
            }
            else if (snapButtonEnabled)
            {
            	// All other bar buttons stay disabled until ChangeAppToReadyAsyncTask enables them
            	// again.
            	barButton5.setEnabled(false);
            	barButton4.setEnabled(false);
            	barButton2.setEnabled(false);
            	barButton1.setEnabled(false);
            	
            	if (!AppConstants.CONF_AR_ACT)	// normal activity only
            	{
	            	try
        	        {
	                	// Autofocus
        	        	if (appState == AppConstants.READY && !isFocusing
        	        			&& !crop && !shot)
                		{
            				// isFocusing stays true until the picture is taken or the app is back to
            				// ready, which blocks both touch snaps and further autofocus.
            				isFocusing = true;
            				cameraPreview.camera.autoFocus(mAutofocusCallbackButton);
                		}
                	}
        	        catch (Exception e)
        	        {
        	        	// No focus, no shot: back to ready, so snapping is not left blocked.
        	        	changeAppStateToReady();
        	        }
            	}
        		
        		else
        		{
        			// do autofocus, then shoot picture
                	autofocus();
                	multiframeShoot();
        		}
        		
        		// This blocks a second shot until changeAppStateToReady() sets it back to true.
        		snapButtonEnabled = false;
            }
	  	}
	}
    
    private Camera.AutoFocusCallback mAutofocusCallbackButton = new Camera.AutoFocusCallback()
    {
    	@Override
    	public void onAutoFocus(boolean success, Camera camera)
    	{	
    		// The shot is taken whether or not focus succeeded.
    		multiframeShoot();
    	}
    };
    
    
    private class BarButton4OnClickListener implements OnClickListener 
	{
	  	public void onClick(View v) 
	  	{
	  		if (isLayoutLoaded && !shot)
                {
	                barButton5.setSelected(false);
	                barButton4.setSelected(true);
	                barButton3.setSelected(false);
	                barButton2.setSelected(false);
	                barButton1.setSelected(false);
	                subviewLoaded = true;
	
	                // Change the appState
	                if (actualSubview != null)
	                	cameraLayout.removeView(actualSubview);
	                cameraLayout.addView(subview3);
	                actualSubview = subview3;
                }
	  	}
	}
    
    
    private class BarButton5OnClickListener implements OnClickListener 
	{
	  	public void onClick(View v) 
	  	{
	  		if (isLayoutLoaded && !shot)
                {
			        barButton5.setSelected(true);
			        barButton4.setSelected(false);
			        barButton3.setSelected(false);
			        barButton2.setSelected(false);
			        barButton1.setSelected(false);
			        subviewLoaded = true;

			        // Change the appState
			        if (actualSubview != null)
			        	cameraLayout.removeView(actualSubview);
			        cameraLayout.addView(subview4);
			        actualSubview = subview4;
                }
	  	}
	}
    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        
    	boolean res = true;
    	
    	switch (keyCode)
    	{
	        case KeyEvent.KEYCODE_BACK:
	        	// In ready state, Back closes the activity only when no subview is open; otherwise
	        	// it closes the subview.
	        	if (appState == AppConstants.READY)
	        	{
	        		if (null == actualSubview)
		    			finish();
	        		else
		        		changeAppStateToReady();
	        	}
	        	else if (appState == AppConstants.LOADING)
	        		changeAppStateToReady();
	        	else if (appState == AppConstants.SHOW)
	        		changeAppStateToReady();
	        	else if (appState == AppConstants.ERROR)
	        		changeAppStateToReady();
	        	
	        	break;
	        case KeyEvent.KEYCODE_VOLUME_UP:
	        	// Volume keys change the media stream that the shutter sound plays on. Returning
	        	// true keeps the system from handling the key.
	        	audioManager.adjustStreamVolume (AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
	        	break;
	        case KeyEvent.KEYCODE_VOLUME_DOWN:
	        	audioManager.adjustStreamVolume (AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
	        	break;
	        default:
	        	res = super.onKeyDown(keyCode, event);
	        	break;
    	}
        
    	return res;
    }
    
    
  // Stores the current screen dimensions
  private void storeScreenDimensions()
  {      
      // Query display dimensions:
      DisplayMetrics metrics = new DisplayMetrics();
      getWindowManager().getDefaultDisplay().getMetrics(metrics);
      mScreenWidth = metrics.widthPixels;
      mScreenHeight = metrics.heightPixels;
  }

  // Loads the textures used for rendering
  private void loadTextures()
  {
  	mTextures.add(Texture.loadTextureFromApk("mueller.png",
  			getAssets()));
  	mTextures.add(Texture.loadTextureFromApk("megalight.png", 
  			getAssets()));
  }
  
  // Returns the number of registered textures.
  public int getTextureCount()
  {
      return mTextures.size();
  }  
  
  // Returns the texture object at the given index.
  public Texture getTexture(int i)
  {
      return mTextures.elementAt(i);
  }
  

  // Initializes AR application components.
  private void initApplicationAR()
  {
      // The vector must exist before loadTextures(). The index order is 0 for mueller.png and 1
      // for megalight.png, which getTexture(i) relies on.
      mTextures = new Vector<Texture>();
      loadTextures();
      
      // This needs the screen size that storeScreenDimensions() already stored in
      // initApplication().
      initApplicationNative(mScreenWidth, mScreenHeight);
      
      // Create OpenGL ES view:
      int depthSize = 16;
      int stencilSize = 0;
      boolean translucent = QCAR.requiresAlpha();
      
      mGlView = new QCARSampleGLView(this);
      mGlView.init(mQCARFlags, translucent, depthSize, stencilSize);

      mRenderer = new AugRealRenderer();
      
      mGlView.setRenderer(mRenderer);
  }
  
  
  private int getInitializationFlags()
  {
      // Version 1 maps to GL_11; any other value maps to GL_20.
      if (getOpenGlEsVersionNative() == 1)
      {
          return QCAR.GL_11;
      }
      else
      {
          return QCAR.GL_20;
      }
  }
  

  /** Native function to set the projection matrix. */
  private native void setProjectionMatrix();
  
  // Updates the status of the application
  private synchronized void updateApplicationStatus(int appStatus)
  {
      // Re-entering the current status is a no-op, which lets the nested calls below chain the
      // states without looping. AR init runs INIT_APP, INIT_QCAR, async task, INIT_TRACKER,
      // INIT_APP_AR, LOAD_TRACKER, async task, INITED and then CAMERA_RUNNING_AR. Without AR it
      // runs INIT_APP and then CAMERA_RUNNING.
      if (mAppStatus == appStatus)   
          return;
  
      // The status is stored before the case runs, so a nested call made by that case compares
      // against the new value. The method is synchronized and Java monitors are reentrant, so the
      // nested calls do not block.
      mAppStatus = appStatus;
      
      switch (mAppStatus)
      {
          case APPSTATUS_INIT_APP:
              initApplication();
              
              if (AppConstants.CONF_AR_ACT)
              {
	              mQCARFlags = getInitializationFlags();
	              updateApplicationStatus(APPSTATUS_INIT_QCAR); 
              }
              else
              {
	              updateApplicationStatus(APPSTATUS_CAMERA_RUNNING); 
	              break;
              }
              
              break;
  
          case APPSTATUS_INIT_QCAR:
              try
              {
            	  mInitQCARTask = new InitQCARTask();
            	  mInitQCARTask.execute();
              }
              catch (Exception e)
              {
                  DebugLog.LOGE("Initializing QCAR SDK failed");
              }
              break;
  
          case APPSTATUS_INIT_TRACKER:
              // Only a positive result advances the chain; otherwise the status stays at
              // INIT_TRACKER and no later state is reached.
              if (initTracker() > 0)
              {
            	  updateApplicationStatus(APPSTATUS_INIT_APP_AR);
              }
              break;
              
          case APPSTATUS_INIT_APP_AR:
              initApplicationAR();
              
              updateApplicationStatus(APPSTATUS_LOAD_TRACKER);
              break;
              
          case APPSTATUS_LOAD_TRACKER:
              try
              {
            	  mLoadTrackerTask = new LoadTrackerTask();
            	  mLoadTrackerTask.execute();
              }
              catch (Exception e)
              {
                  DebugLog.LOGE("Loading tracking data set failed");
              }
              break;
              
          case APPSTATUS_INITED:
              // Hint to the virtual machine that it would be a good time to
              // run the garbage collector
              //
              // NOTE: This is only a hint. There is no guarantee that the
              // garbage collector will actually be run.
              System.gc();
              
              onQCARInitializedNative();
              
              // enabling rendering
              mRenderer.mIsActive = true;
              
              // Now add the GL surface view. It is important that the OpenGL ES surface view gets added
              // BEFORE the camera is started and video background is configured.
              cameraLayout = (RelativeLayout) findViewById(R.id.previewFl);
              // The GL view is added only once. removeAllViews() also drops the camera preview and
              // any subview that is still attached.
              if (cameraLayout.indexOfChild(mGlView) == -1)
              {
	              cameraLayout.removeAllViews();
	              cameraLayout.addView(mGlView);
              }
              
              updateApplicationStatus(APPSTATUS_CAMERA_RUNNING_AR);
              break;
              
          case APPSTATUS_CAMERA_STOPPED_AR:
	          // Clearing isLayoutLoaded blocks the bar buttons, the two-finger snap and
	          // multiframeShoot() while the camera is stopped.
	          isLayoutLoaded = false;
	          stopCamera();
        	  
              break;
              
          case APPSTATUS_CAMERA_RUNNING_AR:
	          // The camera must be running before the projection matrix is set. Every subview is
	          // detached so the AR view starts out bare.
	          startCamera();
        	  
	          setProjectionMatrix();
	          
	          isLayoutLoaded = true;
	          
	          // Cleanup views
	          if (subview1 != null)
	        	  cameraLayout.removeView(subview1);
	          if (subview2 != null)
	        	  cameraLayout.removeView(subview2);
	          if (subview3 != null)
	        	  cameraLayout.removeView(subview3);
	          if (subview4 != null)
	        	  cameraLayout.removeView(subview4);
	          if (errorSubview != null)
	        	  cameraLayout.removeView(errorSubview);
	          if (resultSubview != null)
	        	  cameraLayout.removeView(resultSubview);
	          // A bar subview open at pause is gone now: back to ready, so the shutter and the
	          // two-finger snap do not wait on a view that is not shown.
	          if (actualSubview != null && actualSubview.getParent() == null)
	        	  changeAppStateToReady();
	          
	          // On the first run, show the second subview
	          if (firstRun)
	          {
	        	  // The help view, with its bar button selected
		          barButton2.setSelected(true);
		          
		          // firstRun is static, so subview2 is shown only once per process, even if the
		          // activity is created again.
		          subviewLoaded = true;

	              // Change the appState
	              if (cameraLayout != null)
	              	cameraLayout.addView(subview2);
	              actualSubview = subview2;
	              firstRun = false;
	          }
              
              break;
              
          case APPSTATUS_CAMERA_STOPPED:
        	  	// The camera is released here, so onResume must pass through CAMERA_RUNNING to
        	  	// open it again.
        	  	isLayoutLoaded = false;
              
	              // Just stop camera
	              if (cameraPreview != null && cameraPreview.camera != null)
	              {
	            	  cameraPreview.camera.setPreviewCallback(null);
	            	  cameraPreview.camera.stopPreview();
	                  cameraPreview.camera.release();
	                  cameraPreview.camera = null;
	              }
              
              break;
              
          case APPSTATUS_CAMERA_RUNNING:
              // Init camera				
              
	            initCameraPreview();
	            
	            isLayoutLoaded = true;
	            
	            if (actualSubview != null)
	            	cameraLayout.addView(actualSubview);
	
	            // On the first run, show the second subview
	            if (firstRun)
	            {
	            	// The help view, with its bar button selected
			        barButton2.setSelected(true);
			          
			        subviewLoaded = true;
	
	                // Change the appState
	                if (cameraLayout != null)
	                	cameraLayout.addView(subview2);
	                actualSubview = subview2;
	                firstRun = false;
	            }
              
             
              break;
              
          case APPSTATUS_DEINIT_QCAR:
              // Cancel potentially running tasks
              if (mInitQCARTask != null && mInitQCARTask.getStatus() != InitQCARTask.Status.FINISHED)
              {
            	  mInitQCARTask.cancel(true);
            	  mInitQCARTask = null;
              }
              
              if (mLoadTrackerTask != null && mLoadTrackerTask.getStatus() != LoadTrackerTask.Status.FINISHED)
              {
            	  mLoadTrackerTask.cancel(true);
            	  mLoadTrackerTask = null;
              }
              
              // Ensure that all asynchronous operations to initialize QCAR and loading the tracker datasets
              // do not overlap
              synchronized (mShutdownLock)
              {
                  
                  // Teardown runs in this order: app natives, textures, tracker data, tracker,
                  // then QCAR itself.
                  deinitApplicationNative();
                  
                  // The textures exist only once the tracker was initialized.
                  if (mTextures != null)
                  {
                	  mTextures.clear();
                	  mTextures = null;
                  }

                  destroyTrackerData();
                  deinitTracker();
                  
                  //terminate QCAR
                  QCAR.deinit();
              }
              
              System.gc();
              break;
              
          default:
              throw new RuntimeException("Invalid application state");
      }
  }
  
  // Initialize application GUI elements that are not related to AR.
  private void initApplication()
  {
      // Native code is always told portrait, matching the 90 degree preview rotation.
      setActivityPortraitMode(true);
      storeScreenDimensions();
 
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
              ,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }
 
  
  /** Tells native code whether we are in portraitMode or not. */
  private native void setActivityPortraitMode(boolean isPortrait);
  
  
  // The InitQCARTask is a subclass of AsyncTask, which encapsulates all the needed work
  // for initializing the QCAR SDK with a background task.
  // Executed by: updateApplicationStatus(APPSTATUS_INIT_QCAR)
  // Decides About: updateApplicationStatus(APPSTATUS_INIT_TRACKER)
  private class InitQCARTask extends AsyncTask<Void, Integer, Boolean>
  {
      // Initialize with invalid value:
      private int mProgressValue = -1;
      
      /**
       * The shutdown lock is held for the whole init loop, so DEINIT_QCAR waits until QCAR.init()
       * has returned before tearing anything down.
       */
      protected Boolean doInBackground(Void... params)
      {
          // Prevent the onDestroy() method to overlap with initialization:
          synchronized (mShutdownLock)
          {
              QCAR.setInitParameters(AugRealActivity.this, mQCARFlags);
              
              // The loop ends on cancellation, on a negative error code, or when progress reaches
              // 100.
              do
              {
                  // QCAR.init() blocks until an initialization step is
                  // complete, then it proceeds to the next step and reports
                  // progress in percents (0 ... 100%)
                  // A negative value indicates an error.
                  // Initialization is done when progress has reached 100%.
                  mProgressValue = QCAR.init();
                  
                  // Publish the progress value:
                  publishProgress(mProgressValue);                  

              } while (!isCancelled() && mProgressValue >= 0
                  && mProgressValue < 100);
              
              // A negative code gives false, and mProgressValue keeps that code for the
              // INIT_DEVICE_NOT_SUPPORTED check in onPostExecute.
              return (mProgressValue > 0);
          }
      }

      protected void onProgressUpdate(Integer... values)
      {
          // not used
      }

      protected void onPostExecute(Boolean result)
      {
          // Done initializing QCAR, proceed to next application
          // initialization status:
          if (result)
          {
              DebugLog
                  .LOGD("InitQCARTask::onPostExecute: QCAR initialization"
                      + " successful");

              updateApplicationStatus(APPSTATUS_INIT_TRACKER);
          }
          else
          {
              AlertDialog dialogError = new AlertDialog.Builder(
                  AugRealActivity.this).create();
              
        	  // Close only dismisses the dialog; the activity carries on in non-AR mode.
        	  dialogError.setButton("Close", new DialogInterface.OnClickListener() 
        	  {
        		  public void onClick(DialogInterface dialog, int which)
        		  {
        		  }
        	  });
              
              String logMessage;
              
              // NOTE: Check if initialization failed because the device is
              // not supported. At this point the user should be informed
              // with a message.
              if (mProgressValue == QCAR.INIT_DEVICE_NOT_SUPPORTED)
              {
                  logMessage = getResources().getString(R.string.qcar_device_not_supported);
              }
              else
              {
                  logMessage = getResources().getString(R.string.qcar_init_failed);
              }
              
              DebugLog.LOGE("InitQCARTask::onPostExecute: " + logMessage
                  + " Exiting.");
              
              dialogError.setMessage(logMessage);
              dialogError.show();
              
              // turn off CONF_AR_ACT to make it skipped from now on
              AppConstants.CONF_AR_ACT = false;
              
              // turn off visibility of the AR settings toggle
              ((Screen4Subview)subview4).deactivateAR();
              
              // CONF_AR_ACT is already false here, so rerunning INIT_APP takes the non-AR branch
              // and opens the plain camera preview instead of starting QCAR again. The status at
              // this point is INIT_QCAR, not INIT_APP, so the call is not skipped.
              updateApplicationStatus(APPSTATUS_INIT_APP);
          }
      }
  }

  
  // An async task to load the tracker data asynchronously.
  // Executed by: updateApplicationStatus(APPSTATUS_LOAD_TRACKER)
  // Decides About: updateApplicationStatus(APPSTATUS_INITED)
  private class LoadTrackerTask extends AsyncTask<Void, Integer, Boolean>
  {
      protected Boolean doInBackground(Void... params)
      {
          // Prevent the onDestroy() method to overlap:
          synchronized (mShutdownLock)
          {
              // Load the tracker data set:
              return (loadTrackerData() > 0);
          }
      }

      protected void onProgressUpdate(Integer... values)
      {
          // not used
      }

      protected void onPostExecute(Boolean result)
      {
          DebugLog.LOGD("LoadTrackerTask::onPostExecute: execution "
              + (result ? "successful" : "failed"));
                
          if (result)
          {
              // Set before INITED so that the flag is already true when the camera starts.
              mIsTrackerDataSetActive = true;
              
              updateApplicationStatus(APPSTATUS_INITED);
          }
          // Loading the tracker failed: inform the user and exit on close
          else
          {
              AlertDialog dialogError = new AlertDialog.Builder(
            		  AugRealActivity.this).create();
              
        	  dialogError.setButton("Close", new DialogInterface.OnClickListener() 
        	  {
        		  public void onClick(DialogInterface dialog, int which)
        		  {
        			  // Closing this dialog ends the whole process with exit code 1, not just this
        			  // activity.
        			  System.exit(1);
        		  }
        	  });
              
              dialogError.setMessage("Failed to load tracker data.");
              dialogError.show();
          }
      }
  }
    
  
  /**
   * Returns false after logging when the library is missing or loading it is denied.
   */
  public static boolean loadLibrary(String nLibName)
  {
      try
      {
          System.loadLibrary(nLibName);
          DebugLog.LOGI("Native library lib" + nLibName + ".so loaded");
          return true;
      }
      catch (UnsatisfiedLinkError ulee)
      {
          DebugLog.LOGE("The library lib" + nLibName + ".so could not be loaded");
      }
      catch (SecurityException se)
      {
          DebugLog.LOGE("The library lib" + nLibName + ".so was not allowed to be loaded");
      }
      
      return false;
  }
  
  
  public boolean isFocusing() {
	return isFocusing;
  }


  public void setFocusing(boolean isFocusing) {
	this.isFocusing = isFocusing;
  }
  
  
  public boolean isTrackingFingers() {
	return trackingFingers;
  }


  public void setTrackingFingers(boolean trackingFingers) {
	this.trackingFingers = trackingFingers;
  }


  public Point[] getFingers() {
	return fingers;
  }


  public boolean isCrop() {
	return crop;
  }
  
  
  public int getmOrientation() {
	return mOrientation;
  }
}
