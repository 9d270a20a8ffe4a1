// Stand-in for the push SDK's DialogCallback (the push SDK is not served): the two clicks
// PushAlertFragment reports to its host activity.
package com.growthpush.view;

import android.content.DialogInterface;

public interface DialogCallback {
	void onClickPositive(DialogInterface dialog);

	void onClickNegative(DialogInterface dialog);
}
