package de.seltatia.snap2life.augmentedreality;

import android.util.Log;

/**
 * 
 * The Class <b>DebugLog</b> .This is the class that Implements Logging support for debugging
 * 
 */
public class DebugLog
{
    /**
     * Every level logs under this one tag, and AugRealRenderer.setFrameImage logs under the same
     * tag directly, so one logcat filter shows both.
     */
    private static final String LOGTAG = "QCAR";
    
    
    /** Implements an Error Log Statement to Android debugging console */ 
    public static final void LOGE ( String nMessage )
    {        
        Log.e(LOGTAG, nMessage );
    }
    
    
    /** Implements a Warning Log Statement to Android debugging console */ 
    public static final void LOGW ( String nMessage )
    {        
        Log.w(LOGTAG, nMessage );
    }
    
    
    /** Implements an Debug Log Statement to Android debugging console */ 
    public static final void LOGD ( String nMessage )
    {        
        Log.d(LOGTAG, nMessage );
    }
    
    
    /** Implements an Info Log Statement to Android debugging console */ 
    public static final void LOGI ( String nMessage )
    {        
        Log.i(LOGTAG, nMessage );
    }
    
}
