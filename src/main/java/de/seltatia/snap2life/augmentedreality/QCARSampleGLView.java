package de.seltatia.snap2life.augmentedreality;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;

import com.qualcomm.QCAR.QCAR;

/**
 * The OpenGL ES surface the AR renderer draws on.
 */
public class QCARSampleGLView extends GLSurfaceView
{
    public QCARSampleGLView(Context context)
    {
        super(context);
    }

    /** Sets up the surface; must run before the renderer is set. */
    public void init(int flags, boolean translucent, int depth, int stencil)
    {
        // A translucent surface lets the camera background show through the GL content.
        if (translucent)
        {
            getHolder().setFormat(PixelFormat.TRANSLUCENT);
        }

        setEGLContextClientVersion((flags & QCAR.GL_20) != 0 ? 2 : 1);

        // RGBA8888 with alpha when translucent, RGB565 otherwise.
        if (translucent)
        {
            setEGLConfigChooser(8, 8, 8, 8, depth, stencil);
        }
        else
        {
            setEGLConfigChooser(5, 6, 5, 0, depth, stencil);
        }
    }
}
