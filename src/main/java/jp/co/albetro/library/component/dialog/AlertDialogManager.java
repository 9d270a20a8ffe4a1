package jp.co.albetro.library.component.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import jp.co.albetro.library.R;

/**
 * Builds AlertDialogs with shared defaults. Every overload ends in the nine-argument
 * getCreateDialog.
 */
public class AlertDialogManager {
	/** ダイアログを発生させたアクティビティ */
	private Context _context;
	
	public AlertDialogManager(Context context){
		_context = context;
	}

	/**
	 * ダイアログ作成
	 * @param title
	 * @param iconId
	 * @param message
	 * @param labelOK
	 * @param listenerOK
	 * @param labelCancel
	 * @param listenerCancel
	 * @param cancelable
	 * @param view ダイアログに異なるViewを表示したい場合に渡します
	 * @return AlertDialog
	 */
	public AlertDialog getCreateDialog(
			String title, int iconId, String message,
			String labelOK, final DialogInterface.OnClickListener listenerOK,
			String labelCancel, final DialogInterface.OnClickListener listenerCancel,
			boolean cancelable, View view){
		
		// title, message and labelCancel must not be null. An empty string leaves that part out,
		// and an iconId of 0 sets no icon.
		final AlertDialog.Builder dialog = new AlertDialog.Builder(_context);

		if (title.length() > 0)
			dialog.setTitle(title);
		if (iconId != 0)
			dialog.setIcon(iconId);
		if (message.length() > 0)
			dialog.setMessage(message);
		
		// The OK button is always added. A null listener just dismisses.
		dialog.setPositiveButton(labelOK,
			(listenerOK == null)
			? new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}
			: listenerOK);

		// An empty labelCancel means no cancel button and no cancel listener, whatever cancelable
		// says.
		if (labelCancel.length() > 0){
			//キャンセルセットの場合
			final DialogInterface.OnClickListener cancel =
				(listenerCancel == null)
				? new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}
				: listenerCancel;
			
			dialog.setNegativeButton(labelCancel, cancel);
			
			//キーコードで Back キーを押したときのイベントセット
			if (cancelable){
				// Back runs the same handler as the cancel button, with which = 0, so both paths
				// behave alike.
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
					@Override
					public void onCancel(DialogInterface dialog) {
						cancel.onClick(dialog, 0);
					}});
			}
		}
		
		if(view != null)
			dialog.setView(view);
		
		AlertDialog ret = dialog.create();
		ret.setCanceledOnTouchOutside(false); //ボタン以外の場所を押してもダイアログを解除させない
		// Applied after create. With cancelable false, Back never closes the dialog and the cancel
		// listener never fires.
		ret.setCancelable(cancelable); // back ボタンによるダイアログキャンセルの可否
		return ret;
	}
	
	/**
	 * ダイアログ作成(可変引数8つ版)
	 * @param title
	 * @param iconId
	 * @param message
	 * @param labelOK
	 * @param listenerOK
	 * @param labelCancel
	 * @param listenerCancel
	 * @param cancelable
	 * @return AlertDialog
	 */
	public AlertDialog getCreateDialog(
			String title, int iconId, String message,
			String labelOK, final DialogInterface.OnClickListener listenerOK,
			String labelCancel, final DialogInterface.OnClickListener listenerCancel,
			boolean cancelable){
		return getCreateDialog(title, iconId, message, labelOK, listenerOK, labelCancel, listenerCancel, cancelable, null);
	}
	
	/**
	 * ダイアログ作成(可変引数7つ版)
	 * @param title
	 * @param iconId
	 * @param message
	 * @param labelOK
	 * @param listenerOK
	 * @param labelCancel
	 * @param listenerCancel
	 * @return AlertDialog
	 */
	public AlertDialog getCreateDialog(
			String title, int iconId, String message,
			String labelOK, final DialogInterface.OnClickListener listenerOK,
			String labelCancel, final DialogInterface.OnClickListener listenerCancel){
		// cancelable defaults to true here.
		return getCreateDialog(title, iconId, message, labelOK, listenerOK, labelCancel, listenerCancel, true);
	}
	
	/**
	 * ダイアログ作成(可変引数5つ版)
	 * @param title
	 * @param iconId
	 * @param message
	 * @param labelOK
	 * @param listenerOK
	 * @return AlertDialog
	 */
	public AlertDialog createDialog(
			String title, int iconId, String message,
			String labelOK, final DialogInterface.OnClickListener listenerOK){
		// OK-only dialog that Back cannot close.
		return getCreateDialog(title, iconId, message, labelOK, listenerOK, "", null, false);
	}
	
	/**
	 * ダイアログ作成(可変引数4つ版)
	 * @param title
	 * @param iconId
	 * @param message
	 * @param labelOK
	 * @return AlertDialog
	 */
	public AlertDialog createDialog(
			String title, int iconId, String message,
			String labelOK){
		// Goes through the seven-argument form, so Back can close this dialog even though it has
		// no cancel button or listener.
		return getCreateDialog(title, iconId, message, labelOK, null, "", null);
	}
	
	/**
	 * ダイアログ作成(可変引数3つ版)
	 * @param title
	 * @param iconId
	 * @param message
	 * @return AlertDialog
	 */
	public AlertDialog createDialog(
			String title, int iconId, String message){
		return createDialog(title, iconId, message, _context.getString(R.string.btnLabel_OK));
	}
	
	/**
	 * ダイアログ作成(可変引数1つ版)
	 * @param message
	 * @return AlertDialog
	 */
	public AlertDialog createDialog(
			String message){
		// No title or icon; the OK label comes from btnLabel_OK.
		return createDialog("", 0, message, _context.getString(R.string.btnLabel_OK));
	}

	/**
	 * ダイアログ作成(可変引数1つ版)
	 * @param view
	 * @return AlertDialog
	 */
	public AlertDialog createDialog(
			View view){
		// View-only dialog with an OK button and Back allowed.
		return getCreateDialog("", 0, "", _context.getString(R.string.btnLabel_OK), null, "", null, true, view);
	}
}
