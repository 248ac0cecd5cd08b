package de.seltatia.snap2life.activities.subviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import de.seltatia.snap2life.DeviceInfoManager;
import de.seltatia.snap2life.ui.Aesthetics;
import de.seltatia.snap2life.ui.BarAnimationView;
import de.seltatia.snap2life.utils.BitmapUtils;

import tr.com.dortevik.vooh.R;

/**
 * This class represents the screen shown when some loading operation is in 
 * progress. This contains a bar animation while loading and may contain an 
 * image in order to visualize what is currently loaded.
 * 
 * 
 */
public class LoadingSubview extends RelativeLayout{
	
	private Context context = null;

	private RelativeLayout loadingLayout = null;

	private ImageView previewImage = null;

	private BarAnimationView animView = null;
	
	/**
	 * Creates a loading view from scratch.
	 * 
	 * @param context The context.
	 */
	public LoadingSubview(Context context) {
		super(context);
		this.context = context;
		LayoutInflater mInflater = (LayoutInflater) this.context.getSystemService
			(Context.LAYOUT_INFLATER_SERVICE);
		addView(mInflater.inflate(R.layout.subview_loading, null));
	}
	
	/**
	 * Creates the loading view from scratch and assigned a given previously
	 * taken image to be shown in the background.
	 * 
	 * @param context The context.
	 * @param data The shown image data.
	 * @param cropped Flag whether the image is cropped; if not, the background 
	 * uses a scale type of FIT_CENTER, or FIT_XY when it is also not rotated.
	 * @param rotated Flag whether the image is rotated.
	 */
	public LoadingSubview(Context context, Bitmap data, boolean cropped, 
			boolean rotated) {
		super(context);
		this.context = context;
		LayoutInflater mInflater = (LayoutInflater) this.context.getSystemService
			(Context.LAYOUT_INFLATER_SERVICE);
		addView(mInflater.inflate(R.layout.subview_loading, null));
		// The preview and the animation exist only for this constructor. The other constructors
		// show the bare layout.
		previewImage = (ImageView) findViewById(R.id.subview_loading_image);
		loadingLayout = (RelativeLayout)findViewById(R.id.subview_loading_ll);
		// The cast truncates the bar height to whole pixels.
		animView = new BarAnimationView(context, 
				(int)DeviceInfoManager.getBarHeight());
		animView.setLayoutParams(Aesthetics.layoutFillParent());
		animView.setAnimate(true);
		loadingLayout.addView(animView);

		// If memory runs out while scaling, the animation is still shown without a preview, and
		// the error text is toasted.
		try {
			long startTime = System.currentTimeMillis();
			
			// The preview is scaled to the screen dimensions before it is shown.
			Bitmap image = BitmapUtils.resizeBitmap(data,
			    DeviceInfoManager.getScreenHeight(), 
			    DeviceInfoManager.getScreenWidth(), true);
			
			Log.d("LOADING", "Created bitmap: " + (System.currentTimeMillis() - startTime));
			previewImage.setImageBitmap(image);
			
			// Order matters: FIT_CENTER is set first and then overridden by FIT_XY below. A
			// cropped image keeps the layout's scale type. Not cropped but rotated gets
			// FIT_CENTER. Neither cropped nor rotated gets FIT_XY.
			if (!cropped) {
				previewImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
			} // end if

			if (!cropped && !rotated) {
				previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
			} // end if
		} // end try
		catch (OutOfMemoryError oome) {
			Toast.makeText(context, oome.getMessage(), Toast.LENGTH_SHORT).show();
		} // end catch
	}

	/**
	 * 
	 * Creates the loading view from xml.
	 * 
	 * @param context The context.
	 * @param attributeSet The attributes.
	 */
	public LoadingSubview(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		this.context = context;
		LayoutInflater mInflater = (LayoutInflater) this.context.getSystemService
			(Context.LAYOUT_INFLATER_SERVICE);
		addView(mInflater.inflate(R.layout.subview_loading, null));
	}
}
