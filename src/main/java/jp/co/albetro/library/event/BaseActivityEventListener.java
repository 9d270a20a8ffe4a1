package jp.co.albetro.library.event;

import android.view.View;

/**********************************************************************
 * アクティビティの画面イベント
 **********************************************************************/
public interface BaseActivityEventListener {

	/** 画面内Viewの初期化処理 */
	View getContentView() throws Exception;

	/** Viewが追加された際の処理 */
	void onAddedView();

	/** このViewが再表示になった際の処理 */
	void onPreviewedView(Object prevResult);
}
