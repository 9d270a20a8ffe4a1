/*
 * Content view for the app dialog: it shows an app's icon, caption and name from an
 * AppcMatchAppItem and forwards click listeners to its background image.
 */
package jp.co.albetro.library.component.appc;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.albetro.library.R;
import jp.co.albetro.library.base.BaseView;
import jp.co.albetro.library.component.DrawImageView;

public class AppcMatchAppDialogControl extends BaseView {

	public AppcMatchAppItem item;
	
	public AppcMatchAppDialogControl(Context context) {
		super(context, null, R.layout.appc_match_app_dialog_control);
		addView(mView);
	}

	/**
	 * Clicks are taken from the imgBg image instead of this view, so a listener set on the control
	 * fires when that image is tapped.
	 */
	@Override
	public void setOnClickListener(View.OnClickListener l) {
		ImageView imgBg = (ImageView)mView.findViewById(R.id.imgBg);
		imgBg.setOnClickListener(l);
	}
	
	public void setItem(String appName, String description, String caption, Bitmap icon, Bitmap banner){
		setItem(new AppcMatchAppItem(appName, description, caption, icon, banner));
	}
	
	/**
	 * Fills the icon, caption and name; description and banner are only stored in item. The field
	 * is assigned before the views are filled, so a null item is stored and then throws at
	 * item.icon.
	 */
	public void setItem(AppcMatchAppItem item){
		this.item = item;
		
		DrawImageView imgIcon = (DrawImageView)mView.findViewById(R.id.imgIcon);
		imgIcon.drawBitmap(item.icon);
		
		TextView txtAppCaption = (TextView)mView.findViewById(R.id.txtAppCaption);
		txtAppCaption.setText(item.caption);
		
		TextView txtAppName = (TextView)mView.findViewById(R.id.txtAppName);
		txtAppName.setText(item.appName);
	}
}
