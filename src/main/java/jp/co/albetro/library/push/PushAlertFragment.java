/*
 * Shows an alert dialog whose icon and title come from the app's own package info and whose
 * message is the "message" entry of the fragment arguments. Callers must set an arguments Bundle
 * before the dialog is created. Positive and negative clicks, plus a back-key release, go to the
 * attached activity through DialogCallback. That link exists only when the activity is a
 * PushAlertActivity.
 */
package jp.co.albetro.library.push;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;

import com.growthpush.view.DialogCallback;

public class PushAlertFragment extends DialogFragment implements DialogInterface.OnClickListener {

	/**
	 * Assigned only in onAttach; while null, the buttons and the back key just close the dialog
	 * with no callback.
	 */
	private DialogCallback listener;
	private String positiveButtonLabel = "OK";
	private String negativeButtonLabel = "Cancel";

	public PushAlertFragment() {
		super();
	}

	/**
	 * Only this constructor changes the labels; an instance built with the no-argument constructor
	 * shows "OK" and "Cancel".
	 */
	public PushAlertFragment(final String positiveButtonLabel, final String negativeButtonLabel) {
		this();
		this.positiveButtonLabel = positiveButtonLabel;
		this.negativeButtonLabel = negativeButtonLabel;
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		// A null result means the package lookup failed, and the plain dialog from super is used
		// instead.
		Dialog dialog = generateAlertDialog();
		if (dialog == null) {
			dialog = super.onCreateDialog(savedInstanceState);
		}
		return dialog;
	}

	private Dialog generateAlertDialog() {
		final PackageManager pm = getActivity().getPackageManager();
		ApplicationInfo appInfo;
		try {
			appInfo = pm.getApplicationInfo(getActivity().getPackageName(), 0);
		} catch (final PackageManager.NameNotFoundException e) {
			return null;
		}
		// The same fragment is the click listener for both buttons, so onClick tells them apart by
		// the which value.
		final AlertDialog dialog = new AlertDialog.Builder(getActivity()).setIcon(pm.getApplicationIcon(appInfo))
				.setTitle(pm.getApplicationLabel(appInfo)).setMessage(getArguments().getString("message"))
				.setPositiveButton(positiveButtonLabel, this)
				.setNegativeButton(negativeButtonLabel, this).create();

		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
				// The back key counts as a negative click once, on its release. Returning false
				// leaves the key to default handling, so the dialog still closes.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
					if (PushAlertFragment.this.listener != null) {
						PushAlertFragment.this.listener.onClickNegative(dialog);
					}
				}
				return false;
			}
		});

		// The window background is made transparent. Outside touches are disabled, so the dialog
		// closes only through a button or the back key, and each of these reports to the listener.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setCanceledOnTouchOutside(false);

		return dialog;
	}

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		// The cast relies on the checked activity type implementing DialogCallback; any other
		// activity leaves the listener null.
		if (PushAlertActivity.class.isInstance(activity)) {
			this.listener = (DialogCallback) activity;
		}
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// Any other which value, such as a neutral button, falls through and does nothing.
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			if (this.listener != null) {
				this.listener.onClickPositive(dialog);
			}
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			if (this.listener != null) {
				this.listener.onClickNegative(dialog);
			}
			break;
		}
	}

}
