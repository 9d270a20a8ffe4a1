package jp.co.albetro.hiragana;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

import jp.co.albetro.lib.App;
import jp.co.albetro.lib.Consts;
import jp.co.albetro.lib.LibAudio;
import jp.co.albetro.library.component.dialog.AlertDialogManager;
import jp.co.albetro.library.component.dialog.CProgressDialog;
import jp.co.albetro.library.util.UtilNet;

public class MainActivity extends Activity implements View.OnClickListener {

	/********** ハンドル **********/
	private CharDB charDB = new CharDB();
	/********** 読み上げ関連変数 **********/
	List<Integer> volumes;

	private String selVowel;

	/********** その他変数宣言 **********/
	private CProgressDialog mProgDiarog = null;
	private boolean      isInterstitialShow     = false;	//!< インタースティシャル広告表示中フラグ(true:中  false:他)
	private LibAudio audio = new LibAudio();

	/**
	 * コンストラクタ
	 */
	public MainActivity() {



	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		//文字メイン画面表示
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.main);

		// 音声メニューボタン
		final View btnPlay = findViewById( R.id.BtnPlay );
		btnPlay.setOnClickListener( this );

		final TextView footerText = (TextView)findViewById( R.id.footerText );
		footerText.setBackgroundColor(0);
		footerText . setTextColor(getResources().getColor(R.color.footerText));
		footerText.setTypeface(Typeface.DEFAULT_BOLD);

		//母音のレイアウト、文字のレイアウトを背景から変更し見た目スッキリ重視に変更
		final LinearLayout layout = (LinearLayout)findViewById(R.id.mainView);

		//◆ 母音リストの背景色を変更
		final LinearLayout vowellist = (LinearLayout)findViewById(R.id.VowelList);
		vowellist.removeAllViews();
		vowellist.setBackgroundColor(Color.argb(0, 0, 0, 0));//0,0,0,0


		for (VowelArrayItem list : charDB.getVowelList()) {
			final VowelView c = new VowelView(this, list, this);
			vowellist.addView(c);
		}

		//﻿◆ 母音リストの最初はデフォルトで"あ"が選択
		final VowelView unionVowelView = (VowelView)vowellist.getChildAt(0);
		unionVowelView.setBgResChange(unionVowelView.getItem().getOnImageID());
		selVowel = unionVowelView.getItem().getVowel();

		//﻿◆ 文字リスト（あかさたな…）のクリア
		LinearLayout list = (LinearLayout)findViewById( R.id.CharList );
		list.removeAllViews();

		//﻿◆ 母音Viewから母音の情報を取得
		VowelArrayItem vowelArrayItem = unionVowelView.getItem();

		//﻿◆ 文字リスト（あかさたな…）のクリア
		list.removeAllViews();

		//﻿◆ DBから文字リスト（あかさたな…）の情報を取得し、文字リスト（あかさたな…）を表示
		List<CharArrayItem> charListByVowel = charDB.getCharListByVowel(vowelArrayItem.getVowel());
		if (charListByVowel != null) {
			for (CharArrayItem item : charListByVowel) {
				CharView c = new CharView(this);
				c.setItem(item, this);
				list.addView(c);
			}
		}

