package jp.co.albetro.library.array;

import jp.co.albetro.library.base.BaseObject;

/**********************************************************************
 * リストデータクラス（Recursive）
 **********************************************************************/
public class BaseArrayListData extends BaseObject {

}
