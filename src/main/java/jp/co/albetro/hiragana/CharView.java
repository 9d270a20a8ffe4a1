/*
 * Shows one kana as a vertical pair: an image button with the kana's panel and a "write" button
 * below it. setItem binds a CharArrayItem and the caller's listener for the write button. Tapping
 * the image plays the item's single-kana sound through LibAudio. While the image is pressed its
 * background is darkened, and on release or cancel it is reloaded from the item's image resource.
 * The placeholder IDs 37, 39, 47 and 49 get a non-clickable image, a hidden write button and no
 * tint. onTouch reads item without a null check, so setItem must bind a non-null item before the
 * image can be touched.
 */
package jp.co.albetro.hiragana;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import jp.co.albetro.lib.LibAudio;

/**
 * @title		文字画像ボタン
 */
public class CharView extends LinearLayout implements View.OnClickListener, View.OnTouchListener {
	
	/*
	 * @ メンバ変数
	 */
	private CharArrayItem item = null;
	
	private ImageButton image = null;
	
	private Button write = null;
	
	private Drawable draw = null;

	
	/*
	 * @ 操作関数
	 */
	public CharView(Context context){
		super(context);
		
		
		// ウイジット初期化：このインスタンスのサイズ
		this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));
		// A vertical layout stacks the image above the write button.
		this.setOrientation(LinearLayout.VERTICAL);


		// ウイジット初期化：文字画像ボタンを配置
		image = new ImageButton(getContext());
		image.setId(R.id.CharViewChar);
		image.setOnClickListener(this);
		image.setOnTouchListener(this);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		image.setAdjustViewBounds(true);
		this.addView(image, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);	//サイズ：親コンテナの大きさ（横）
		
		
		// ウイジット初期化：書き順ボタンを配置
		write = new Button(getContext());
		write.setId(R.id.CharViewWrite);
		write.setText(R.string.btnWrite);										//描画：「かく」
		LinearLayout.LayoutParams writeLayoutParam = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// LayoutParams.setMargins takes pixels, so these margins are 5 px on the left, top and
		// right.
		writeLayoutParam.setMargins(5, 5, 5, 0);
		write.setLayoutParams(writeLayoutParam);								//サイズ：親コンテナの大きさ（横）
		write.setTextColor(getResources().getColor(R.color.btn_write_color));	//文字色：受け口color.xmlからの取得色
		write.setBackgroundResource(R.drawable.btn_color_white);//背景：drawableリソース
		this.addView(write);
		
		
		// ウイジット初期化：このインスタンスのサイズ
		LinearLayout.LayoutParams CharViewSize = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// This call replaces the layout params set at the start of the constructor, so a
		// LinearLayout parent sees weight 1.
		CharViewSize.weight = 1;
		this.setLayoutParams(CharViewSize);
		
		
		// ウイジット初期化：このインスタンスの余白
		this.setPadding(0, 0, 0, 6);
		
	}
	
	
	
	/* +++++++++++++++++++++++++++++++++++++++++++++
	 * 機能 ： 文字画像ボタンを設定する
	 * 引数 ： CharArrayItem item	…文字配列アイテム
	 * 		 OnClickListener mClickListener	…書順ボタンのクリックリスナー
	 * 戻値 ： なし
	 * 備考 ：
	 * +++++++++++++++++++++++++++++++++++++++++++++
	 */
	public void setItem(CharArrayItem item, OnClickListener mClickListener) {
		
		// メンバ変数セット（セッター）
		this.item = item;	//メンバ変数を引数変数にセット
		
		
		// 画像ボタン/書順ボタン　データ更新
		if(item != null){
			// The panel is set as the background, not the image source. onTouch tints and restores
			// this same background.
			image.setBackgroundResource(item.getImageID());		//文字画像ボタン：アイテムからIDを取得して、背景設定
			if (item.getID() == 37 ||							//ひらがな「ゐ」:ID37
				item.getID() == 39 ||							//ひらがな「ゑ」:ID39
				item.getID() == 47 ||                            //ひらがな「ゐ」:ID47
				item.getID() == 49) {                            //ひらがな「ゑ」:ID49
				image.setClickable(false);
			}
		}
		
		// With a null listener the write button keeps whatever listener it had before, and the
		// hide check is skipped.
		if(mClickListener != null) {
			write.setOnClickListener(mClickListener);			//書順ボタン：クリックリスナー設定
			if (item != null &&
				(item.getID() == 37 ||						//ひらがな「ゐ」:ID37
				item.getID() == 39 ||							//ひらがな「ゑ」:ID39
				item.getID() == 47 ||                            //ひらがな「ゐ」:ID47
				item.getID() == 49)) {                           //ひらがな「ゑ」:ID49
				// INVISIBLE keeps the button's space in the layout, so the image height still
				// matches views that show the button.
				write.setVisibility(View.INVISIBLE);
			}
		}
		
	}

	
	public CharArrayItem getItem() {
		
		return item;
	}
	
	
	/*
	 * @ イベント
	 */
	@Override
	public void onClick(View v) {

		// タッチイベント：各ボタンのクリック処理
		switch(v.getId()){
			// Only the image button uses this view as its click listener. The write button gets
			// the caller's listener from setItem.
			case R.id.CharViewChar:
				if(item != null && item.getSoundID() != 0) {

					LibAudio.soundPlay(super.getContext(), item.getSoundID());
				}
				break;
			default :
				break;
			
		}
	}
	
	
	
	/* +++++++++++++++++++++++++++++++++++++++++++++
	 * 機能 ： 各種ボタンのタッチ状態の描画
	 * 引数 ： View v		…操作されたボタンのView
	 * 		 MotionEvent ev	…ボタン操作の内容
	 * 戻値 ： boolean
	 * 備考 ：
	 * +++++++++++++++++++++++++++++++++++++++++++++
	 */
	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		// タッチイベント：タッチ時の描画変更(タッチ時グレイ)			
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The empty branch leaves placeholder panels untinted.
				if (item.getID() == 37 ||							//ひらがな「ゐ」:ID37
					item.getID() == 39 ||							//ひらがな「ゑ」:ID39
					item.getID() == 47 ||                             //ひらがな「ゐ」:ID47
					item.getID() == 49) {                              //ひらがな「ゑ」:ID49
				} else {
					draw = image.getBackground();
					// 0x66000000 is black at an alpha of 0x66 (102 of 255). SRC_ATOP draws it only
					// over the drawable's existing pixels.
					draw.setColorFilter(0x66000000, PorterDuff.Mode.SRC_ATOP);
					image.setBackgroundDrawable(draw);
				}
				break;
				
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				if (item.getID() == 37 ||							//ひらがな「ゐ」:ID37
					item.getID() == 39 ||							//ひらがな「ゑ」:ID39
					item.getID() == 47 ||                             //ひらがな「ゐ」:ID47
					item.getID() == 49) {                              //ひらがな「ゑ」:ID49
				} else {
					
					image.clearColorFilter();
					// draw is the drawable tinted on ACTION_DOWN. Its filter is cleared before a
					// fresh drawable is loaded from the item's image resource.
					draw.clearColorFilter();
					image.setBackgroundDrawable(this.getResources().getDrawable(item.getImageID()));
				}
				break;
			default:
				break;
		}
				
		// The result comes from this layout's own onTouchEvent, not the image's. When it is false,
		// Android passes the event on to the image button's onTouchEvent, which is what delivers
		// onClick.
		return super.onTouchEvent(ev);
	}

}
