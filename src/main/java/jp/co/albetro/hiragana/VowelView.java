/*
 * Wraps one VowelArrayItem in a layout holding a single image button. MainActivity finds the item
 * through the clicked button's parent and swaps the button image between the normal and selected
 * resources.
 */
package jp.co.albetro.hiragana;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class VowelView extends LinearLayout {

	private VowelArrayItem item = null;		// 表示データ
	private ImageView       button = null;	// ロゴ用ボタン

	/**
	 * コンストラクタ
	 */
	public VowelView(Context context, final VowelArrayItem item, View.OnClickListener writeClickListener) {
		super(context);

		this.item = item;

		// ロゴボタン
		button = new ImageView(getContext());
		// This id is what MainActivity's onClick switches on; it then casts the button's parent
		// back to VowelView.
		button.setId(R.id.VowelViewChar);
		button.setImageResource(item.getImageID());

		setPadding(3, 5, 0, 5);
		// With a null listener the button is shown but gets no click handler.
		if (writeClickListener != null) {
			button.setOnClickListener(writeClickListener);
		}
		addView(button, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	//◆母音情報を取得
	public VowelArrayItem getItem() {
		return item;
	}

	//◆ボタンの画像リソースを切り替え
	public void setBgResChange(int resid) {
		if (button != null) {
			button.setImageResource(resid);
		}
	}

	//◆選択時の背景色に変更
	public void setSelectColor() {
		if (button != null) {
			button.setBackgroundColor(getResources().getColor(R.color.choiceColor));
		}
	}

	//◆非選択の背景色に変更
	public void setDefaultColor() {
		if (button != null) {
			button.setBackgroundColor(getResources().getColor(R.color.vowelFontColor));
		}
	}
}
