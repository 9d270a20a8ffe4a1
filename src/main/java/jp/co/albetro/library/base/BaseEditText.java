/*
 * An EditText whose setInputFilter installs a single filter built from a regular expression, such
 * as one of the FILTER_ patterns. Each inserted chunk of text is either kept whole or dropped
 * whole.
 */
package jp.co.albetro.library.base;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

public class BaseEditText extends EditText{
    /// 数値のみの入力フィルター
    public static final String FILTER_NUMBER  	  = "^[0-9]+$";

    /// アルファベットのみの入力フィルター（大小文字あり）
    public static final String FILTER_ALPHA  	  = "^[a-zA-Z]+$";
    
    /// アルファベットのみの入力フィルター（大文字のみ）
    public static final String FILTER_ALPHA_UP    = "^[A-Z]+$";
    
    /// アルファベットのみの入力フィルター（小文字のみ）
    public static final String FILTER_ALPHA_LOW  = "^[a-z]+$";

    public BaseEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
    }
    
	//====================================================================	
	/// 編集のフィルター条件を適用する
    public void setInputFilter(final String filter){
        // setFilters replaces the whole array, so filters set earlier, such as one from maxLength,
        // are dropped.
        InputFilter[] filters = new InputFilter[1];

        filters[0] = InputFilterManager.getInputFilter(filter);
        setFilters(filters);
    }
    
    
	//====================================================================	
    ///  入力フィルタの管理クラス
    static class InputFilterManager{
    	public static InputFilter getInputFilter(final String filter){
	        return new InputFilter(){ 
	            @Override 
	            public CharSequence filter(CharSequence source, 
	                    int start, 
	                    int end, 
	                    Spanned dest, 
	                    int dstart, 
	                    int dend)  {
	                // Only the inserted text is tested, never the resulting field. Typing "a"
	                // under FILTER_NUMBER returns "" and is rejected, and pasting "12a" is
	                // rejected whole. A deletion has an empty source, which fails the pattern, but
	                // returning "" still lets the deletion happen.
	                return (source.toString().matches(filter)) 
	                        ? source 
	                        : "";
	            }
	        };

    	}
    }
}
