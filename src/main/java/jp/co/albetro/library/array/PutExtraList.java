/*
 * Ordered list of PutExtraItem pairs for the next screen; addItem wraps a key and value, duplicate
 * keys are kept, and clear() comes from BaseArrayList.
 */
package jp.co.albetro.library.array;

/**********************************************************************
 * 次画面に送るPutExtra
 **********************************************************************/
public class PutExtraList extends BaseArrayList<PutExtraItem> {

	//-----------------------------------------------------------------
	// -------------------- Method --------------------
	//-----------------------------------------------------------------
	/** PutExtra項目の追加 */
	public void addItem(String key, Object value){
		add(new PutExtraItem(key,value));
	}

}
