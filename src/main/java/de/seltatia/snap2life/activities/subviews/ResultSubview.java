package de.seltatia.snap2life.activities.subviews;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.seltatia.snap2life.AppConstants;
import de.seltatia.snap2life.activities.AugRealActivity;
import de.seltatia.snap2life.serializer.objdef.Feature;
import de.seltatia.snap2life.serializer.objdef.Featuregroup;
import de.seltatia.snap2life.serializer.objdef.ObjDef;
import de.seltatia.snap2life.ui.ResultListAdapter;
import de.seltatia.snap2life.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import tr.com.dortevik.vooh.R;

/**
 * This class represents the view that should be shown to convey the result.
 * 
 * 
 */
public class ResultSubview extends RelativeLayout {
	
	private Context context = null;

	private ListView resultList = null;

	private ImageView thumbImage = null;
	
	private TextView titleText = null;
	
	private TextView descText = null;
	
	private ArrayList<Feature> featuresToShow = null;
	
	/**
	 * 
	 * Creates the result view from scratch.
	 * 
	 * @param context The context.
	 */
	public ResultSubview(Context context) {
		super(context);
		this.context = context;
		LayoutInflater mInflater = (LayoutInflater) this.context.getSystemService
			(Context.LAYOUT_INFLATER_SERVICE);
		addView(mInflater.inflate(R.layout.subview_result, null));
	}
	
	/**
	 * 
	 * Creates the result view from xml.
	 * 
	 * @param context The context.
	 * @param attributeSet The attributes.
	 */
	public ResultSubview(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		this.context = context;
		LayoutInflater mInflater = (LayoutInflater) this.context.getSystemService
			(Context.LAYOUT_INFLATER_SERVICE);
		addView(mInflater.inflate(R.layout.subview_result, null));
	}
	
	/**
	 * Creates the result view. This will initialize the result list with the 
	 * features from the match and initialize a preview image. If there is only 
	 * one feature that defines an url this will immediately be opened.
	 * 
	 * @param context
	 *            The context.
	 * @param match
	 *            The matches.
	 * @param data
	 *            Image data for preview.
	 */
	public ResultSubview(Context context, ObjDef match, Bitmap data) {
		super(context);
		this.context = context;
		LayoutInflater mInflater = (LayoutInflater) this.context.getSystemService
			(Context.LAYOUT_INFLATER_SERVICE);
		addView(mInflater.inflate(R.layout.subview_result, null));
		// This timer covers the whole constructor; the inner one covers only the thumbnail.
		long starttime = System.currentTimeMillis();
		
		// Thumbnail failures are only logged. The feature list is still built.
		try {
			thumbImage = (ImageView) findViewById(R.id.subview_result_thumbImage);
			
			long startTime = System.currentTimeMillis();
			
			Bitmap image = BitmapUtils.resizeBitmap(data, 80, 100, true);
			
			Log.d("RESULTS", "Created bitmap: " + (System.currentTimeMillis() - startTime));
			
			thumbImage.setImageBitmap(image);
		}	
		catch(OutOfMemoryError e) {
			Log.e("RESULTS", String.valueOf(e.getMessage()));
		}
		catch (NullPointerException e) {
			Log.e("RESULTS", String.valueOf(e.getMessage()));
		}
		catch (Exception e) {
			Log.e("RESULTS", String.valueOf(e.getMessage()));
		}
			
		// The match must carry featuregroups. Features are collected group by group, in list
		// order.
		List<Featuregroup> featuregroups = match.getFeaturegroups().getFeaturegroup();
			
		featuresToShow = new ArrayList<Feature>();
			
		for (Featuregroup featuregroup : featuregroups ) {
				
			List<Feature> features = featuregroup.getFeature();
			
			for (Feature feature : features) {
				// Features with a null or empty value are dropped, so every shown feature has a
				// URL string to parse.
				if (feature.getValue() != null && feature.getValue().length() > 0) {
					featuresToShow.add(feature);
				} // end if
			} // end for
		} // end for
		// With no usable features, nothing is populated and the activity's isOneResult flag is
		// left unchanged.
		if (featuresToShow.size() != 0) {
			// Exactly one feature is opened directly. The title, description and list are not
			// filled in.
			if (featuresToShow.size() == 1) {
				// The context must be an AugRealActivity; any other context throws
				// ClassCastException here.
				AugRealActivity parent = (AugRealActivity) context;
				parent.isOneResult = true;
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(featuresToShow.get(0).getValue()));
				try {
					context.startActivity(i);
				} catch (ActivityNotFoundException anfe) {
					// As on a click. This runs off the UI thread, where no toast can be made.
					parent.runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(context, getResources().getString(R.string.bad_url), Toast.LENGTH_SHORT).show();
						}
					});
				}
			} else {
				AugRealActivity parent = (AugRealActivity) context;
				parent.isOneResult = false;
				titleText = (TextView) findViewById(R.id.titleText);
				titleText.setText(match.getInfos().getTitle());
				descText = (TextView) findViewById(R.id.descText);
				descText.setText(match.getInfos().getDesc());
		
				resultList = (ListView) findViewById(R.id.subview_result_resultList);
				
				// The click listener indexes featuresToShow by position. This holds because the
				// adapter is built from the same list after sorting.
				resultList.setOnItemClickListener(new ResultListOnitemClickListener());
				
				// Sort before building the adapter, so list position and featuresToShow index stay
				// the same.
				Collections.sort(featuresToShow, new FeatureComparable());
		
				ResultListAdapter adapter = new ResultListAdapter(context, featuresToShow);
				
				resultList.setAdapter(adapter);
		
				resultList.setFocusableInTouchMode(false);
			}
		}
		Log.d("RESULTS", "oncreate " + (System.currentTimeMillis() - starttime));
	}
	
	public class FeatureComparable implements Comparator<Feature> {

		/**
		 * Sorts ascending by order. Equal orders compare as 0, and Collections.sort is stable, so
		 * ties keep their collection order. For example, orders 3, 1, 2 become 1, 2, 3.
		 */
		public int compare(Feature f1, Feature f2) {
		    	if(f1.getOrder() == f2.getOrder())
					return  0;
				else if (f1.getOrder() > f2.getOrder())
					return 1;
				else
					return -1;
		    
		}

	}

	/**
	 * This implements the click listener for the items in the result list.
	 */
	private class ResultListOnitemClickListener implements ListView.OnItemClickListener {

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try {
				// The clicked position matches the index in the sorted featuresToShow.
				Feature clicked = featuresToShow.get(position);
				
				// Features of the error type are listed but open nothing when clicked.
				if (clicked.getType() != AppConstants.FIELD_TYPE_ERROR) {
					Intent i = new Intent(Intent.ACTION_VIEW);
					
					i.setData(Uri.parse(clicked.getValue()));
					
					context.startActivity(i);
				} // end if
			}  // end try
			catch (ActivityNotFoundException anfe) {
				// Thrown when no installed app can handle the feature's URI.
				Toast.makeText(context, getResources().getString(R.string.bad_url), Toast.LENGTH_SHORT).show();
			} // end catch
		}
	}
}
