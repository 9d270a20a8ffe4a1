/*
 * Shows a stack of child activities, one at a time, inside a container layout, using the
 * LocalActivityManager. onCreate inflates the content view, looks up the container and starts the
 * first child. addChildView records a history entry and then swaps in the next child.
 * prevChildViewsFromCount pops entries, destroys the activities those entries started, and puts
 * the earlier view back. The Back key goes to the current child while history exists; otherwise it
 * shows an exit dialog. The child callbacks onAddedView and onPreviewedView are handed to
 * UtilView.afterViewRun together with the view that was just added.
 */
package jp.co.albetro.library.base;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import jp.co.albetro.library.R;
import jp.co.albetro.library.array.PutExtraList;
import jp.co.albetro.library.array.ViewHistoryItem;
import jp.co.albetro.library.array.ViewHistoryList;
import jp.co.albetro.library.event.BaseActivityGroupEventListener;
import jp.co.albetro.library.lib.MyUncaughtExceptionHandler;
import jp.co.albetro.library.util.UtilString;
import jp.co.albetro.library.util.UtilView;

/**
  * アクティビティグループクラス
  * 
 * @see 呼び出し方
 * <pre>
	class AppActivityGroup extends BaseActivityGroup {
		@Override
		public View getContentView() throws Exception {
			return getViewLayoutInflater(R.layout.xxxx);
		}
	
		@Override
		public LinearLayout getContainer() throws Exception {
			return (LinearLayout)findViewById(R.id.container);
		}
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState, zzzzActivity.class, addPutAppActivity);
		}
	}
 * </pre>
 * 
*/
public class BaseActivityGroup extends ActivityGroup implements BaseActivityGroupEventListener{
	public final static int ADD_VIEW_AFTER_DELAY_MILLIS = 10;
	/**
	 * Fallback for getCurrentActivity when the manager reports no current activity; it is set only
	 * when going back to a history entry.
	 */
	private BaseActivity _currentActivity;

	/* 
	 * 画面関連
	 */
	protected Handler mHandler = new Handler();
	/**
	 * Root view from getContentView, set as this activity's content.
	 */
	protected View mView;
	/**
	 * Holds the shown child decor view; each switch removes all its views before adding the next
	 * one.
	 */
	private LinearLayout mContainer;
	/**
	 * Each entry records the view shown before a switch, the id of the activity that switch
	 * started, and the id of the activity that was current then.
	 */
	private final ViewHistoryList mHistory = new ViewHistoryList(); /// 履歴マネージャ.

	/* 
	 * フラグ判定
	 */
	private boolean _isParent = false;

	/**
	 * デフォルトの画面ビューを返す
	 * 
	 * ・サンプル
        @Override
        public View getContentView() throws Exception {
            return getViewLayoutInflater(R.layout.sample);
        }
     * 
	 * @return
	 */
	@Override
	public View getContentView() throws Exception {
        throw new Exception("getContentView()が未定義です！");
	}
	
	/**
	 * コンテナを返す
	 * 
	 * ・サンプル
        @Override
        public LinearLayout getContainer() throws Exception {
            return (LinearLayout)findViewById(R.id.sample);
        }
     * 
	 * @return
	 */
	@Override
	public LinearLayout getContainer() throws Exception {
        throw new Exception("getContainer()が未定義です！");
	}

	/**
	 * オーバライドしたonCreate()を使う場合は
	 * このメソッドを呼び出すこと
	 * @param savedInstanceState
	 * @param firstClass
	 * @param list
	 */
	protected void onCreate(Bundle savedInstanceState ,Class<?> firstClass,PutExtraList list){
        // Must precede setContentView at the step below, because Android rejects window features
        // requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);  
        super.onCreate(savedInstanceState);   

        // getContentView and getContainer must be overridden, because the base versions always
        // throw. Failures are reported through ErrorMessage, and the rest of the setup is skipped.
        try {
            mView = getContentView();
        } catch (Exception e) {
            ErrorMessage("画面表示に失敗しました",e);
            return;
        }  
        setContentView(mView);

        // When the parent is a BaseTabActivity, onStart skips the bug-report dialog, because the
        // tab activity's own onStart shows it.
        _isParent = (getParent() instanceof BaseTabActivity) 
                ? true 
                : false;

        try {
            mContainer = getContainer();
        } catch (Exception e) {
            ErrorMessage("画面表示に失敗しました",e);
            return;
        }

        // The first child gets no history entry, so Back from it goes straight to the exit dialog;
        // passing true destroys any leftover activity with the same class-name id.
        _addView(firstClass,list, true);
	}
	
