/*
 * A splash screen showing lib_splash. onCreate posts a step that, after postDelayedMillSec, opens
 * nextActivityClass if it is set and then finishes the splash. onDestroy removes that pending
 * step, Back is ignored and the bug-report dialog is suppressed.
 */
package jp.co.albetro.library.base;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import jp.co.albetro.library.R;

/*
 * Splashの表示画面
 * 次に表示するクラスはサブクラスでnextActivityClassに設定する
 * 
 */
public class BaseSplashActivity extends BaseActivity {
	
	/**
	 * Read once when onCreate posts the step, so a later change does not alter the delay; the
	 * default is 1500 ms.
	 */
	public int postDelayedMillSec = 1500;
	public Class<?> nextActivityClass = null;
	private Handler hdl = new Handler();
	
	class splashHandler implements Runnable{
 
		public void run() {
			if(nextActivityClass != null){
				addView(nextActivityClass);
			}
			// The splash finishes even when no next class is set.
			finish();
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    hdl.postDelayed(new splashHandler(), postDelayedMillSec);
	}

	/**
	 * A splash destroyed before its step, e.g. by rotation, leaves the step to its new instance.
	 */
	@Override
	protected void onDestroy() {
		// A null token removes every pending callback and message on this handler, including the
		// posted step.
		hdl.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	@Override
	public View getContentView() throws Exception {
		return getViewLayoutInflater(R.layout.lib_splash);
	}
	
	@Override
	protected void showBugReportDialogIfExist() {
		;
	}
	
	
	@Override
	public void onBackPressed() {
		// nothing
	}
}
