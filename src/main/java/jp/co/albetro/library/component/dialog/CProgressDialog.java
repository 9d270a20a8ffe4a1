/*
 * Modal progress dialog that starts as a spinner and switches to a horizontal bar when showStart
 * gets a positive max. It cannot be cancelled and it swallows every key, so only showEnd or
 * dismiss closes it.
 */
package jp.co.albetro.library.component.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

public class CProgressDialog extends ProgressDialog {
	
	public CProgressDialog(Context context) {
		super(context);
		
		setProgressStyle(STYLE_SPINNER);
		setCancelable(false);
		
		setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes each key event, Back included, so no key reaches the
                // dialog's default handling.
                return true;
            }
        });
	}
	
	public void setProgressMax(int value, int max){
		setProgressStyle(STYLE_HORIZONTAL);
		setProgress(value);
		setMax(max);
	}
	
	/**
	 * プログレスダイアログを表示する
	 * @param message	メッセージ文字列
	 * @param title		タイトル文字列
	 * @param value		ゲージ表示する場合のゲージ数値
	 * @param max		ゲージ表示する場合のゲージ最大数値
	 */
	public void showStart(String message, String title, int value, int max){
		// A max of 0 or less keeps the spinner. For example, value 3 with max 10 shows a bar at 3
		// of 10.
		if(max > 0){
			setProgressMax(value, max);
		}
		// title must not be null; an empty title leaves the title unchanged.
		if(title.length() > 0){
			setTitle(title);
		}
		setMessage(message);
		
		show();
	}
	
	/**
	 * プログレスダイアログを表示する
	 * @param message
	 * @param title
	 */
	public void showStart(String message, String title){
		showStart(message, title, 0, 0);
	}
	
	/**
	 * プログレスダイアログを終了する
	 */
	public void showEnd(){
		// A call made while the dialog is not showing does nothing.
		if(isShowing()){
			dismiss();
		}
	}
}
