/*
 * Shows a PushAlertFragment dialog carrying the "message" extra of the starting intent. The
 * fragment reports button presses through the DialogCallback methods below. Both methods close the
 * dialog and finish this activity, and the positive one first starts the app's launcher activity.
 */
package jp.co.albetro.library.push;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.growthpush.view.DialogCallback;

/**
 * プッシュ通知のアラート画面
 * 起動時の"message"をPushAlertFragmentで表示し、ボタン（Back含む）の結果を受けて閉じる
 */
public class PushAlertActivity extends FragmentActivity implements DialogCallback {

	public static final String EXTRA_MESSAGE = "message";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs only on first creation; after a recreation the fragment manager restores the shown
		// fragment, and adding one here again would stack a second dialog.
		if (savedInstanceState == null) {
			Bundle args = new Bundle();
			// A missing extra passes null on to the fragment.
			args.putString(EXTRA_MESSAGE, getIntent().getStringExtra(EXTRA_MESSAGE));
			PushAlertFragment fragment = new PushAlertFragment();
			fragment.setArguments(args);
			fragment.show(getSupportFragmentManager(), "alert");
		}
	}

	/** OK：アプリを開いて閉じる */
	@Override
	public void onClickPositive(DialogInterface dialog) {
		// This is null when the package declares no launcher activity; then the alert just closes.
		Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
		if (launch != null) startActivity(launch);
		dialog.dismiss();
		// Finishing right after the launch leaves the alert off the back stack under the opened
		// app.
		finish();
	}

	/** キャンセル：閉じる */
	@Override
	public void onClickNegative(DialogInterface dialog) {
		dialog.dismiss();
		finish();
	}
}
