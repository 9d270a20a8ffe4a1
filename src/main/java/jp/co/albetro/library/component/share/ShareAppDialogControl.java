/*
 * Share panel with Twitter, Facebook, LINE and mail image buttons. The constructor wires each
 * button to a listener that reads sendText at click time, so text set through setSendText after
 * construction is what gets shared. setEnableShareButton then shows or removes buttons. The
 * listeners only start sharing and do not dismiss any dialog.
 */
package jp.co.albetro.library.component.share;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import jp.co.albetro.library.R;
import jp.co.albetro.library.base.BaseView;
import jp.co.albetro.library.util.UtilIntent;

public class ShareAppDialogControl extends BaseView {

	/** メール送信時に本文等に挿入するためのテキスト */
	public String sendText;
	
	/**
	 * コンストラクタ
	 * @param context
	 */
	public ShareAppDialogControl(Context context) {
		super(context, null, R.layout.share_app_dialog_control);
		
		// The layout must contain all four ids. If one is missing, findViewById returns null and
		// setOnClickListener throws.
		setOnClickListenerToImageView(R.id.imgBtnTwitter, getOnClickListenerTwitter());
		setOnClickListenerToImageView(R.id.imgBtnFaceBook, getOnClickListenerFaceBook());
		setOnClickListenerToImageView(R.id.imgBtnLINE, getOnClickListenerLINE());
		setOnClickListenerToImageView(R.id.imgBtnMail, getOnClickListenerMail());

		addView(mView);
	}
	
	private void setOnClickListenerToImageView(int id, View.OnClickListener listener){
		ImageView imageView = (ImageView)mView.findViewById(id);
		imageView.setOnClickListener(listener);
	}
	
	/**
	 * ツィートボタン OnClickListener
	 * @return
	 */
	private View.OnClickListener getOnClickListenerTwitter(){
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UtilIntent.shareTwitter(mContext, sendText);
			}
    	};
	}
	
	/**
	 * フェースブックボタン OnClickListener
	 * @return
	 */
	private View.OnClickListener getOnClickListenerFaceBook(){
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UtilIntent.shareFaceBook(mContext, sendText);
			}
    	};
	}
	
	/**
	 * LINEボタン OnClickListener
	 * @return
	 */
	private View.OnClickListener getOnClickListenerLINE(){
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UtilIntent.shareLINE(mContext, sendText);
			}
    	};
	}
	
	/**
	 * メールボタン OnClickListener
	 * @return
	 */
	private View.OnClickListener getOnClickListenerMail(){
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any exception thrown while opening mail is caught and dropped, so a failed mail
				// launch leaves the panel as it was. The other three listeners have no such catch.
				try {
					UtilIntent.openMail(mContext, "", sendText, "");
				} catch (Exception e) {
				}
			}
    	};
	}
	
	/**
	 * 送信用テキストセット
	 * @param text
	 */
	public void setSendText(String text){
		// The value is stored without any check, and null is passed on unchanged when a button is
		// clicked.
		sendText = text;
	}
	
	/**
	 * シェアボタン表示制御
	 * true で表示します、false で非表示です
	 * @param isTwitter twitterシェアボタン表示切替
	 * @param isFaceBook facebookシェアボタン表示切替
	 * @param isLINE LINEシェアボタン表示切替
	 * @param isMail メールシェアボタン表示切替
	 */
	public void setEnableShareButton(boolean isTwitter, boolean isFaceBook, boolean isLINE, boolean isMail){
		setVisibilityButton(R.id.imgBtnTwitter, isTwitter);
		setVisibilityButton(R.id.imgBtnFaceBook, isFaceBook);
		setVisibilityButton(R.id.imgBtnLINE, isLINE);
		setVisibilityButton(R.id.imgBtnMail, isMail);
	}
	
	/**
	 * ボタンの表示・非表示を切り替えます
	 * @param id 対象ボタンID
	 * @param visible true で表示します、false で非表示です
	 */
	private void setVisibilityButton(int id, boolean visible){
		ImageView button = (ImageView)mView.findViewById(id);
		// GONE rather than INVISIBLE, so a hidden button also gives up its space in the layout.
		button.setVisibility(visible? View.VISIBLE: View.GONE);
	}
}
