/*
 * ArrayList base whose clearing cascades: clear() first calls clear() on each element that is a
 * BaseArrayListData, then empties the list itself. The constructor runs clear() so subclasses
 * start empty through the same path.
 */
package jp.co.albetro.library.array;

import java.util.ArrayList;

/**********************************************************************
 * データクラス（Recursive鳴し）
 **********************************************************************/
public class BaseArrayList<T> extends ArrayList<T>
{

	//-----------------------------------------------------------------
	// Constractor
	//-----------------------------------------------------------------
	public BaseArrayList(){
		clear();
	}

	//-----------------------------------------------------------------
	// -------------------- Method(Null) --------------------
	//-----------------------------------------------------------------
	/** リスト内データNull判定 */
	public Boolean isNull(){
		// True exactly when the list holds no elements.
		return ((this == null) || (size()==0))?true:false;
	}

	//-----------------------------------------------------------------
	// -------------------- Method(Clear) --------------------
	//-----------------------------------------------------------------
	/** データ全削除（全子要素clear） */
	public void clear(){
		try{
			for(T data : this){
				// Exceptions from element clears are swallowed, so super.clear() below still
				// empties the list.
				if(data instanceof BaseArrayListData){
					((BaseArrayListData)data).clear();
				}
			}
		}catch (Exception e) { }
		super.clear();
	}

}
