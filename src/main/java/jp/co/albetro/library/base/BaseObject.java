/*
 * A base for data objects whose clear() resets, by reflection, the fields declared by the runtime
 * class: strings become "", booleans false, and int, long, float and double fields zero. Bitmaps
 * are recycled and nulled, ArrayList and BaseArrayList fields are emptied in place, and nested
 * BaseObjects are cleared recursively. clone returns a shallow Object.clone copy.
 */
package jp.co.albetro.library.base;

import android.graphics.Bitmap;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * フィールドをリフレクションでクリアできる基底クラス
 *
 */
import jp.co.albetro.library.array.BaseArrayList;

public class BaseObject implements Cloneable{
	/**
     *　リフレクションで基本型のデータを初期化する
     */
    public void clear(){
        try {
            /// フィールドの定義を取得する
            Field field[] = this.getClass().getDeclaredFields(); // フィールド一覧

            for (int i = 0; i < field.length; i++) {
            	
            	// A per-field try means a failure on one field skips only that field.
            	try{
	            	
	                /// field情報
	                Field f = field[i];
	
	                /// serialVersionUIDは初期化されないようにしておく
	                if (f.getName().equals("serialVersionUID"))
	                	continue;
	                
	                /// フィールドのクラスを取得
	                Class<?> type = f.getType();
	                // A primitive type is recognised by its default value, any other type by the
	                // field's value or, when that is null, by creating an instance of it. A null
	                // field whose type has no accessible no-argument constructor throws here, and
	                // the field is left unchanged.
	                final Object cl = type.isPrimitive() ? Array.get(Array.newInstance(type, 1), 0)
	                		: f.get(this) != null ? f.get(this) : type.newInstance();
	
	                /// クラスタイプに合わせて初期値をセットする
	                if (cl instanceof String)
	                {
	                	f.set(this, "");
	                }
	                else if (cl instanceof Boolean)
	                {
	                	f.set(this, false);
	                }
	                else if (cl instanceof Integer)
	                {
	                	// An int field is recognised as Integer: Array.newInstance(int.class, 1)
	                	// gives int[1], and Array.get boxes its 0. Primitives with no branch here,
	                	// such as char, byte and short, keep their values.
	                	f.set(this, 0);
	                }
	                else if (cl instanceof Long)
	                {
	                	f.set(this, 0L);
	                }
	                else if (cl instanceof Float)
	                {
	                	f.set(this, 0f);
	                }
	                else if (cl instanceof Double)
	                {
	                	f.set(this, 0d);
	                }
	                else if ( cl instanceof Bitmap )
	                {
	                	// Recycles only a bitmap that is not already recycled, then drops the
	                	// reference.
	                	Bitmap bmp = (Bitmap)f.get(this);
	                	if ( bmp != null && bmp.isRecycled() == false ){
	                		((Bitmap)f.get(this)).recycle();
	                	}
	                	f.set(this, null);
	                }
	                else if (cl instanceof BaseArrayList)
	                {
	                	BaseArrayList<?> ar = (BaseArrayList<?>)f.get(this);
	                	// The list object is kept and only its contents are removed.
	                	ar.clear();
	                }
	                else if (cl instanceof ArrayList)
	                {
	                	ArrayList<?> ar = (ArrayList<?>)f.get(this);
	                	ar.clear();
	                }
	                else if (cl instanceof BaseObject)
	                {
	                	((BaseObject)f.get(this)).clear();
	                }

            	}catch(Exception e){;}
            }
            
        } catch (Exception e) {
            // Exceptions from reading the field list are swallowed, and clear returns normally.
            e.getStackTrace();
        }
    }
    
    /**
     * クローン機能の実装
     */
    @Override
    public BaseObject clone() {
        BaseObject res = null;
        try {
            // Because the class implements Cloneable, Object.clone does not throw here; the copy
            // shares every field reference with the original.
            res = (BaseObject)super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return res;
    }
}
