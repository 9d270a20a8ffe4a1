package jp.co.albetro.hiragana;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * スクロールVIEWタップ判定
 *
 */
public class TitleScrollView extends LinearLayout {

	public long lastETime = 0L;


	/**
	 * @param context 利用するアプリケーションContext
	 * @param attrs タグに指定されている属性
	 */
	public TitleScrollView(Context context , AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * onTouchEvent
	 *
	 * @param event touch事象
	 * @return true:イベントを処理した場合 false:イベントを処理しなかった場合
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event ) {

		// lastETime 0 means no earlier event; every event, including moves, updates it.
		final long eTime = event.getEventTime();

		if( this.lastETime > 0 ){

			// 前回タップからの間隔とBPM
			final long interval = eTime - this.lastETime;
			// e.g. 500 ms between events gives 60000 / 500 = 120; events at the same time give 0.
			final long bpm = interval > 0 ? 60000 / interval : 0;

			Log.d("TapArea", "onTaouchEvent  interval:"+interval+ " bpm:"+bpm );
		}

		this.lastETime = eTime;

		return super.onTouchEvent( event );
	}
}