		//文字リスト（あかさたな…）の背景色を変更
		list.setBackgroundResource(R.drawable.bg_charlist);//かきくこのボックスを出している
	}

	/**
	 * onStart
	 */
	@Override
	public void onStart() {
		super .onStart();
		sendTracker();
	}

	/**
	 * onRestart
	 */
	@Override
	protected void onRestart() {
		super .onRestart();
		sendTracker();
	}

	/**
	 * sendTracker
	 */
	private void sendTracker() {
		Tracker t = ((App)this .getApplication()).getTracker(App.TrackerName.APP_TRACKER);
		t.setScreenName("Android:JpHiragana Free:Main");
		t.send(new HitBuilders.AppViewBuilder().build());
	}

	@Override
	protected void onResume() {
		super.onResume();

		try{
			//◆広告全画面表示中ではない
			if(isInterstitialShow == false){
				isInterstitialShow = true;

				//◆インタースティシャル広告の表示
				interstitialShow(Consts.INTERSTITIAL_AD, null);

			}else{
				//◆広告全画面表示中打った
				isInterstitialShow = false;
			}
		}catch(Exception ex){}
	}

	/**
	 * onClick
	 * @param v View
	 */
	@Override
	public void onClick(final View v) {

		switch( v.getId() ){

		// 【母音View】をクリック
		case R.id.VowelViewChar:
			//◆母音ボタンの親Viewから母音情報を取得
			VowelArrayItem vowelArrayItem = ((VowelView)v.getParent()).getItem();

			//◆現在選択されている文字リスト（あかさたな...）のLayoutを取得
			final LinearLayout list = (LinearLayout)findViewById( R.id.CharList );

			//◆現在選択されている母音リスト（アイエ...）のLayoutを取得
			final LinearLayout vowellist = (LinearLayout)findViewById( R.id.VowelList );
			//﻿◆母音の選択状態をリセット
			for( int i=vowellist.getChildCount()-1 ; i>=0 ; i-- ){
				//◆子ビューを選択状態をリセットするため母音View型にキャスト
				final VowelView vv = (VowelView)vowellist.getChildAt( i );
				//◆今回選択した母音View
				if( vowelArrayItem.getVowel() == vv.getItem().getVowel() ){
					vv.setBgResChange(vv.getItem().getOnImageID());
					selVowel = vv.getItem().getVowel();
				}
				else{
					vv.setBgResChange(vv.getItem().getImageID());
				}
			}

			//﻿◆文字リスト（あかさたな...）のクリア
			list.removeAllViews();

			//﻿◆DBから文字リスト（あかさたな...）の情報を取得
			List<CharArrayItem> charListByVowel = charDB.getCharListByVowel(vowelArrayItem.getVowel());

			//﻿◆文字リスト（あかさたな...）を表示
			if (charListByVowel != null) {
				for (CharArrayItem item : charListByVowel) {
					CharView c = new CharView(this);
					c.setItem(item, this);
					list.addView(c);
				}
			}

			//◆文字リスト（あかさたな...）の背景色を変更
			list.setBackgroundResource(R.drawable.bg_charlist);
			break;

			//【文字View】をクリック
		case R.id.CharViewWrite:
			//◆文字ボタンの親Viewから文字情報を取得
			CharArrayItem item = ((CharView)v.getParent()).getItem();

			//◆次画面のWriteViewIntent生成
			Intent intent = new Intent( this, TracingWriteActivity.class );
			Bundle bundle = new Bundle();
			bundle.putInt( TracingWriteActivity.BUNDLE_ID, item.getID() );
			intent.putExtras( bundle );
			startActivity( intent );

			//◆イメージタップ後、広告消す処理へ行く
			isInterstitialShow = true;

			//◆WriteView画面へ遷移
			break;

			//【音声ボタン】をクリック
		case R.id.BtnPlay:

			//◆変数宣言
			List<CharArrayItem> listByVowel = null;	//母音＆文字List
			List<Integer> serialSoundID = new ArrayList<Integer>();	//母音＆文字SoundIDList

			//◆現在選択されている母音リスト（アイエ...）のLayoutを取得
			final LinearLayout vowellist2 = (LinearLayout)findViewById( R.id.VowelList );

			//﻿◆選択中の母音の文字リストを取得
			for( int i=vowellist2.getChildCount()-1 ; i>=0 ; i-- ){
				//◆子ビューを母音View型にキャスト
				final VowelView vv = (VowelView)vowellist2.getChildAt( i );

				//◆現在選択されている母音情報
				if( selVowel == vv.getItem().getVowel() ){
					//◆母音View情報＆母音SoundIDの情報を取得
					VowelArrayItem vowelArrayItem2 = vv.getItem();
					listByVowel = charDB.getCharListByVowel(vowelArrayItem2.getVowel());
				}
			}

			//﻿◆母音＆文字のleListを再生成
			if (listByVowel != null) {
				for( int j=0; j < listByVowel.size(); j++ ){
					//◆NGIDは除外（保留[sa][a行]、"w行の文字"）＆母音があるID再設定）
					int ID = listByVowel.get(j).getID();

					//保留なので再生しない
					if (ID != 37 && ID != 39 && ID != 47 && ID != 49){
						serialSoundID.add(listByVowel.get(j).getSoundID());
					}

				}


				//﻿◆＆母音＆文字SoundIDList　⇒　音声提供者へデータ引渡し
				 audio.serialSoundPlay(getApplicationContext(), serialSoundID);
			}

			break;
		}

	}

	/**
	 *  onBackPressed
	 */
	@Override
	public void onBackPressed() {

		//◆終了ダイアログ生成＆表示
		(new AlertDialogManager(this)).getCreateDialog(
				getString(R.string.dlgExitTitle),
				0,
				getString(R.string.dlgExitInfo),
				getString(R.string.dlgExitbtnOK),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//◆インタースティシャル広告の表示
						interstitialShow(Consts.INTERSTITIAL_AD, new Runnable(){
							public void run(){

								//◆アプリ終了
								finish();
							}
						});
					}
				},
				getString(R.string.dlgExitbtnCancel),
				null
				).show();
	}

	/**
	 * インタースティシャル広告の表示
	 * @param interstitialAdUnitId	ユニットID
	 * @param runnable				広告表示後処理(インタースティシャル広告の場合)
	 */
	public void interstitialShow(String interstitialAdUnitId,final Runnable runnable){

		//◆インタースティシャル広告の表示
		try{
			//◆プログレス表示開始
			progressStart("", "");

			//◆ネットワーク接続していないorインタースティシャル広告のユニットIDがない
			if(
					UtilNet.isConnected(getApplicationContext()) == false ||
					interstitialAdUnitId == ""
					){

				//◆インタースティシャル広告の表示依頼失敗

				//◆プログレス表示終了
				progressEnd();

				//◆後処理実行
				if (runnable != null) {
					runnable.run();
				}

			}else{

				//◆インタースティシャル広告を生成
				final InterstitialAd interstitial = new InterstitialAd(this);
				interstitial.setAdUnitId(interstitialAdUnitId);

				//◆インタースティシャル広告のイベントを設定
				interstitial.setAdListener(
						new AdListener(){

							//◆interstitial広告の表示終了時
							@Override
							public void onAdClosed() {
								super.onAdClosed();

								//◆後処理実行
								if (runnable != null) {
									runnable.run();
								}
							}

							//◆interstitial広告の表示自体失敗した時
							@Override
							public void onAdFailedToLoad(int errorCode) {
								try{
									//◆後処理実行
									if (runnable != null) {
										runnable.run();
									}
								}catch(Exception ex){
								}finally{
									//◆プログレス表示終了
									progressEnd();
								}
							}

							//◆interstitial広告のロードが完了時
							@Override
							public void onAdLoaded() {
								try{
									//◆インタースティシャル広告の表示
									if(interstitial.isLoaded()){
										interstitial.show();
									}
								}catch(Exception ex){
								}finally{
									//◆プログレス表示終了
									progressEnd();
								}
							}
						}
						);

				//◆広告インタースティシャル広告の読み込み開始
				AdRequest adRequest = new AdRequest.Builder().build();
				interstitial.loadAd(adRequest);
			}
		}catch(Exception ex){
			//◆プログレス表示終了
			progressEnd();

			//◆後処理実行
			if (runnable != null) {
				runnable.run();
			}
		}
	}

	
	/**
	 * プログレス表示開始
	 */
	public void progressStart( String message, String title ) {

		//◆プログレス表示
		mProgDiarog = new CProgressDialog(this);
		mProgDiarog.showStart( message, title );
	}

	/**
	 * プログレス表示終了
	 */
	public void progressEnd() {

		//◆プログレス表示終了
		if(mProgDiarog != null && mProgDiarog.isShowing()){
			mProgDiarog.showEnd();
			mProgDiarog = null;
		}
	}
}
