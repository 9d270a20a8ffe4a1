/*
 * One form field: a key and its value, File or text.
 */
package jp.co.albetro.library.net;

public class PostParameterItem {
    public String key;  // 要素キー
    public Object value;// 要素値

    public PostParameterItem(String pKey, Object pValue) {
        key   = pKey;
        value = pValue;
    }
}
