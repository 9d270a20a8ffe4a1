/*
 * Answers whether a network is connected and asks the user to turn one on. The ask is a dialog
 * whose OK opens the device's wireless settings and whose cancel has no listener. A dismiss
 * listener runs the caller's follow-up however the dialog closes.
 */
package jp.co.albetro.library.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import jp.co.albetro.library.R;
import jp.co.albetro.library.component.dialog.AlertDialogManager;

public class UtilNet {

	/**
	 * ネットワーク接続判定
	 * @return 接続中ならtrue
	 */
	public static boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo is null when there is no default network (for example, in airplane
		// mode), which counts as not connected.
		return info != null && info.isConnected();
	}

	/**
	 * ネットワーク接続設定依頼メッセージ表示
	 * OKで端末のネットワーク設定画面を開く。閉じた後にafterを実行する（nullなら何もしない）
	 */
	public static void showMessageSettingNetwork(final Activity activity, final Runnable after) {
		AlertDialogManager manager = new AlertDialogManager(activity);
		AlertDialog dialog = manager.getCreateDialog(
				"", 0, activity.getString(R.string.Toa_Mes_NoConnectsNet),
				activity.getString(R.string.btnLabel_OK),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Settings opens in front of this activity; the dialog still dismisses
						// itself after the click.
						activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
					}
				},
				activity.getString(R.string.btnLabel_Cansel), null);
		// Buttons dismiss the dialog too, so after runs once for OK, for cancel or for any other
		// close, and in the OK case it runs as the settings screen opens rather than on return
		// from it.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (after != null) after.run();
			}
		});
		dialog.show();
	}
}
