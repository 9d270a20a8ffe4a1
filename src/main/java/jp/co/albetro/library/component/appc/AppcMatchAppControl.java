/*
 * Shows one app entry as an icon with a caption, styled either as a list row or in its default
 * look. Each constructor reads or takes the isListItem flag, applies the matching background and
 * caption colour, and then adds the inflated layout mView to itself. setItem later fills the icon
 * and caption from an AppcMatchAppItem.
 */
package jp.co.albetro.library.component.appc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.co.albetro.library.R;
import jp.co.albetro.library.base.BaseView;
import jp.co.albetro.library.component.DrawImageView;

public class AppcMatchAppControl extends BaseView {

	/**
	 * Chooses the style. It is set only in the constructors and applied once by setIsListItem, so
	 * the look is fixed at construction.
	 */
	private boolean isListItem = false;
	
	public AppcMatchAppItem item;
	
	public AppcMatchAppControl(Context context, AttributeSet attrs) {
		super(context, attrs, R.layout.appc_match_app_control);
		
		if(attrs != null){
			// Reads an unprefixed isListItem attribute (null namespace) from the XML tag, and
			// falls back to false when it is absent.
			isListItem = attrs.getAttributeBooleanValue(null, "isListItem", false);
		}
		setIsListItem(context);
		
		// When inflated from XML, the content fills the width and wraps its height; the
		// programmatic constructor adds it with default layout params instead.
		addView(mView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}
	
	public AppcMatchAppControl(Context context, boolean isListItem, ViewGroup root) {
		super(context, null, R.layout.appc_match_app_control, root);
		this.isListItem = isListItem;
		
		setIsListItem(context);
		
		addView(mView);
	}
	
	public AppcMatchAppControl(Context context, boolean isListItem) {
		this(context, isListItem, null);
	}
	
	private void setIsListItem(Context context){
		TextView txtAppCaption = (TextView)mView.findViewById(R.id.txtAppCaption);
		if(isListItem){
			setBackgroundDrawableCustom(mView.getResources().getDrawable(R.drawable.appc_match_app_control_back_list));
			// List rows get a dark grey caption (RGB 50,50,50); the default background gets a
			// white caption.
			txtAppCaption.setTextColor(Color.argb(255, 50, 50, 50));					
		} else {
			setBackgroundDrawableCustom(mView.getResources().getDrawable(R.drawable.appc_match_app_control_back_default));
			txtAppCaption.setTextColor(Color.argb(255, 255, 255, 255));
		}
	}
	
	public void setItem(String appName, String description, String caption, Bitmap icon, Bitmap banner){
		setItem(new AppcMatchAppItem(appName, description, caption, icon, banner));
	}
	
	/**
	 * Only the icon and caption are displayed; appName, description and banner are kept in item
	 * but not drawn here. The field is assigned first, so a null item is stored and then throws at
	 * item.icon.
	 */
	public void setItem(AppcMatchAppItem item){
		this.item = item;
		DrawImageView imgIcon = (DrawImageView)mView.findViewById(R.id.imgIcon);
		imgIcon.drawBitmap(item.icon);
		
		TextView txtAppCaption = (TextView)mView.findViewById(R.id.txtAppCaption);
		txtAppCaption.setText(item.caption);
	}
}
