/*
 * A LinearLayout that inflates a layout resource into mView without attaching it to itself.
 * Callers take the inflated view through getContent and add it elsewhere, as BaseTabActivity's
 * _TabView does.
 */
package jp.co.albetro.library.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class BaseView extends LinearLayout {
	protected Context mContext= null;
	protected View mView = null;
	
	public BaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public BaseView(Context context, AttributeSet attrs,int layout, ViewGroup viewGroup){
		super(context, attrs);
		mContext = context;
		
		// viewGroup may be null, as in the three-argument constructor.
		setLayout(layout,viewGroup);
	}
	
	public BaseView(Context context, AttributeSet attrs,int layout){
		this(context,attrs,layout,null);
	}

	public void setLayout(int layout,ViewGroup viewGroup){
		// With attachToRoot false, viewGroup only supplies layout params; with a null viewGroup,
		// the root's layout_ attributes are ignored.
		mView = LayoutInflater.from(mContext).inflate(layout, viewGroup, false);
	}
	
	@Override
	public void addView(View child) {
		super.addView( child );
	}
	
	public View getContent(){return mView;}
	
	/**
	 * After clear, getContent returns null.
	 */
	public void clear(){
		mContext= null;
		mView = null;
	}
	
	/**
	 * 背景のドローブルを設定
	 */
	@SuppressLint("NewApi")
	public void setBackgroundDrawableCustom(Drawable d){
		// setBackground exists only from API 16, so older versions use setBackgroundDrawable, and
		// the annotation silences lint for the newer call.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
			setBackgroundDrawable(d);
		}else{
			setBackground(d);
		}
	}
}
