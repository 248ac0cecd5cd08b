/*
 * Builds a swipeable pager of seven splash images inside the inflated subview1 layout. The
 * one-argument constructor fills the image id array first, then adds one empty FrameLayout page
 * per image to the SwipeView, then places an ImageView into each page by its index. Both loops
 * depend on the array's length, so the page count always matches the image count. The page-change
 * listener does nothing.
 */
package de.seltatia.snap2life.activities.subviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import tr.com.dortevik.vooh.R;

import uk.co.jasonfry.android.tools.ui.SwipeView;

/**
 * This class represents the splash image view.
 * This view shows several steps
 * 
 */
public class Screen1Subview extends RelativeLayout {
	
	private int[] images;
	private Context context = null;
	private SwipeView mSwipeView;


	public Screen1Subview(Context context) {
		super(context);
		this.context = context;
		LayoutInflater mInflater = (LayoutInflater) this.context.getSystemService
			(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout rel = (RelativeLayout) mInflater.inflate(R.layout.subview1, null);
		addView(rel);
		
		mSwipeView = (SwipeView) findViewById(R.id.swipe_view_screen1);
		mSwipeView.setPageWidth(600);
		
		// This must run before the loops, because both read images.length and the array is null
		// until it is filled here.
		loadImages();
		
		// Add views
		for (int i = 0; i < images.length; i++) {
			FrameLayout frame = new FrameLayout(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			params.leftMargin = (int) getResources().getDimension(R.dimen.padding);
			// Every page gets a left margin, and only the last one also gets a right margin. With
			// seven images, pages 0 to 5 have padding on the left only, and page 6 has it on both
			// sides.
			if(i == images.length-1){
				params.rightMargin = (int) getResources().getDimension(R.dimen.padding);
			} // end if
			
			frame.setLayoutParams(params);
            mSwipeView.addView(frame);
		}
		
		
		// getChildAt(i) returns the frame that the first loop added at step i, so both loops must
		// walk the same index range.
		for (int i = 0; i < images.length; i++) {
			ImageView im = new ImageView(context);
			im.setImageResource(images[i]);
			ViewGroup container = (ViewGroup) mSwipeView.getChildContainer().getChildAt(i);
            container.addView(im);
		}
		
		SwipeImageLoader mSwipeImageLoader = new SwipeImageLoader();
		mSwipeView.setOnPageChangedListener(mSwipeImageLoader);
	}

	/**
	 * 
	 * Creates an empty view; no layout is inflated.
	 * 
	 * @param context The context.
	 * @param attributeSet The attributes (unused).
	 */
	public Screen1Subview(Context context, AttributeSet attributeSet) {
		// Nothing is inflated here, so mSwipeView and images stay null for views built this way.
		super(context);
	}
	
	private void loadImages() {
		// Each index from 0 to 6 hits its own case, so the default branch is never reached for
		// this array size.
		images = new int[7];
		
		for (int i = 0; i < images.length; i++) {
			
			switch (i) {
				case 0: images[i] = R.drawable.splash1;
				break;
				case 1: images[i] = R.drawable.splash2;
				break;
				case 2: images[i] = R.drawable.splash3;
				break;
				case 3: images[i] = R.drawable.splash4;
				break;
				case 4: images[i] = R.drawable.splash5;
				break;
				case 5: images[i] = R.drawable.splash6;
				break;
				case 6: images[i] = R.drawable.splash7;
				break;
				default:
				break;
			} // end switch
		} // end for
	}
	
	/**
	 * Swipe listener for the loading of the current page image (for now unused).
	 */
	private class SwipeImageLoader implements SwipeView.OnPageChangedListener {
		 
		public void onPageChanged(int oldPosition, int newPosition) {
		}	
	}
	
	/**
	 * Tries to paint an error toast on the UI thread.
	 * 
	 *
	 */
	final class UIThreadPainter implements Runnable {
		
		String errorMsg = "";
		
		Context context = null;
		
		public UIThreadPainter(Context c, String s) {
			this.errorMsg = s;
			this.context = c;
		}
		
	    public void run() {
	    	Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
	    }
	}
	
}
