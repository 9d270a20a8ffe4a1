/*
 * Shows one character's tracing screen. The id from the starting intent picks an entry in CharDB,
 * and setParam fills the reading image, detail image, explanation, pronunciation sound and the
 * PaintView model from that entry. Back and Next clear the board and move to the neighbouring
 * entry, skipping some indexes on the way.
 */
package jp.co.albetro.hiragana;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.albetro.lib.LibAudio;

/**
 * 画面のサイズをXMLレイアウトe
 * ImageViewを指定し、サイズを対応。
 */
public class TracingWriteActivity extends Activity {

	/*************************** 定数 **************************/
	public static final String BUNDLE_ID   = "ID";

	public static final String BUNDLE_MODEL_IMAGE_ID = "modelImageID";
	public static final String BUNDLE_CHARACTER      = "character";
	public static final String BUNDLE_PRONOUNCE      = "pronounce";

	/*************************** 変数 ***************************/
	// レイアウト系
	private Button btnBack;
	private Button btnNext;

	// 表示
	private ImageView   lblRead;
	private ImageView   imgDetail;
	private TextView    txtExplanation;

	// お絵かきボード
	private PaintView paintView;

	// パラメータ
	private int paramID = 0;
	/**
	 * Replaced by setParam with the entry's word sound, which the pronounce button plays.
	 */
	private int paramSoundID = android.R.drawable.gallery_thumb;

	// ハンドル
	private CharDB charDB = new CharDB();

	/**
	 * コンストラクタ
	 */
	public TracingWriteActivity() {
	}


	/**
	 * onCreate
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		//◆========================初期設定処理＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
		//◆レイアウト定義の読み込み
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, which follows.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); // フルスクリーン
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		//おえかきんぼ
		setContentView(R.layout.writeview);

		//◆インテントより選択画像のIDを取得する。
		final Bundle bundle = this.getIntent().getExtras();
		if( bundle != null ){
			// The id from the main screen is one above the index: the setParam(paramID - 1) call
			// at the end of onCreate turns id 1 into index 0.
			paramID = bundle.getInt( BUNDLE_ID );
		}

		//◆お絵かきボード表示
		paintView = (PaintView)findViewById( R.id.RakugakiView );
		paintView.setBackgroundColor( getResources().getColor(R.color.Paintbackground) );
		paintView.setOnTouchListener( new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				final int action = event.getAction();
				switch(action){
				case MotionEvent.ACTION_MOVE:			break;
				case MotionEvent.ACTION_UP:			break;
				case MotionEvent.ACTION_DOWN:			break;
				}
				// Returning false leaves the event unconsumed, so PaintView's own onTouchEvent
				// still draws the stroke.
				return false;
			}
		});

		//画面上部：読み方の画像(リソース）をセット
		lblRead = (ImageView)findViewById( R.id.LblReading );

		//画面上部：インデックスの画像(リソース）をセット
		imgDetail = (ImageView)findViewById( R.id.ImgDetail );

		// 説明
		txtExplanation = (TextView)findViewById( R.id.txtExplanation );

		//◆閉じるボタン
		final Button btnClose = (Button)findViewById( R.id.BtnClose );
		btnClose.setOnClickListener( new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();//いったん終了　⇒　main画面へ戻る
			}
		});

		//◆発音ボタン
		final Button btnPronounce = (Button)findViewById( R.id.BtnPronounce );
		btnPronounce.setOnClickListener( new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				//◆音声データ提供者に渡す
				LibAudio.soundPlay(getApplicationContext(), paramSoundID);
			}
		});

		//◆画面リフレッシュボタン
		final Button btnClear = (Button)findViewById( R.id.BtnClear );
		btnClear.setOnClickListener( new View.OnClickListener(){
			@Override
			public void onClick(View v) { paintView.clear(); }
		});

		//◆前のひらがな画面へ
		btnBack = (Button)findViewById( R.id.BtnBack );
		btnBack.setOnClickListener( new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// paramID holds the current index, so paramID-1 is one step back; landing on 36,
				// 38, 46 or 48 steps once more. From 37, 36 matches, paramID becomes 36 and
				// setParam(35) runs.
				if( paramID > 0 ){
					//◆「一段戻る」押下前の値をpaintViewクリアしたい
					paintView.clear();

					//＜特殊処理＞おえかきボードを変更しない文字があるため、飛ばし上げる対応が必要
					if(paramID-1 == 37 - 1 || paramID-1 == 39 - 1 || paramID-1 == 47 - 1 || paramID-1 == 49 - 1){
						paramID = paramID - 1;
					}

					setParam( paramID-1 );
				}

			}
		});

		//◆次のひらがな画面へ
		btnNext = (Button)findViewById( R.id.BtnNext );
		btnNext.setOnClickListener( new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Mirror of Back: from 35, 36 matches, paramID becomes 36 and setParam(37) runs;
				// at 49 or above nothing happens.
				if( paramID < 49 ){
					//◆「次へ」押下前の値をpaintViewクリアしたい
					paintView.clear();

					//＜特殊処理＞おえかきボードを変更しない文字があるため、飛ばし上げる対応が必要
					if(paramID+1 == 37 - 1 || paramID+1 == 39 - 1 || paramID+1 == 47 - 1 || paramID+1 == 49 - 1){
						paramID = paramID + 1;
					}
					setParam( paramID+1 );
				}
			}
		});

		//初期パラメータ指定
		setParam( paramID - 1 );
	}

	/**
	 * パラメータセット
	 */
	private void setParam( final int index ){

		final CharArrayItem item = charDB.getCharArrayItem( index );

		// The index is stored back into paramID, which Back and Next step from.
		this.paramID      = index;
		this.paramSoundID = item.getWordID();

		// 読み方
		lblRead.setBackgroundResource(item.getReadID());

		// 詳細画像
		imgDetail.setImageResource (item.getDetailImageID());

		// 説明
		txtExplanation.setText( item.getExplanation() );

		//◆手本画像を取得してお絵かきボードに設定
		final Bitmap bitmap = BitmapFactory.decodeResource(getResources(), item.getModelID());
		// Each call rebuilds PaintView's offscreen bitmap from this model image, recycling the
		// previous one.
		paintView.setImageBitmap( bitmap );

		//「あ」の時はbtnBackを消す
		if(item.getCharacter() == "あ" ){
			btnBack.setVisibility( View.INVISIBLE );
		}else{
			if(btnBack.getVisibility() == View.INVISIBLE){
				btnBack.setVisibility( View.VISIBLE );
			}
		}

		//「ん」の時はbtnNextを消す
		if(item.getCharacter() == "ん"){
			btnNext.setVisibility( View.INVISIBLE );
		}else{
			if(btnNext.getVisibility() == View.INVISIBLE){
				btnNext.setVisibility( View.VISIBLE );
			}
		}

	}
}
