/*
 * Builds and shows a confirm dialog with no icon or message, hosting an AppcMatchAppDialogControl
 * as its content. The OK button terminates the whole process with status -1 through System.exit.
 * The cancel button has no listener, so AlertDialogManager gives it one that just dismisses the
 * dialog.
 */
package jp.co.albetro.library.component.appc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import jp.co.albetro.library.R;
import jp.co.albetro.library.component.dialog.AlertDialogManager;

public class AppcMatchAppDialog {
	
	public void showDialog(
			final Context context,
			final AppcMatchAppDialogControl appcMatchAppDialogControl){
		AlertDialog dialog = createAppcMatchAppDialog(context, appcMatchAppDialogControl);
		dialog.show();
	}
	
	public AlertDialog createAppcMatchAppDialog(
			final Context context,
			final AppcMatchAppDialogControl appcMatchAppDialogControl){
		
		//ダイアログ生成
		AlertDialogManager mgrDialog = new AlertDialogManager(context);
		AlertDialog dialog = mgrDialog.getCreateDialog(
				context.getString(R.string.dlgExitTitle), 0, "",
				context.getString(R.string.dlgExitAppCbtnOK),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						System.exit(-1);
					}
				},
				context.getString(R.string.dlgExitAppCbtnCancel),
				null);
		
		// Set on the created dialog, so the view must be in place before show() is called.
		dialog.setView(appcMatchAppDialogControl);

		return dialog;
	}
}
