/*
 * Record of one view shown in an activity group: the View, the ID of the activity that added it
 * and the ID of the activity it was layered on; ViewHistoryList keeps these in the order they were
 * added.
 */
package jp.co.albetro.library.array;

import android.view.View;

/**********************************************************************
 * 追加Viewクラス
 **********************************************************************/
public class ViewHistoryItem {

	//-----------------------------------------------------------------
	// Member
	//-----------------------------------------------------------------
	/** 追加したViewのアクティビティID */
	public String addActivityId;
	/** 追加したViewの携えられた先のアクティビティID */
	public String prevActivityId;
	/** Viewクラス */
	public View view;

	//-----------------------------------------------------------------
	// Constractor
	//-----------------------------------------------------------------
	public ViewHistoryItem(View view, String addActivityId, String prevActivityId){
		this.view = view;
		this.addActivityId = addActivityId;
		this.prevActivityId = prevActivityId;
	}

}
