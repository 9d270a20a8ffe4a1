package jp.co.albetro.library.event;

import android.view.View;
import android.widget.LinearLayout;

/**********************************************************************
 * アクティビティグループの画面イベント
 **********************************************************************/
public interface BaseActivityGroupEventListener {

	/** デフォルトの画面ビューを返す */
	View getContentView() throws Exception;

	/** 子画面を表示するコンテナを返す */
	LinearLayout getContainer() throws Exception;
}
