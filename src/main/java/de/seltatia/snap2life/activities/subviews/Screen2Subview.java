package de.seltatia.snap2life.activities.subviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import tr.com.dortevik.vooh.R;

import uk.co.jasonfry.android.tools.ui.PageControl;
import uk.co.jasonfry.android.tools.ui.SwipeView;

/**
 * This class represents the help view.
 * This view shows several help pages
 * 
 * 
 */
public class Screen2Subview extends RelativeLayout {
	
	private Context context = null;
	
	private SwipeView mSwipeView;

	public Screen2Subview(Context context) {
		super(context);
		this.context = context;
		LayoutInflater mInflater = (LayoutInflater) this.context.getSystemService
			(Context.LAYOUT_INFLATER_SERVICE);
		
		RelativeLayout rel = (RelativeLayout) mInflater.inflate(R.layout.subview2, null);
		addView(rel);
		
		// The page control comes from the inflated layout and is attached only after all pages
		// exist.
		PageControl mPageControl = (PageControl) findViewById(R.id.page_control_screen2);
		mSwipeView = (SwipeView) findViewById(R.id.swipe_view_screen2);
		
		// Add views
		for (int i = 0; i < 4; i++) {
			// Four empty frames, one for each help layout below. Adding a page needs both a frame
			// here and a layout below.
			FrameLayout frame = new FrameLayout(context);
			// The height is WRAP_CONTENT, so each page is as tall as its help layout.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			frame.setLayoutParams(params);
			
            mSwipeView.addView(frame);
		}
		
		RelativeLayout rel1 = (RelativeLayout) mInflater.inflate(R.layout.help_1, null);
		// getChildAt(n) relies on the frames having been added in order; help_1 goes to index 0
		// through help_4 at index 3.
		ViewGroup container = (ViewGroup) mSwipeView.getChildContainer().getChildAt(0);
        container.addView(rel1);
        
        RelativeLayout rel2 = (RelativeLayout) mInflater.inflate(R.layout.help_2, null);
		container = (ViewGroup) mSwipeView.getChildContainer().getChildAt(1);
        container.addView(rel2);
        
        RelativeLayout rel3 = (RelativeLayout) mInflater.inflate(R.layout.help_3, null);
		container = (ViewGroup) mSwipeView.getChildContainer().getChildAt(2);
        container.addView(rel3);
        
        RelativeLayout rel4 = (RelativeLayout) mInflater.inflate(R.layout.help_4, null);
		container = (ViewGroup) mSwipeView.getChildContainer().getChildAt(3);
        container.addView(rel4);
		
		SwipeImageLoader mSwipeImageLoader = new SwipeImageLoader();
		mSwipeView.setOnPageChangedListener(mSwipeImageLoader);
		// The page control is attached last, after all four pages are in place.
		mSwipeView.setPageControl(mPageControl);
	}

	/**
	 * 
	 * Creates an empty view; no layout is inflated.
	 * 
	 * @param context The context.
	 * @param attributeSet The attributes (unused).
	 */
	public Screen2Subview(Context context, AttributeSet attributeSet) {
		super(context);
	}
	
	/**
	 * Swipe listener for the loading of the current page image (for now unused).
	 */
	private class SwipeImageLoader implements SwipeView.OnPageChangedListener {
		 
		/**
		 * Intentionally empty. All pages are inflated up front.
		 */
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
		
		/**
		 * Creates the painter.
		 * 
		 * @param c The parent context.
		 * @param s The error message.
		 */
		public UIThreadPainter(Context c, String s) {
			this.errorMsg = s;
			this.context = c;
		} // end constructor
		
		/**
		 * Shows the error message as a toast.
		 */
	    public void run() {
	    	// Must run on the UI thread for the toast to show.
	    	Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
	    } // end run
	} // end class
}
