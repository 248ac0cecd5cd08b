/*
 * Shows the live camera preview and paints a selection overlay on top, driven by state held in the
 * owning AugRealActivity. The owner assigns the public camera field; surfaceCreated then binds the
 * preview to this surface, and surfaceChanged picks preview and picture sizes through
 * CameraHelper, applies them and restarts capture, which installs a callback that keeps the newest
 * preview frame for getPreviewFrameData. onDraw reads the activity's appState, fingers,
 * trackingFingers, crop and takenPicture to choose between a finger-defined crop box, a fixed
 * inset border and the taken picture. Only the one-argument constructor sets up the holder
 * callback, the parent and the paints.
 */
package de.seltatia.snap2life.activities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.PreviewCallback;
import android.hardware.Camera.Size;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import de.seltatia.snap2life.AppConstants;
import de.seltatia.snap2life.DeviceInfoManager;
import de.seltatia.snap2life.ui.CameraHelper;

import java.io.IOException;

import tr.com.dortevik.vooh.R;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

	/**
	 * Must be assigned before the surface callbacks fire; while it is null they skip all camera
	 * setup.
	 */
	public Camera camera;
	SurfaceHolder mHolder;
	public boolean debug = false;
	private AugRealActivity parent = null;
	private Paint bluePaint = null;
	private Paint bluePaintAlpha = null;
	private Paint fingerPaint = null;
	private Paint greyPaint = null;
	private Paint textPaint = null;
	/**
	 * Newest frame from CustomPreviewframe, null until the first frame arrives and replaced on
	 * every later one.
	 */
	private byte[] previewFrameData = null;

	public CameraPreview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressWarnings("deprecation")
	public CameraPreview(Context context) {
		super(context);

		parent = (AugRealActivity) context;

		// Install a SurfaceHolder.Callback so we get notified when the
		// underlying surface is created and destroyed.
		mHolder = getHolder();
		mHolder.addCallback(this);
		// Older platform versions need this deprecated setting for a camera preview surface, which
		// is why the deprecation warning is suppressed.
		mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		bluePaint = new Paint();
		bluePaint.setStyle(Paint.Style.FILL);
		// Adding the alpha changes the top byte: a color stored as 0x00rrggbb becomes 0xCCrrggbb,
		// while an opaque 0xFFrrggbb wraps around to 0xCBrrggbb.
		bluePaint.setColor(0xCC000000 + getResources().getColor(R.color.main_color));
		bluePaint.setStrokeWidth(2.0f);

		bluePaintAlpha = new Paint();
		bluePaintAlpha.setStyle(Paint.Style.FILL);
		// The same addition with 0x33 turns 0xFFrrggbb into 0x32rrggbb; this wider, fainter 8 px
		// stroke is drawn after the 2 px bluePaint lines along the same edges.
		bluePaintAlpha.setColor(getResources().getColor(R.color.main_color) + 0x33000000);
		bluePaintAlpha.setStrokeWidth(8.0f);

		fingerPaint = new Paint();
		fingerPaint.setStyle(Paint.Style.FILL);
		fingerPaint.setColor(getResources().getColor(R.color.main_color) + 0x33000000);
		fingerPaint.setStrokeWidth(20.0f);

		greyPaint = new Paint();
		greyPaint.setStyle(Paint.Style.FILL);
		greyPaint.setColor(0x99000000);

		textPaint = new Paint();
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(context.getResources().getDimension(R.dimen.font_h1));
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The Surface has been created, now tell the camera where to draw the
		// preview.
		if (camera != null) {
			try {
				camera.setPreviewDisplay(holder);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// A SurfaceView skips onDraw by default; clearing this flag lets the overlay drawing run.
		setWillNotDraw(false);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@SuppressWarnings("deprecation")
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		if (camera != null) {
			// Now that the size is known, set up the camera parameters and
			// begin
			// the preview. A running preview is stopped first, as the camera requires.
			camera.stopPreview();
			Camera.Parameters parameters = camera.getParameters();

			Size size;
			// Sizes are picked only above DONUT, otherwise the parameters are set back unchanged;
			// the picture size is chosen only when a preview size was found, since that size is
			// passed in to choose it.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
				Size ps = new CameraHelper().getBestPreviewSize(parameters);
				if (ps != null) {
					parameters.setPreviewSize(ps.width, ps.height);
				}
				size = null;
				if (ps != null) {
					size = new CameraHelper().getBestPictureSize(parameters, ps);
				}
				if (size != null) {
					parameters.setPictureSize(size.width, size.height);
				}

			}

			camera.setParameters(parameters);

			initCameraCapturing();
		}
	}

	/**
	 * Requires camera to be set; each call registers a new callback that replaces any earlier one,
	 * so only the newest instance writes previewFrameData.
	 */
	public void initCameraCapturing() {
		camera.startPreview();
		PreviewCallback previewCallback = new CustomPreviewframe();
		camera.setPreviewCallback(previewCallback);
	}

	protected void onDraw(Canvas canvas) {
		if (parent.appState == AppConstants.READY) {
			// The crop box is drawn only while exactly two fingers are known and tracking is on;
			// otherwise a fixed border inset 20 px from the edges and lifted above the bar is
			// shown.
			if (parent.fingers != null && parent.fingers.length == 2 && parent.trackingFingers) {
				// INNER
				canvas.drawLine(parent.fingers[0].x, parent.fingers[0].y, parent.fingers[1].x, parent.fingers[0].y, bluePaint);
				canvas.drawLine(parent.fingers[0].x, parent.fingers[0].y, parent.fingers[0].x, parent.fingers[1].y, bluePaint);
				canvas.drawLine(parent.fingers[1].x, parent.fingers[1].y, parent.fingers[1].x, parent.fingers[0].y, bluePaint);
				canvas.drawLine(parent.fingers[1].x, parent.fingers[1].y, parent.fingers[0].x, parent.fingers[1].y, bluePaint);

				// FRAME
				canvas.drawLine(parent.fingers[0].x, parent.fingers[0].y, parent.fingers[1].x, parent.fingers[0].y, bluePaintAlpha);
				canvas.drawLine(parent.fingers[0].x, parent.fingers[0].y, parent.fingers[0].x, parent.fingers[1].y, bluePaintAlpha);
				canvas.drawLine(parent.fingers[1].x, parent.fingers[1].y, parent.fingers[1].x, parent.fingers[0].y, bluePaintAlpha);
				canvas.drawLine(parent.fingers[1].x, parent.fingers[1].y, parent.fingers[0].x, parent.fingers[1].y, bluePaintAlpha);

				// FRAME shadow
				canvas.drawRect(0, 0, parent.fingers[1].x, canvas.getHeight(), greyPaint);
				// With the rect above, these shaded rects leave clear only x from fingers[1].x to
				// fingers[0].x and y from fingers[0].y to fingers[1].y; fingers[0] at (300,100)
				// and fingers[1] at (100,400) keep 100..300 by 100..400 clear, so the clear area
				// matches the box only when fingers[0] is its top-right corner.
				canvas.drawRect(parent.fingers[0].x, 0, canvas.getWidth(), canvas.getHeight(), greyPaint);
				canvas.drawRect(parent.fingers[1].x, parent.fingers[1].y, parent.fingers[0].x, canvas.getHeight(), greyPaint);
				canvas.drawRect(parent.fingers[1].x, 0, parent.fingers[0].x, parent.fingers[0].y, greyPaint);

			} else {
				canvas.drawLine(20, 20, canvas.getWidth() - 20, 20, bluePaint);
				// The bottom edge sits 20 px above the bar: an 800 px canvas with a 112 px bar
				// puts it at y 668.
				canvas.drawLine(20, 20, 20, canvas.getHeight() - 20 - DeviceInfoManager.getBarHeight(), bluePaint);
				canvas.drawLine(20, canvas.getHeight() - 20 - DeviceInfoManager.getBarHeight(), canvas.getWidth() - 20, canvas.getHeight() - 20
						- DeviceInfoManager.getBarHeight(), bluePaint);
				canvas.drawLine(canvas.getWidth() - 20, canvas.getHeight() - 20 - DeviceInfoManager.getBarHeight(), canvas.getWidth() - 20, 20, bluePaint);

				canvas.drawLine(20, 20, canvas.getWidth() - 20, 20, bluePaintAlpha);
				canvas.drawLine(20, 20, 20, canvas.getHeight() - 20 - DeviceInfoManager.getBarHeight(), bluePaintAlpha);
				canvas.drawLine(20, canvas.getHeight() - 20 - DeviceInfoManager.getBarHeight(), canvas.getWidth() - 20, canvas.getHeight() - 20
						- DeviceInfoManager.getBarHeight(), bluePaintAlpha);
				canvas.drawLine(canvas.getWidth() - 20, canvas.getHeight() - 20 - DeviceInfoManager.getBarHeight(), canvas.getWidth() - 20, 20,
						bluePaintAlpha);
			}
			// Centered horizontally by textPaint's CENTER alignment; y is the text baseline, 40 px
			// above the bar.
			canvas.drawText(parent.getResources().getString(R.string.snap_text), canvas.getWidth() / 2, canvas.getHeight() - 40 - DeviceInfoManager.getBarHeight(),
					textPaint);
		} else if (parent.appState == AppConstants.LOADING) {
			// Here the crop box is drawn without the checks of the READY branch, so fingers must
			// hold two points whenever crop is true.
			if (parent.crop) {
				// INNER
				canvas.drawLine(parent.fingers[0].x, parent.fingers[0].y, parent.fingers[1].x, parent.fingers[0].y, bluePaint);
				canvas.drawLine(parent.fingers[0].x, parent.fingers[0].y, parent.fingers[0].x, parent.fingers[1].y, bluePaint);
				canvas.drawLine(parent.fingers[1].x, parent.fingers[1].y, parent.fingers[1].x, parent.fingers[0].y, bluePaint);
				canvas.drawLine(parent.fingers[1].x, parent.fingers[1].y, parent.fingers[0].x, parent.fingers[1].y, bluePaint);

				// FRAME
				canvas.drawLine(parent.fingers[0].x, parent.fingers[0].y, parent.fingers[1].x, parent.fingers[0].y, bluePaintAlpha);
				canvas.drawLine(parent.fingers[0].x, parent.fingers[0].y, parent.fingers[0].x, parent.fingers[1].y, bluePaintAlpha);
				canvas.drawLine(parent.fingers[1].x, parent.fingers[1].y, parent.fingers[1].x, parent.fingers[0].y, bluePaintAlpha);
				canvas.drawLine(parent.fingers[1].x, parent.fingers[1].y, parent.fingers[0].x, parent.fingers[1].y, bluePaintAlpha);

				// FRAME shadow
				canvas.drawRect(0, 0, parent.fingers[1].x, canvas.getHeight(), greyPaint);
				canvas.drawRect(parent.fingers[0].x, 0, canvas.getWidth(), canvas.getHeight(), greyPaint);
				canvas.drawRect(parent.fingers[1].x, parent.fingers[1].y, parent.fingers[0].x, canvas.getHeight(), greyPaint);
				canvas.drawRect(parent.fingers[1].x, 0, parent.fingers[0].x, parent.fingers[0].y, greyPaint);
			} else {
				if (parent.takenPicture != null) {
					// A null source rect takes the whole bitmap, which is stretched to fill the
					// canvas whatever its aspect ratio.
					canvas.drawBitmap(parent.takenPicture, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), bluePaint);
				}
			}
		}
	}

	/**
	 * Returns the stored array itself, or null if no frame has arrived yet.
	 */
	public byte[] getPreviewFrameData() {
		return previewFrameData;
	}

	/**
	 * A non-static inner class, so each frame it receives is written straight into the enclosing
	 * view's previewFrameData.
	 */
	public class CustomPreviewframe implements PreviewCallback {
		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			previewFrameData = data;
		}
	}
}