    @Override
    public void onStart() {
    	super.onStart();
    	
    	/// タブ表示の場合はなにもしない.
        if (!_isParent) MyUncaughtExceptionHandler.showBugReportDialogIfExist(this);
    }

    /// 破棄処理.
    @Override
    protected void onDestroy() {
    	try {
	    	mView = null;
	    	mHandler = null;
			_isParent = false;
			mContainer = null;
			_currentActivity = null;
	
	    	/// GC実行.
	    	System.gc();
	    	
			super.onDestroy();
    	} catch (Exception e) {
    	}
    }


	
	@Override
	public BaseActivity getCurrentActivity() {
		// Assumes every child is a BaseActivity.
		BaseActivity child = (BaseActivity)super.getCurrentActivity();
		
		if (child == null) child = _currentActivity;
		
		return child;
	}
	
	/// 追加処理後イベント.
	private void _onAddedView() {
		getCurrentActivity().onAddedView();
	}
	
	/**
	 * 先読み処理後イベント.
	 * 
	 * @param result
	 */
	private void _onPreviewedView(final Object result) {
		getCurrentActivity().onPreviewedView(result);
	}

	/// ClassのViewを追加して表示
	/**
	 * クラスのビュを追加する
	 * @param childClass ビューのクラス
	 * @param list 引き数を持つ場合はputExtraList
	 * @param isOpenedDestroy trueの場合は同じIDのActivityを破棄してから開く
	 */
	public void addChildView(Class<?> childClass,PutExtraList list,boolean isOpenedDestroy) {
		/// 履歴の追加.
		mHistory.addItem(
				mContainer.getChildAt(0), 
				childClass.getName(), 
				getCurrentActivity().getClass().getName()
		);

		// Runs after the history entry has captured child 0, so the old view object survives and
		// can be re-added when going back.
		mContainer.removeAllViews();
		_addView(childClass,list,isOpenedDestroy);
    }

	
	/**
	 * クラスのビュを追加する
	 * @param childClass ビューのクラス
	 * @param list 引き数を持つ場合はputExtraList
	 * @param isOpenedDestroy trueの場合は同じIDのActivityを破棄してから開く
	 */
	private void _addView(Class<?> childClass,PutExtraList list, boolean isOpenedDestroy) {
    	/// 同じIDのActivityが残っていれば破棄する.
    	if (isOpenedDestroy) destroy(childClass.getName());

        // Carries the PutExtraList items as intent extras.
        BaseIntent intent = new BaseIntent(this, childClass,list);
		// The class name is the activity id, the same id that destroy and the history entries use.
		Window window = getLocalActivityManager().startActivity(childClass.getName(), intent);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		 
		final View view = window.getDecorView();
		// Makes the child's decor view fill the container.
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		 
		/// 現在のビューを追加.
		mContainer.addView(view);

        /// Viewの配置後に処理する.
		UtilView.afterViewRun(view,new Runnable() {
			@Override
			public void run() {
				/// Viewの追加後の処理実行.
				_onAddedView();
			}
		});
    }
 
	/**
	 * 前の画面に戻る
	 * @param result : 前画面に渡せる
	 */
	public void prevChildViewShow(Object result) {
		// Goes back one entry and delivers result through onPreviewedView.
		prevChildViewsFromCount(1, result, true);
	}
	
