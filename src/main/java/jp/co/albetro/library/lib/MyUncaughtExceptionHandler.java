/*
 * Catches a crash, writes a text report of it to one fixed file in the app's files directory, then
 * passes the crash on to the handler that was the default before. On a later start,
 * showBugReportDialogIfExist looks for that file. With an Activity it shows the dialog at once;
 * with any other Context it registers lifecycle callbacks once and shows the dialog on the next
 * resumed Activity. Both buttons delete the file, and the send button also opens a mail draft
 * whose body is the report. The static fields sWaitingActivity and sOfferedReport are shared by
 * every instance so that only one wait and one dialog exist at a time.
 */
package jp.co.albetro.library.lib;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

import jp.co.albetro.library.R;
import jp.co.albetro.library.component.dialog.AlertDialogManager;
import jp.co.albetro.library.util.UtilFile;
import jp.co.albetro.library.util.UtilIntent;

/**********************************************************************
 * 未捕捉例外ハンドラ
 * 落ちる前に不具合レポートを保存し、次回起動時に送信（メール）か破棄かを尋ねる
 **********************************************************************/
public class MyUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

	/** 不具合レポートのファイル名（アプリのfilesディレクトリ） */
	private static final String BUG_REPORT_FILE = "bug_report.txt";

	/** アプリのContextのため、次に前面に出る画面で表示待ち */
	private static boolean sWaitingActivity = false;

	/** 表示中（未回答）の不具合レポート。回答されるまで重ねて表示しない */
	private static File sOfferedReport = null;

	private final Context mContext;
	/**
	 * The handler this one forwards to; it is never another MyUncaughtExceptionHandler, so a crash
	 * is saved once and then reaches the handler that was in place first.
	 */
	private final Thread.UncaughtExceptionHandler mDefaultHandler;

	public MyUncaughtExceptionHandler(Context context) {
		mContext = context;
		// Reads whichever handler is installed now; the constructor does not install itself.
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// 画面ごとに設定されても重ならないよう、元のハンドラに繋ぐ
		if (handler instanceof MyUncaughtExceptionHandler) {
			// Unwraps an earlier instance, so creating this again (for example once per screen)
			// still chains to the handler that existed before any of them.
			handler = ((MyUncaughtExceptionHandler)handler).mDefaultHandler;
		}
		mDefaultHandler = handler;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// The report is written before delegating because the platform's default handler ends the
		// process.
		saveState(ex);
		// Null when no default handler was set; in that case only the report is written.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	/** 不具合レポートを保存する（前回分は上書き） */
	public void saveState(Throwable ex) {
		StringWriter report = new StringWriter();
		PrintWriter pw = new PrintWriter(report);
		// The report is a head line, then package, Android release and device model on one line,
		// then a detail line, then the full stack trace.
		pw.println(mContext.getString(R.string.Uncaught_Mes_Head));
		pw.println(mContext.getPackageName() + " / Android " + Build.VERSION.RELEASE + " / " + Build.MODEL);
		pw.println(mContext.getString(R.string.Uncaught_Mes_Detail));
		ex.printStackTrace(pw);
		// Closing flushes the PrintWriter into the StringWriter, so toString below sees the whole
		// text.
		pw.close();
		// getBytes uses the platform default charset, and the reader at the dialog decodes with
		// the same default, so the text round-trips.
		UtilFile.saveFileFromByte(getReportFile(mContext).getPath(), report.toString().getBytes());
	}

	private static File getReportFile(Context context) {
		// Every path here, both writing and reading, resolves to this same file, so only the
		// latest report survives.
		return new File(context.getFilesDir(), BUG_REPORT_FILE);
	}

	/**
	 * 不具合レポートがあれば、送信するか破棄するかのダイアログを表示する
	 * @param context 画面、またはアプリのContext（その場合は次に前面に出た画面で表示）
	 */
	public static void showBugReportDialogIfExist(Context context) {
		// No report means nothing to do, so calling this on every start costs only a file check.
		if (!getReportFile(context).exists()) return;
		if (context instanceof Activity) {
			showBugReportDialog((Activity)context);
			return;
		}
		// While a callback is already registered, further calls with a non-Activity Context are
		// ignored rather than stacking callbacks.
		if (sWaitingActivity) return;
		sWaitingActivity = true;
		((Application)context.getApplicationContext()).registerActivityLifecycleCallbacks(
				new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityResumed(Activity activity) {
				// The flag is reset and the callback removed before showing, so it fires for one
				// resume only and later calls can register again.
				sWaitingActivity = false;
				activity.getApplication().unregisterActivityLifecycleCallbacks(this);
				// Calls back in with the Activity, so the file is checked again (it may be gone by
				// now) and the Activity branch shows the dialog.
				showBugReportDialogIfExist(activity);
			}
			@Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
			@Override public void onActivityStarted(Activity activity) { }
			@Override public void onActivityPaused(Activity activity) { }
			@Override public void onActivityStopped(Activity activity) { }
			@Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
			@Override public void onActivityDestroyed(Activity activity) { }
		});
	}

	private static void showBugReportDialog(final Activity activity) {
		final File file = getReportFile(activity);
		// Because the path never changes, this stops a second dialog for as long as one offer is
		// still unanswered; each button resets the field to null.
		if (file.equals(sOfferedReport)) return;
		sOfferedReport = file;
		// Reads the whole report into memory so it can go into the mail body after the file is
		// deleted.
		final String report = new String(UtilFile.getByteFromFile(file));
		new AlertDialogManager(activity).getCreateDialog(
				activity.getString(R.string.Uncaught_Dialog_Title), 0,
				activity.getString(R.string.Uncaught_Dialog_Mes),
				activity.getString(R.string.Uncaught_Dialog_Btn_Send),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cleared first so that a report saved later can be offered again.
						sOfferedReport = null;
						UtilFile.deleteFile(file);
						// Sends an empty address, so the mail app leaves the recipient open; the
						// subject is the dialog title.
						UtilIntent.openMail(activity, "", report, activity.getString(R.string.Uncaught_Dialog_Title));
					}
				},
				activity.getString(R.string.Uncaught_Dialog_Btn_Cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						sOfferedReport = null;
						UtilFile.deleteFile(file);
					}
				}, false).show();
	}

	/**
	 * エラーメッセージをダイアログで表示し、不具合レポートとして保存する
	 * @param handler 表示に使うHandler（UIスレッド以外からも呼べる）
	 */
	public static void ErrorMessage(Handler handler, final Activity activity, final String message, Exception e) {
		// The instance exists only to reach saveState with the activity as Context; the report
		// overwrites any earlier one and is offered at a later start.
		new MyUncaughtExceptionHandler(activity).saveState(e);
		// Posting to the given Handler lets worker threads report an error while the dialog is
		// built on that Handler's thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				new AlertDialogManager(activity).createDialog(message).show();
			}
		});
	}
}
