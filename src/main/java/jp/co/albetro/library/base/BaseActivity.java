/*
 * Base for screens that run either standalone or inside a BaseActivityGroup. onCreate hides the
 * title, installs the crash handler, sets the view from getContentView and builds dialog helpers
 * on the group parent when there is one. Navigation methods forward to the group when present and
 * otherwise use intents and the back stack. Shared UI state read by isProcessing is kept here: the
 * current progress dialog, the last alert and toast, plus one tracked background thread and a
 * delayed-task helper that returns to the main thread through mHandler. onDestroy interrupts the
 * thread and drops these references.
 */
package jp.co.albetro.library.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import jp.co.albetro.library.R;
import jp.co.albetro.library.array.PutExtraList;
import jp.co.albetro.library.common.ToastCustom;
import jp.co.albetro.library.component.dialog.AlertDialogManager;
import jp.co.albetro.library.component.dialog.CProgressDialog;
import jp.co.albetro.library.event.BaseActivityEventListener;
import jp.co.albetro.library.lib.MyUncaughtExceptionHandler;
import jp.co.albetro.library.util.UtilNet;
import jp.co.albetro.library.util.UtilString;

/**********************************************************************
 * アクティビティクラス
 **********************************************************************/
public class BaseActivity extends FragmentActivity
		implements BaseActivityEventListener {

	//-----------------------------------------------------------------
	// -------------------- Member --------------------
	//-----------------------------------------------------------------
	private static final ScheduledExecutorService worker =
			Executors.newSingleThreadScheduledExecutor();

	protected View						mView;
	protected CProgressDialog			mProgDiarog		= null;
	protected AlertDialog				mDialog			= null;
	protected ToastCustom				mToast			= null;
	/**
	 * Created with the activity on the main thread, so tasks posted to it run on the UI thread;
	 * showToast and afterDelay rely on this.
	 */
	protected final Handler				mHandler		= new Handler();
	private AlertDialogManager			_alertDialogManager	= null;
	/**
	 * Only the most recent thread from startSimpleThread; closeSimpleThread interrupts just that
	 * one.
	 */
	private Thread						_openTask;

	//-----------------------------------------------------------------
	// Private
	//-----------------------------------------------------------------
	private Activity _mainActivity(){
		// Context for dialogs and messages: the BaseActivityGroup parent when embedded, otherwise
		// this activity.
		return (_isParentBaseActivityGroup() ? getParent() : this);
	}
	private boolean _isParentBaseActivityGroup(){
		return (getParent() instanceof BaseActivityGroup);
	}

	//-----------------------------------------------------------------
	// -------------------- Override(抽象メソッド) --------------------
	//-----------------------------------------------------------------
	/**
	 * 画面内Viewの初期化処理
	 * @return Viewクラス
	 * @throws Exception
	 */
	public View getContentView() throws Exception {
		// Subclasses must override it; this default throws, so onCreate falls into its error
		// dialog.
		throw new Exception();
	}

	//-----------------------------------------------------------------
	// -------------------- Override(停止・再開) --------------------
	//-----------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// タイトルバー非表示
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature must come before setContentView, otherwise Android throws
		// AndroidRuntimeException.
		super.onCreate(savedInstanceState);
		try {
			// MyUncaughtExceptionHandler初期化
			Thread.setDefaultUncaughtExceptionHandler(
					new MyUncaughtExceptionHandler(getApplicationContext()));

			// Any exception from here on is reported through ErrorMessageDialog, and the helpers
			// created after the failing step stay null.
			mView =	getContentView();
			setContentView(mView);

			// AlertDialogManager生成
			_alertDialogManager = new AlertDialogManager(_mainActivity());
			mProgDiarog = new CProgressDialog(_mainActivity());
		} catch (Exception e) {
			ErrorMessageDialog(getString(R.string.Err_Mes_Initializing), e);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// ネイティブエラーSubmit
		if (!_isParentBaseActivityGroup()){
			// 進捗中でない場合
			if (!isProcessing()) {
				// Shown only for top-level activities with no progress dialog or tracked dialog
				// visible.
				showBugReportDialogIfExist();
			}
		}
	}
	/** バグレポート有無・送信ダイアログ表示 */
	protected void showBugReportDialogIfExist() {
		MyUncaughtExceptionHandler.showBugReportDialogIfExist(getApplicationContext());
	}

	@Override
	public void onDetachedFromWindow() {
		// Dismisses a visible toast before the window goes, so it does not outlive it.
		cancelToast();
		super.onDetachedFromWindow();
	}

	/** アクティビティ停止 */
	@Override
	protected void onDestroy() {
		try {
			// Interrupts the tracked worker and drops references so nothing holds the view or
			// dialogs afterwards; exceptions are swallowed, including those from super.onDestroy.
			closeSimpleThread();
			mView = null;
			mProgDiarog = null;
			mDialog = null;
			mToast = null;
			_alertDialogManager = null;
			_openTask = null;

			System.gc();
			super.onDestroy();
		} catch (Exception e) { }
	}

	//-----------------------------------------------------------------
	// -------------------- Override(画面遷移) --------------------
	//-----------------------------------------------------------------
	/** Viewが追加された際の処理 */
	public void onAddedView(){ }
	/** このViewが再表示になった際の処理 */
	public void onPreviewedView(Object prevResult){ }

	/**
	 * ViewGroup追加View取得
	 * @param layoutId 取得したいレイアウトID
	 */
	public View getViewLayoutInflater(int layoutId){
		return LayoutInflater.from(this).inflate(layoutId, null);
	}

	/**
	 * 指定された画面へ移動
	 * @param cls 移動先のActivityServiceクラス
	 */
	public void addView(Class<?> cls){
		addView(cls, null);
	}
	/**
	 * 指定された画面へ移動
	 * @param cls 移動先のActivityServiceクラス
	 * @param putExtra 携える情報
	 */
	public void addView(Class<?> cls, PutExtraList putExtra){
		addView(cls, putExtra, false);
	}
	/**
	 * 指定された画面へ移動
	 * @param cls 移動先のActivityServiceクラス
	 * @param putExtras 携える情報
	 * @param isOpenedDestroy (falseなら)onDestoryまで動かしておく、(trueなら)view閉じる時にonDestroyする
	 */
	public void addView(Class<?> cls, PutExtraList putExtras, boolean isOpenedDestroy){
		// 親クラスが単一Activityの場合
		if (getParent() instanceof BaseActivityGroup) {
			// Embedded: the group swaps in the child view, with putExtras and isOpenedDestroy
			// passed through.
			BaseActivityGroup pAct = (BaseActivityGroup)this.getParent();
			pAct.addChildView(cls, putExtras, isOpenedDestroy);
		}
		// 親クラス無し=画面間遷移で終了
		else {
			// PutExtraセット
			Intent i = new BaseIntent(getApplication(), cls, putExtras);
			startActivity(i);
		}
	}

	/** 現在のViewを閉じて、その１個前の状態に戻す */
	public void prevView(){
		if (getParent() instanceof BaseActivityGroup) {
			((BaseActivityGroup)this.getParent()).prevChildViewShow(null);
		}else {
			// Calls the superclass directly because onBackPressed here calls prevView, so calling
			// the override would loop.
			super.onBackPressed();
		}
	}
	/**
	 * 現在のViewを閉じて、その１個前の状態に戻す
	 * @param prevResult 前Viewに戻って今のViewが上に乗った時、戻し前のViewに携える情報
	 */
	public void prevView(Object prevResult){
		if (getParent() instanceof BaseActivityGroup) {
			BaseActivityGroup pAct = (BaseActivityGroup)this.getParent();
			pAct.prevChildViewShow(prevResult);
		}else {
			super.onBackPressed();
		}
	}
	/**
	 * ○個前のViewに戻す(onDestroyを必ず実行し完全に閉じる)
	 * @param prevCount 前Viewへ戻す個数('addView'毎に戻れる)
	 */
	public void prevView(int prevCount){
		// Only acts inside a group; standalone the call does nothing.
		if (getParent() instanceof BaseActivityGroup) {
			BaseActivityGroup pAct = (BaseActivityGroup)this.getParent();
			pAct.prevChildViewsFromCount(prevCount, null, true);
		}
	}

	/**
	 * View履歴の中で一番古い履歴状態に戻す
	 */
	public void prevTopChildViewShow(){
		prevTopChildViewShow(false);
	}
	public void prevTopChildViewShow(boolean isReloadMenu){
		// Likewise ignored outside a group.
		if (getParent() instanceof BaseActivityGroup) {
			BaseActivityGroup pAct = (BaseActivityGroup)this.getParent();
			pAct.prevTopChildViewShow(isReloadMenu);
		}
	}

	@Override
	public void onBackPressed() {
		prevView();
	}

	//-----------------------------------------------------------------
	// -------------------- Method(画面) --------------------
	//-----------------------------------------------------------------
	/** PackageInfoを取得 */
	public PackageInfo getPackageInfo(){
		PackageManager packageManager = getPackageManager();
		PackageInfo packageInfo = null;
		// Returns null when the package is not found; the exception is only printed.
		try {
			packageInfo = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packageInfo;
	}
	/** アプリバージョン取得 */
	public String getAppVersion(){
		return getPackageInfo().versionName;
	}
	/** OSバージョン取得 */
	public String getOsVersion(){
		return android.os.Build.VERSION.RELEASE;
	}
	/** プロダクトモデル取得 */
	public String getProductModel(){
		return android.os.Build.MODEL;
	}

	/**
	 * プログレスダイアログ処理中判定
	 * @return プログレスダイアログが表示中ならtrue
	 */
	public boolean isProcessing(){
		// Closes the options menu as a side effect. mProgDiarog is null when onCreate failed.
		closeOptionsMenu();
		// Busy when either the progress dialog or the last dialog from showDialog is visible; each
		// side is null-checked.
		return ((mProgDiarog != null && mProgDiarog.isShowing()) | (mDialog != null && mDialog.isShowing()) );
	}

	/** プログレスダイアログ新規生成 */
	public CProgressDialog getNewProgDiarog(){
		// プログレスダイアログが閉じるまで画面をオンのまま保つ
		mView.setKeepScreenOn(true);
		// Each call replaces mProgDiarog with a new dialog; an earlier one is not closed here.
		mProgDiarog = new CProgressDialog(_mainActivity());
		mProgDiarog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				try{
					if(mView != null){
						mView.setKeepScreenOn(false);
					}
				} catch (Exception e) { }
			}
		});
		return mProgDiarog;
	}
	/**
	 * プログレスダイアログ起動
	 * @param mes メッセージ
	 * @param menu メニュータイトル
	 */
	public void progressStart(String mes, String menu){
		mProgDiarog = getNewProgDiarog();
		mProgDiarog.showStart(mes, menu);
	}
	/**
	 * プログレスダイアログ起動（取得）
	 * @param menu メニュータイトル
	 */
	public void progressGetStart(String menu){
		// The message is built from the dlgMessage_Get format with menu as its argument, and the
		// menu title passed on is empty.
		progressStart(
				getString(R.string.dlgMessage_Get, menu),
				""
		);
	}
	/**
	 * プログレスダイアログ起動
	 * @param mes メッセージ
	 * @param menu メニュータイトル
	 * @param prgVal プログレス値
	 * @param prgMax プログレス最大値
	 */
	public void progressStart(String mes, String menu, int prgVal, int prgMax){
		mProgDiarog = getNewProgDiarog();
		mProgDiarog.showStart(mes, menu, prgVal, prgMax);
	}
	/**
	 * プログレスダイアログ更新
	 * @param mes メッセージ(''で非更新)
	 * @param prgVal プログレス値(-1で非更新)
	 */
	public void progressUpd(String mes, int prgVal){
		if (mProgDiarog != null && mProgDiarog.isShowing()) {
			// mes must be non-null; an empty string leaves the message unchanged, and a negative
			// prgVal such as -1 leaves progress unchanged.
			if (mes.length() > 0){
				mProgDiarog.setMessage(mes);
			}
			if (prgVal > -1){
				mProgDiarog.setProgress(prgVal);
			}
		}
	}
	public void progressUpd(String mes){
		progressUpd(mes,-1);
	}
	public void progressUpd(int prgVal){
		progressUpd("",prgVal);
	}
	/** プログレスダイアログ終了 */
	public void progressEnd(){
		if (mProgDiarog != null && mProgDiarog.isShowing()){
			// showEnd is only called on a visible dialog, so repeated calls do nothing.
			mProgDiarog.showEnd();
		}
	}

	/**
	 * トーストメッセージ表示
	 * @param message 表示メッセージ
	 * @param first 表示時間
	 */
	public void showToast(final String message, final int first){
		// Posted to mHandler so worker threads can call it; the previous toast is cancelled before
		// the new one is anchored to mView.
		mHandler.post(new Runnable(){
			@Override
			public void run(){
				cancelToast();
				mToast = ToastCustom.create(BaseActivity.this, message, first);
				mToast.showAtLocation(mView);
			}
		});
	}
	/** トーストメッセージ表示時間デフォルト(2秒) */
	public void showToast(String message) {
		showToast(message, 2000);
	}
	public void cancelToast(){
		if( mToast != null && mToast.isShowing() ) mToast.dismissNow();
		// Cleared even when not showing, so the next showToast starts fresh.
		mToast = null;
	}

	/**
	 * 通常メッセージダイアログ表示
	 * @param title タイトル
	 * @param icon アイコンID
	 * @param mes 表示メッセージ
	 * @param okTitle OKボタンタイトル
	 * @param okAction OKボタンアクション
	 * @param cancelTitle キャンセルボタンタイトル
	 * @param cancelAction キャンセルボタンアクション
	 * @param isCancel キャンセル可能フラグ
	 */
	private void _showDialog(AlertDialog dialog){
		// Remembered so isProcessing counts a visible alert as busy; only the latest dialog is
		// tracked.
		mDialog = dialog;
		mDialog.show();
	}
	public void showDialog(String title, int icon, String mes, String okTitle, DialogInterface.OnClickListener okAction,
			String cancelTitle, DialogInterface.OnClickListener cancelAction, boolean isCancel) {
		// The overloads differ only in which AlertDialogManager factory builds the dialog; all
		// need _alertDialogManager from onCreate.
		_showDialog(_alertDialogManager.getCreateDialog(title, icon, mes, okTitle, okAction, cancelTitle, cancelAction, isCancel));
	}
	public void showDialog(String title, int icon, String mes, String okTitle, DialogInterface.OnClickListener okAction,
			String cancelTitle, DialogInterface.OnClickListener cancelAction) {
		_showDialog(_alertDialogManager.getCreateDialog(title, icon, mes, okTitle, okAction, cancelTitle, cancelAction));
	}
	public void showDialog(String title, int icon, String mes, String okTitle, DialogInterface.OnClickListener okAction) {
		_showDialog(_alertDialogManager.createDialog(title, icon, mes, okTitle, okAction));
	}
	public void showDialog(String title, int icon, String mes, String okTitle) {
		_showDialog(_alertDialogManager.createDialog(title, icon, mes, okTitle));
	}
	public void showDialog(String title, int icon, String mes) {
		_showDialog(_alertDialogManager.createDialog(title, icon, mes));
	}
	public void showDialog(String mes) {
		_showDialog(_alertDialogManager.createDialog(mes));
	}

	/** ネットワーク接続設定依頼メッセージ表示 */
	public void showMessageSettingNetwork(final Runnable after){
		UtilNet.showMessageSettingNetwork(_mainActivity(), after);
	}
	/** ネットワーク接続チェック＆未接続時設定依頼 */
	public boolean isConnectedShowMessage(){
		// Checks connectivity and, when offline, shows the settings prompt with no follow-up
		// action; the result is returned either way.
		boolean isConnect = UtilNet.isConnected(this);
		if(!isConnect) showMessageSettingNetwork(null);
		return isConnect;
	}

	/**
	 * ダイアログメッセージ（エラー）
	 * @param action action
	 * @param Ex Ex
	 */
	public void ErrorMessageDialog(String action, final Exception Ex){
		// Appends the generic Err_Mes text to the action description, then hands it with the
		// exception to the crash handler's dialog.
		String mes = UtilString.append(action,getString(R.string.Err_Mes));
		MyUncaughtExceptionHandler.ErrorMessage(mHandler, _mainActivity(), mes, Ex);
	}
	/**
	 * トーストエラーメッセージ
	 * @param action action
	 * @param Ex Ex
	 */
	public void ErrorMessageToast(String action, Exception Ex){
		// Shows the message as a toast and saves the exception through a new
		// MyUncaughtExceptionHandler.
		String mes = UtilString.append(action,getString(R.string.Err_Mes));
		showToast(mes);
		(new MyUncaughtExceptionHandler(_mainActivity())).saveState(Ex);
	}

	//-----------------------------------------------------------------
	//処理（スレッド）
	//-----------------------------------------------------------------
	/**
	 * プログレスなしシンプルスレッド起動
	 * @param run スレッドで実行する処理
	 */
	public Thread startSimpleThread(Runnable run){
		// Replaces the tracked reference, so an earlier thread still running can no longer be
		// reached by closeSimpleThread; as a daemon it does not keep the process alive.
		_openTask = new Thread(run);
		_openTask.setDaemon(true);
		_openTask.start();
		return _openTask;
	}
	/** 実行中タスク破棄 */
	public void closeSimpleThread() {
		if (_openTask != null){
			// interrupt only sets the flag; the Runnable must check it or block interruptibly to
			// actually stop.
			_openTask.interrupt();
			_openTask = null;
		}
	}
	/**
	 * 指定ミリ秒後に処理を加える
	 * @param run スレッドで実行する処理
	 * @param delayMills 遅延ミリ時間
	 */
	public void afterDelay(final Runnable run, long delayMills){
		// The shared static single-thread scheduler only times the delay, and posting to mHandler
		// makes run execute on the main thread; delayMills 500 runs it about half a second later
		// on the UI thread.
		worker.schedule(
				new Runnable() {
					@Override
					public void run() {
						mHandler.post(run);
					}
				},
				delayMills, TimeUnit.MILLISECONDS);
	}

	//-----------------------------------------------------------------
	//処理（バイブレーション）
	//-----------------------------------------------------------------
	/** バイブレーション振動 */
	public void vibrate(long mills){
		Vibrator vib = (Vibrator)getSystemService(Service.VIBRATOR_SERVICE);
		// Needs the VIBRATE permission; vibrates once for mills milliseconds.
		vib.vibrate(mills);
	}
	/** バイブレーション振動パターン */
	public void vibrate(long... mills){
		Vibrator vib = (Vibrator)getSystemService(Service.VIBRATOR_SERVICE);
		// The pattern alternates wait and vibrate durations, starting with a wait, so 0, 200, 100,
		// 200 buzzes twice; -1 means no repeat.
		vib.vibrate(mills, -1);
	}
}