	/**
	 * 指定数だけ前の画面に戻す.
	 * 
	 * @param count		: 戻すViewの数.
	 * @param result	: 前画面に渡す.
	 */
	public void prevChildViewsFromCount(int count, final Object result, final boolean isOnPreviewed) {
		// Stays null only when count is zero or less, in which case the container is emptied and
		// nothing is re-added.
		ViewHistoryItem last = null;
		
		// With no history, onBackPressed takes its empty-history path and shows the exit dialog.
		if (mHistory.size() <= 0) {
			onBackPressed();
			return;
		}
		
		/// 履歴から最後のViewを取得する.
		for (int i = 0; i < count; i++) {
			// Assumes count does not exceed the history size. Example with 3 entries and count 2:
			// entries 3 and then 2 are popped and their started activities destroyed, so last is
			// entry 2 and its saved view is restored.
			last = mHistory.getLastView();

			/// 最後のViewを履歴から削除.
			mHistory.removeLastView(); 
			
			destroy(last.addActivityId);
		}

		
		mContainer.removeAllViews();
		/// 画面を切り替える.
		if (last != null) {
			// The activity that was current before the popped switch becomes the fallback returned
			// by getCurrentActivity.
			_currentActivity = (BaseActivity)getLocalActivityManager().getActivity(last.prevActivityId);	
			
			View view = last.view;
			// A null saved view means the container was empty at that switch, so the restored
			// activity's decor view is used instead.
			if (view == null) {
				view = _currentActivity.getWindow().getDecorView();
				view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
			
			mContainer.addView(view);
			if (isOnPreviewed) UtilView.afterViewRun(view,new Runnable() {
				@Override
				public void run() {
					/// Viewの追加後の処理実行.
					_onPreviewedView(result);
				}
			});
	   	} 
	}
	/***
	 * 最初の画面に戻す
	 */
	public void prevTopChildViewShow(){
		// Returns to the first child without calling onPreviewedView.
		prevTopChildViewShow(false);
	}
	
	
	/**
	 * 最初の画面に戻す.
	 * 
	 * @param isOnPreviewed:	bool : 前画面に対して前処理を行うかどうか.
	 */
	public void prevTopChildViewShow(boolean isOnPreviewed){
        if (mHistory.size() <= 0) return;
        
        /// 先頭の画面につながるビュー数を算出.
        int topCount = mHistory.size();
        // Popping every entry restores the view that was shown before the first addChildView,
        // which is the first child's view.
        prevChildViewsFromCount(topCount, null, isOnPreviewed);
	}
	
	/**
	 * 端末のBackキーイベント
	 */
	@Override
	public void onBackPressed() {
        // While history exists, Back is handled by the current child; only at the first child does
        // the exit dialog appear.
        if (mHistory.size() > 0) {
    		getCurrentActivity().onBackPressed();
        } else {
        	InParentViewOnBackPressed();
        }	
    }
	
	/**
	 * アプリの終了
	 * 
	 * ・終了メッセージをカスタマイズする場合は
	 * このメソッドをオーバーライドすると良い
	 * 
	 */
	public void InParentViewOnBackPressed(){
		// The dialog is shown through the current child; OK finishes the whole group, and Cancel
		// has no listener.
		getCurrentActivity().showDialog(
				getString(R.string.dlgExitTitle),
				0,
				getString(R.string.dlgExitInfo),
				getString(R.string.dlgExitbtnOK),
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}, 
				getString(R.string.dlgExitbtnCancel),
				null
		);	
	}
	
	/**
	 * アクティビティのid指定で破棄する
	 * @param id
	 * @return
	 */
	public boolean destroy(String id){
		// Returns true whenever a manager exists, even if the reflective cleanup below fails;
		// false only for a null manager or an exception from destroyActivity.
		try{
			LocalActivityManager manager = getLocalActivityManager();
	
			if( manager != null ){
				// The second argument also finishes the activity, not only its window.
				manager.destroyActivity(id, true);
	
				/// LocalActivityManager内部の記録からも削除する.
				try{
					// Also removes the id from the manager's private map and record list, so a
					// later start of the same id does not find a stale record.
					Field mActivities = LocalActivityManager.class.getDeclaredField(
										"mActivities");
	
					if( mActivities != null ){
						mActivities.setAccessible(true);
		
						Map<String,Object> map = (Map<String,Object>)mActivities.get(manager);
		
						if( map != null ){
							map.remove(id);
						}
						
						Field mActivityArray = LocalActivityManager.class.getDeclaredField(
											"mActivityArray");

						if( mActivityArray != null ){
							mActivityArray.setAccessible(true);

							ArrayList<Object> list = 
									(ArrayList<Object>)mActivityArray.get(manager);
			
							if( list != null ){
								// The break right after list.remove ends the for-each loop before
								// it iterates the modified list again.
								for(Object record : list){
									Field idField = record.getClass().getDeclaredField("id");
									
									if( idField != null ){
										idField.setAccessible(true);
										String key = (String) idField.get(record);
			
										if( id.equals(key) ){
											list.remove(record);
											break;
										}
									}
								}
							}
						}
					}
					
				}catch(Exception e){
					e.printStackTrace();
				}

				return true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		return false;
	}
	
    // 独自のビューを指定したい場合
	public  View getViewLayoutInflater(int layoutResource) {
    	// A null root means the layout's own layout_ attributes are not applied until a parent is
    	// chosen.
    	return LayoutInflater.from(this).inflate(layoutResource, null);
	}
	
	
	
	//=============================================
	// エラーメッセージ
	//=============================================
	public void ErrorMessage(String act,Exception e){
		// The message is act followed by the Err_Mes string, and it is shown through a new Handler
		// on the current thread.
		final String message = UtilString.append( act ,getString(R.string.Err_Mes));
		MyUncaughtExceptionHandler.ErrorMessage(new Handler(),this,message, e);
	}
	
}
