/*
 * Stack of ViewHistoryItem records in insertion order: addItem pushes at the end, and getLastView
 * and removeLastView read and drop the newest entry.
 */
package jp.co.albetro.library.array;

import android.view.View;

/**********************************************************************
 * 画面表示リストクラス
 **********************************************************************/
public class ViewHistoryList extends BaseArrayList<ViewHistoryItem> {

	//-----------------------------------------------------------------
	// -------------------- Method(Add/Remove) --------------------
	//-----------------------------------------------------------------
	/** 画面項目作成（リストに追加する） */
	public void addItem(View view, String addAcId, String prvAcId){
		add(new ViewHistoryItem(view, addAcId, prvAcId));
	}

	//-----------------------------------------------------------------
	// -------------------- Method(View) --------------------
	//-----------------------------------------------------------------
	/** (表示・非表示問わず)最後に追加されたViewの情報を取得する */
	public ViewHistoryItem getLastView(){
		// Precondition: the list is non-empty; at size 0 the index is -1 and ArrayList.get throws
		// IndexOutOfBoundsException.
		return get(size()-1);
	}
	/** （表示したとき）最後に追加されたViewの情報を除去する */
	public void removeLastView(){
		// Same non-empty precondition as getLastView.
		remove(size()-1);
	}

}
