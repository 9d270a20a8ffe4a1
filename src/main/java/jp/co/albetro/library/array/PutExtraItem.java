/*
 * Key and value pair for the next screen; PutExtraList builds these, and BaseActivity.addView
 * passes the list to BaseIntent or to the activity group.
 */
package jp.co.albetro.library.array;

/**********************************************************************
 * 次画面に送るPutExtra項目
 **********************************************************************/
public class PutExtraItem {

	//-----------------------------------------------------------------
	// -------------------- Member --------------------
	//-----------------------------------------------------------------
	public String key;
	/**
	 * Held as a plain Object; no type check is made here.
	 */
	public Object value;

	//-----------------------------------------------------------------
	// Constractor
	//-----------------------------------------------------------------
	public PutExtraItem(String key, Object value){
		this.key = key;
		this.value = value;
	}

}
