/*
 * Offers two ways to share a text: a dialog hosting ShareAppDialogControl with selectable share
 * buttons, and a list dialog of seven share targets. Both build the dialog, attach an optional
 * afterRun to its dismissal and show it at once. The list dialog maps each row position to a
 * UtilIntent call or a plain-text send intent, and then dismisses itself.
 */
package jp.co.albetro.library.component.share;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import jp.co.albetro.library.R;
import jp.co.albetro.library.component.dialog.AlertDialogManager;
import jp.co.albetro.library.util.UtilIntent;

public class ShareAppDialog {

	/**
	 * アプリ紹介用ダイアログを表示する
	 * @param context アクティビティ
	 * @param sendText メール送信時に本文等に挿入するためのテキスト
	 * @param isTwitter Twitterシェアボタン表示の有無
	 * @param isFaceBook FaceBookシェアボタン表示の有無
	 * @param isLINE LINEシェアボタン表示の有無
	 * @param isMail メールシェアボタン表示の有無
	 */
	public static void showDialog(Context context, String sendText, boolean isTwitter, boolean isFaceBook, boolean isLINE, boolean isMail){
		showDialog(context, sendText, isTwitter, isFaceBook, isLINE, isMail, null);
	}
	
	/**
	 * アプリ紹介用ダイアログを表示する
	 * @param context アクティビティ
	 * @param sendText メール送信時に本文等に挿入するためのテキスト
	 * @param isTwitter Twitterシェアボタン表示の有無
	 * @param isFaceBook FaceBookシェアボタン表示の有無
	 * @param isLINE LINEシェアボタン表示の有無
	 * @param isMail メールシェアボタン表示の有無
	 * @param afterRun ダイアログを閉じた後に実行したい処理
	 */
	public static void showDialog(Context context, String sendText, boolean isTwitter, boolean isFaceBook, boolean isLINE, boolean isMail, final Runnable afterRun){
		
		// The text and the button visibility are set on the control before it is placed in the
		// dialog.
		ShareAppDialogControl shareAppDialogControl = new ShareAppDialogControl(context); 
		shareAppDialogControl.setSendText(sendText);
		shareAppDialogControl.setEnableShareButton(isTwitter, isFaceBook, isLINE, isMail);
		
		AlertDialogManager mgrDialog = new AlertDialogManager(context);
		// An empty cancel label means no negative button and no cancel listener. This overload
		// passes cancelable true, so Back still closes the dialog.
		AlertDialog dialog = mgrDialog.getCreateDialog(
				context.getString(R.string.dlgShareTitle), 0, "",
				context.getString(R.string.dlgSharebtnOK),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}, "", null);
		
		
		//afterRun Listener設定
		if (afterRun != null) {
			// A dismiss listener also fires when the dialog is cancelled, so afterRun runs after
			// OK, after Back, or after any other close.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					afterRun.run();
				}
			});
		}
		
		// This must happen before show() for the control to become the dialog's content.
		dialog.setView(shareAppDialogControl);
		
		dialog.show();
	}
	
	/**
	 * リストダイアログでアプリ紹介ダイアログを表示する
	 * @param context アクティビティ
	 * @param sendText 送信時に本文に挿入するテキスト
	 * @param pinShareUrl Pinterest の共有時に使用するページURL
	 * @param pinMediaUrl Pinterest の共有時に使用するイメージURL
	 */
	public static void showListDialog(Context context, String sendText, String pinShareUrl, String pinMediaUrl) {
		showListDialog(context, sendText, pinShareUrl, pinMediaUrl, null);
	}
	
	/**
	 * リストダイアログでアプリ紹介ダイアログを表示する
	 * @param context アクティビティ
	 * @param sendText 送信時に本文に挿入するテキスト
	 * @param pinShareUrl Pinterest の共有時に使用するページURL
	 * @param pinMediaUrl Pinterest の共有時に使用するイメージURL
	 * @param afterRun ダイアログを閉じた後に実行したい処理
	 */
	public static void showListDialog(final Context context, final String sendText, final String pinShareUrl, final String pinMediaUrl, final Runnable afterRun) {

		// Array order is the row position that the switch below uses, so reordering rows means
		// changing the matching case numbers. An icon of 0 shows no drawable.
		ListItem[] items = {
			new ListItem("FaceBook", 0),
			new ListItem("Twitter", 0),
			new ListItem("Pinterest", 0),
			new ListItem("google+", 0),
			new ListItem("LINE", 0),
			new ListItem("mail", 0),
			new ListItem("other...", 0)
		};
		
		ListAdapter adapter = new ListAdapter(context, items);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.dlgShareTitle));
		builder.setPositiveButton(context.getString(R.string.dlgSharebtnOK),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		// setAdapter makes each row tap call this listener with the tapped position passed in
		// item.
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {

				switch (item) {
				case 0:
					UtilIntent.shareFaceBook(context, sendText);
					break;
				case 1:
					UtilIntent.shareTwitter(context, sendText);
					break;
				case 2:
					UtilIntent.sharePinterest(context, pinShareUrl, pinMediaUrl, sendText);
					break;
				case 3:
					UtilIntent.shareGooglePlus(context, sendText);
					break;
				case 4:
					UtilIntent.shareLINE(context, sendText);
					break;
				case 5:
					// Mail gets sendText as the second argument and empty strings for the others.
					UtilIntent.openMail(context, "", sendText, "");
					break;
				case 6:
					// other... starts a generic ACTION_SEND of plain text directly, without a
					// chooser.
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_TEXT, sendText);
					context.startActivity(intent);
				default:
					break;
				}
				// Every tap closes the list dialog, whatever the target, and that in turn triggers
				// afterRun if one was given.
				dialog.dismiss();
			}
		});

		final AlertDialog dialog = builder.create();

		//afterRun Listener設定
		if (afterRun != null) {
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					afterRun.run();
				}
			});
		}
		
		dialog.show();
	}
	
	/**
	 * Row model; toString supplies the text that ArrayAdapter puts in text1. The Integer icon is
	 * unboxed, so a null icon throws.
	 */
	private static class ListItem {
		public final String text;
		public final int icon;

		public ListItem(String text, Integer icon) {
			this.text = text;
			this.icon = icon;
		}

		@Override
		public String toString() {
			return this.text;
		}
	}
	
	/**
	 * Uses the platform select_dialog_item row and adds the item's icon to the left of its text.
	 */
	private static class ListAdapter extends ArrayAdapter<ListItem> {
		private Context mContext = null;
		
		public ListAdapter(Context context, ListItem[] items) {
			super(context, android.R.layout.select_dialog_item,
					android.R.id.text1, items);
			this.mContext = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListItem item = getItem(position);
			View v = super.getView(position, convertView, parent);
			TextView tv = (TextView) v.findViewById(android.R.id.text1);
			tv.setCompoundDrawablesWithIntrinsicBounds(item.icon, 0, 0, 0);
			// Converts 5dp to pixels with rounding. Density 2.0 gives 5*2+0.5=10.5, truncated to
			// 10 px; density 1.5 gives 8 px.
			int padding_5dp = (int) (5 * mContext.getResources().getDisplayMetrics().density + 0.5f);
			tv.setCompoundDrawablePadding(padding_5dp);
			return v;
		}
	}
}
