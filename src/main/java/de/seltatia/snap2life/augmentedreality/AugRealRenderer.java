package de.seltatia.snap2life.augmentedreality;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.qualcomm.QCAR.QCAR;

import de.seltatia.snap2life.AppConstants;
import de.seltatia.snap2life.activities.AugRealActivity;
import de.seltatia.snap2life.utils.BitmapUtils;

import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 
 * The Class <b>AugRealRenderer</b> .This is the where the actual rendering happens
 * <ul>
 * <li>Called onSurfaceCreated to setup the rendering pipeline and initialize all Necessary resources
 * <li>Called onSurfaceChanged according to the Surface Properties
 * <li>Called onDrawFrame repeatedly to render frames
 * </ul>
 *
 */
public class AugRealRenderer implements GLSurfaceView.Renderer
{
    /** Frames are only drawn while this is set */
    public boolean mIsActive = false;
    /**
     * Written by setFrameImage on the GL thread and returned by getFrameBitmap to the thread that
     * asked for it.
     */
    private Bitmap frameBitmap = null;
    // shared between the GL thread and the requesting thread
    private volatile boolean captureFrame = false;
    /**
     * This is set only after frameBitmap is assigned. A thread that reads it as true therefore
     * also sees the new bitmap.
     */
    private volatile boolean frameReady = false;
    
    /* Methods to be implemented in JNI lib */
    
    /** Native function to initialize the rendering */
    public native void initRendering();
    
    /** Native function to update the rendering when the viewport changes */
    public native void updateRendering(int width, int height);
    
    /** get the current frame as image to send it to the backend etc */
    public native void getFrameImage();
    
    /** Native function for rendering */
    public native void renderFrame(boolean ar);
    
    
    
    
    /** Called when the surface is created or recreated. */
    public void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
        DebugLog.LOGD("GLRenderer::onSurfaceCreated");

        // Call Native function to initialize rendering:
        initRendering();

        // Call QCAR function to handle render surface creation:
        QCAR.onSurfaceCreated();
    }
    
    
    /** Called when the surface changed size. */
    public void onSurfaceChanged(GL10 gl, int width, int height)
    {
        DebugLog.LOGD("GLRenderer::onSurfaceChanged");
        
        // Call Native function to update rendering when render surface parameters have changed:
        updateRendering(width, height);
        
        // Call QCAR function to handle render surface size changes:
        QCAR.onSurfaceChanged(width, height);
    }
    
    /** Called to draw the current frame. */
    public void onDrawFrame(GL10 gl)
    {
        if (!mIsActive)
            return;
        
        // While a capture is requested, the frame is fetched instead of drawn. setFrameImage
        // clears the flag, and normal rendering resumes on the next frame.
        if (captureFrame) {
            getFrameImage();
        }
        else {
            boolean ar = AugRealActivity.settings.isSettingAr();
            
            // Call our native function to render content
            renderFrame(ar);
        }
    }
    
    
    
    
    /**
     * Format codes: FRAME_FORMAT_RGB565, FRAME_FORMAT_RGB888 (RGBA8888) and FRAME_FORMAT_YUV. For
     * example, a 640x480 RGBA frame needs 1,228,800 bytes. Any other code leaves frameBitmap
     * unchanged but still signals that the frame is ready.
     */
    public void setFrameImage(byte[] data, int width, int height, int imageFormat) {
        Log.d("QCAR", "Frame from the JNI layer , size= " + data.length);
        

        if (imageFormat == AppConstants.FRAME_FORMAT_RGB888)
        {
            // RGBA8888 is a four byte per value format (8 bits per channel, red, green, blue and alpha)
            frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            ByteBuffer buf = ByteBuffer.wrap(data);
            frameBitmap.copyPixelsFromBuffer(buf);
        }
        else if (imageFormat == AppConstants.FRAME_FORMAT_RGB565)
        {
            // RGB565 is a two byte per value format (5 bits for red, 6 bits for green and 5 bits for blue).
            frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            ByteBuffer buf = ByteBuffer.wrap(data);
            frameBitmap.copyPixelsFromBuffer(buf);
        }
        else if (imageFormat == AppConstants.FRAME_FORMAT_YUV)
        {
            frameBitmap = BitmapUtils.decodeYUVByteArray(data, width, height);
        }
               
        
        captureFrame = false; // resetting flag
        frameReady = true; // flag for UI-Thread
    }

    public void setCaptureFrame(boolean captureFrame) {
        this.captureFrame = captureFrame;
    }

    /**
     * Blocks the caller until the GL thread delivers a frame. Never call this on the GL thread.
     * onDrawFrame must also be running with mIsActive set, or frameReady stays false.
     */
    public Bitmap getFrameBitmap() {
       
    	// Cleared before the request, so a frame delivered at once is not cleared away.
    	frameReady = false;
    	captureFrame = true;
    
    	// wait until non-ui thread is ready
    	while (frameReady != true) {
    	}
    	
        return frameBitmap;
    }
    
    
}
