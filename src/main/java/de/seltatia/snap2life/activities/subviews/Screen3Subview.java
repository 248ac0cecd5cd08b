package de.seltatia.snap2life.activities.subviews;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.seltatia.snap2life.AppConstants;
import de.seltatia.snap2life.DeviceInfoManager;

import java.util.Arrays;
import java.util.List;

import tr.com.dortevik.vooh.R;

/**
 * This class represents the about view.
 * This view shows info sections, contact and imprint buttons and the app version
 * 
 */
public class Screen3Subview extends RelativeLayout {
	
	private Context context = null;
	
	private Button contactBtn = null;
	
	private Button impressumBtn = null;
	
	private TextView versiontv = null;


	public Screen3Subview(Context context) {
		super(context);
		this.context = context;
		LayoutInflater mInflater = (LayoutInflater) this.context.getSystemService
			(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout rel = (RelativeLayout) mInflater.inflate(R.layout.subview3, null);
		addView(rel);
		
		// Only sections 3 to 7 are checked. Sections 1 and 2 are always shown.
		List<Integer> infoSections = Arrays.asList(
			   R.id.info_section1_3, R.id.info_section1_4, R.id.info_section1_5,
			   R.id.info_section1_6, R.id.info_section1_7);
		for (Integer i : infoSections) {
			   TextView infoSection = (TextView) findViewById(i);
			   
			   if(infoSection.getText().toString().equals("")){
				   // INVISIBLE, unlike GONE, keeps the section's space in the layout, so the
				   // positions of the other views do not shift.
				   infoSection.setVisibility(View.INVISIBLE);
			   }
		}
		contactBtn = (Button) findViewById(R.id.about_contact_btn);
		contactBtn.setOnClickListener(new ContactBtnOnClickListener(context));
		
		impressumBtn = (Button) findViewById(R.id.about_impressum_btn);
		// The listener is set even if the button is removed just below.
		impressumBtn.setOnClickListener(new ImpressumBtnOnClickListener(context));
		
		// An empty label removes the imprint button. The contact button must share its
		// LinearLayout parent, since that parent is cast and used for the removal.
		if(impressumBtn.getText().toString().equals("")){
			((LinearLayout)contactBtn.getParent()).removeView(impressumBtn);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contactBtn.getLayoutParams();
			// Only the horizontal margins are set to 30 pixels; the existing top and bottom
			// margins are kept.
			params.setMargins(30, params.topMargin, 30, params.bottomMargin);
			contactBtn.setLayoutParams(params);
			((LinearLayout)contactBtn.getParent()).updateViewLayout(contactBtn, params);
		}
		
		versiontv = (TextView) findViewById(R.id.about_version_number);
		// The version text is always set, even when empty sections are hidden.
		versiontv.setText(DeviceInfoManager.getAppVersion());
		
		
	}

	/**
	 * 
	 * Creates an empty view; no layout is inflated.
	 * 
	 * @param context The context.
	 * @param attributeSet The attributes (unused).
	 */
	public Screen3Subview(Context context, AttributeSet attributeSet) {
		super(context);
	}
	
	/**
	 * Click listener for the contact button.
	 */
	private class ContactBtnOnClickListener implements View.OnClickListener {
		
		private Context context = null;
		
			/**
			 * Creates the click listener for the contact button.
			 * 
			 * @param context The parent context.
			 */
			public ContactBtnOnClickListener(Context context) {
				this.context = context;
			}
		    
			/**
			 * Launches an intent to contact the provider.
			 */
			public void onClick(View v) {
			    final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			    emailIntent.setType("text/plain");
			    // EXTRA_EMAIL takes an array of recipient addresses.
			    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, 
			    		new String[] { AppConstants.ABOUT_EMAIL_CONTACT });
			    
			    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, 
			    		getResources().getString(R.string.email_subject));
				
				// A chooser lets the user pick the mail app; its title reuses the subject string.
				context.startActivity(Intent.createChooser(emailIntent, 
						getResources().getString(
								R.string.email_subject)));
			}
	}
	
	/**
	 * Click listener for the impressum button.
	 */
	private class ImpressumBtnOnClickListener implements View.OnClickListener {
		
		private Context context = null;
		
			/**
			 * Creates the click listener for the impressum button.
			 * 
			 * @param context The parent context.
			 */
			public ImpressumBtnOnClickListener(Context context) {
				this.context = context;
			}
		    
			/**
			 * Opens the terms page in a browser.
			 */
			public void onClick(View v) {
			    Intent i = new Intent(Intent.ACTION_VIEW);

			    i.setData(Uri.parse(AppConstants.ABOUT_URL_IMPRESSUM));

			    context.startActivity(i);    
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
	    	// Must run on the UI thread for the toast to show.
	    	Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
	    }
	}
	
}
