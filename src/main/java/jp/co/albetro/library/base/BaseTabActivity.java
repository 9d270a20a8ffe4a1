/*
 * A TabActivity base whose subclasses call the three-argument onCreate with their layout view.
 * That onCreate sets the content, caches the tab host and tab widget, and scales the widget's
 * height to the window width relative to a 320 by 49 reference. The addTab overloads add tabs
 * whose content is an intent for a target class, and the indicator comes from a label and icon, a
 * layout id or a ready view. onStart shows the bug-report dialog, which hosted BaseActivityGroup
 * children skip.
 */
package jp.co.albetro.library.base;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import jp.co.albetro.library.R;
import jp.co.albetro.library.lib.MyUncaughtExceptionHandler;
import jp.co.albetro.library.util.UtilString;
import jp.co.albetro.library.util.UtilWindow;

/**
  * 簡単タブ作成クラス
 * 
 * @see 呼び出し方
 * <pre>
   BaseTabActivityを継承する
   画面サイズに合わせてタブの高さを調整する
 * </pre>
 * 
 * 
*/
public class BaseTabActivity extends TabActivity {
	/**
	 * Reference tab bar size; the height is scaled in proportion to the actual window width.
	 */
	private static int DEFAULT_TAB_WIDTH  = 320;
	private static int DEFAULT_TAB_HEIGHT = 49;
	
	
	Resources mres;
	TabHost   mtabHost;
	TabWidget mtabWidget;

	public void onCreate(Bundle savedInstanceState,View view,Boolean disableWindowFeatureTitle) {
	    super.onCreate(savedInstanceState);
	    
	    if(disableWindowFeatureTitle){
			// Requested before setContentView, which Android requires for window features.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
	    }
	    
	    setContentView(view);
	    
	    mres = getResources();
	    mtabHost = getTabHost();
	    mtabWidget = getTabWidget();
	    
	    /// タブ幅を指定された大きさに合わせる.
		int width  = UtilWindow.getWindowSize(this).x;
		// Example: a 720-pixel width gives a multiple of 2.25, and a height of (int)(49 * 2.25) =
		// 110.
		float multiple = (float)width / BaseTabActivity.DEFAULT_TAB_WIDTH;
		int height = (int)(BaseTabActivity.DEFAULT_TAB_HEIGHT * multiple );
		// Reuses the widget's current layout params and changes only their height.
		ViewGroup.LayoutParams lp = mtabWidget.getLayoutParams();
		lp.height = height;
	    
	    mtabWidget.setLayoutParams(lp);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		MyUncaughtExceptionHandler.showBugReportDialogIfExist(this);
	}
	
	public void addTab(Class<?> target, String tabName,String label,int iconDrawableId){
		// TabHost starts the target activity in the LocalActivityManager under tabName, which is
		// why getTabActivity can look it up by the same tag.
		Intent intent = new Intent().setClass(this, target);

		TabHost.TabSpec spec = mtabHost.newTabSpec(tabName).setIndicator(label, mres.getDrawable(iconDrawableId))
                .setContent(intent);
		mtabHost.addTab(spec);
 	}    

	 
	public void addTab(Class<?> target, String tabName,int layoutId){
		Intent intent = new Intent().setClass(this, target);

		TabHost.TabSpec spec = mtabHost.newTabSpec(tabName).setIndicator(new _TabView(this,layoutId))
                .setContent(intent);
		mtabHost.addTab(spec);
 	}    
	
	public void addTab(Class<?> target, String tabName,View view){
		Intent intent = new Intent().setClass(this, target);

		TabHost.TabSpec spec = mtabHost.newTabSpec(tabName).setIndicator(new _TabView(this,view))
                .setContent(intent);
		mtabHost.addTab(spec);
 	}    
	
	public void setCurrentTab(String tabName){
		mtabHost.setCurrentTabByTag(tabName);
		getLocalActivityManager().getActivity(tabName);
	}
	
    public Activity getTabActivity(String tabName){
		// Returns null for a tag whose activity has not been started yet.
		return getLocalActivityManager().getActivity(tabName);
	}
    
	public void setCurrentTab(int index){
		mtabHost.setCurrentTab(index);
	}
	
	public void setVisibleTab(Boolean isBool){
		// GONE also removes the tab bar from layout, so the content gets its space.
		if(isBool){ mtabWidget.setVisibility(View.VISIBLE);}
		else{ mtabWidget.setVisibility(View.GONE);}
	}

	private class _TabView extends FrameLayout{

		public _TabView(Context context,int layoutId) {
			super(context);
			// Only the BaseView's inflated content is added to the tab indicator, not the BaseView
			// itself.
			BaseView view = new BaseView(context, null, layoutId);
			addView(view.getContent());
		}
		
		public _TabView(Context context,View v) {
			super(context);
			addView(v);
		}
	}
	
	public void ErrorMessage(String act,Exception e){
		// The message is act followed by the Err_Mes string, as in BaseActivityGroup.
		final String message = UtilString.append( act ,getString(R.string.Err_Mes));
		MyUncaughtExceptionHandler.ErrorMessage(new Handler(),this,message, e);
	}

}
