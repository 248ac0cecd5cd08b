package de.seltatia.snap2life.activities.subviews;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.seltatia.snap2life.AppConstants;
import de.seltatia.snap2life.serializer.error.Action;
import de.seltatia.snap2life.serializer.error.Field;

import java.util.List;

import tr.com.dortevik.vooh.R;

/**
 * This class represents the view that should be shown when an error
 * occurred. Nearly all fields stemming from the error may be shown. Also
 * defined actions may be triggered.
 * 
 * 
 */
public class ErrorSubview extends RelativeLayout {

	/**
	 * Kept so the button listeners can start activities after construction.
	 */
	private Context context = null;

	private LinearLayout contentLayout = null;

	/**
	 * Creates the error view from xml without any error content.
	 * 
	 * @param context The context.
	 */
	public ErrorSubview(Context context) {
		super(context);
		this.context = context;
		LayoutInflater mInflater = (LayoutInflater) this.context.getSystemService
			(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with a null root drops the XML root's layout params; addView then gives the
		// child default params.
		addView(mInflater.inflate(R.layout.subview_error, null));
	}

	/**
	 * Creates the error view from xml.
	 * 
	 * @param context
	 *            The context
	 * @param attributeSet The attributes.
	 */
	public ErrorSubview(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		this.context = context;
		LayoutInflater mInflater = (LayoutInflater) this.context.getSystemService
			(Context.LAYOUT_INFLATER_SERVICE);
		addView(mInflater.inflate(R.layout.subview_error, null));
	}

	/**
	 * Creates the error view from xml and errror object.
	 * 
	 * @param context The context.
	 * @param error The error.
	 */
	public ErrorSubview(Context context, de.seltatia.snap2life.serializer.error.Error error) {
		super(context);
		this.context = context;
		LayoutInflater mInflater = (LayoutInflater) this.context.getSystemService
				(Context.LAYOUT_INFLATER_SERVICE);
		
		addView(mInflater.inflate(R.layout.subview_error, null));
		
		// Only this constructor looks up the content layout; the other constructors leave it null
		// and add no content.
		contentLayout = (LinearLayout) findViewById(R.id.errorContent);
		
		// Each action button built below gets its own copy of this drawable, since a drawable
		// reports to one view only.
		Drawable d = this.getResources().getDrawable(R.drawable.button_bg_img);
		
		// One params object is reused for every button. Margins are raw pixels: 10 left, 16 top,
		// 10 right, 0 bottom.
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		p.setMargins(10, 16, 10, 0);
		
		// A null error leaves the content area empty. A non-null error must carry a fields
		// container.
		if (error != null) {
			List<Field> fields = error.getFields().getField();
			
			// Each field's message is added before its buttons, so the buttons appear directly
			// under the text they belong to.
			for (Field f : fields) {
				// Add error message
				TextView errorText = new TextView(context);
				
				// The float overload of setTextSize takes scaled pixels (sp). The padding below is
				// in raw pixels.
				errorText.setTextSize(14);
				errorText.setLineSpacing(context.getResources().getDimension(R.dimen.font_line_spacing), 1.0f);
				errorText.setPadding(10, 4, 10, 4);
				
				errorText.setText(f.getMsg());
				
				errorText.setTextColor(context.getResources().getColor(R.color.sec_color_3));
				
				contentLayout.addView(errorText);
				
				// Add custom action
				if (f.getActions() != null) {
					List<Action> actions = f.getActions().getAction();
					
					for (Action a : actions) {
						// Only browser actions get a button. Every other type is skipped.
						if (a.getType() == AppConstants.FIELD_TYPE_BROWSER) {
							Button b = new Button(context);
							
							b.setText(a.getLabel());
							
							b.setTextColor(context.getResources().getColor(R.color.sec_color_1));
							
							b.setTypeface(null, Typeface.BOLD);
							
							b.setHeight(getResources()
									.getDimensionPixelSize(R.dimen.button_height));
							b.setWidth(getResources()
									.getDimensionPixelSize(R.dimen.button_width));
							
							b.setBackgroundDrawable(d.getConstantState().newDrawable());
							
							// Each button gets its own listener that holds that action's url.
							b.setOnClickListener(new ButtonClickListener(a.getUrl()) );
							
							contentLayout.addView(b, p);
						}
					}
				}
			}
		}
	}
	
	/**
	 * This implements the click listener for a button which may be contained
	 * in an error view. The button implements only the most generic case
	 * which actually simply opens a web browser.
	 */
	private class ButtonClickListener implements View.OnClickListener {
		
		private String url = null;
		
		/**
		 * Creates a button listener which may open an url.
		 * 
		 * @param u The url to open when the button is clicked.
		 */
		public ButtonClickListener(String u) {
			url = u;
		}
		
		public void onClick(View v) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			
			i.setData(Uri.parse(url));
			
			context.startActivity(i);
		}
	}
}
