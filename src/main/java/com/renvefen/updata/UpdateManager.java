/*
 * Checks for and installs an update in steps tied together by one main-thread Handler. checkUpdate
 * starts a thread that reads the version file and posts CHECKED. The handler compares versions and
 * offers a dialog. Accepting shows a progress dialog and starts downloadApk, whose thread posts
 * DOWNLOAD for progress and DOWNLOAD_FINISH to install. serverVersion, apkUrl, progress and
 * cancelUpdate are shared between those threads and the handler, and checkUpdate must run first
 * because it creates the Handler the rest post to.
 */
package com.renvefen.updata;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.renvefen.game.R;
import com.renvefen.game.TimeData;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The app's own update: checkUpdate asks the game server for the newest version
 * (TimeData.server + "update.json", {"version": versionCode, "name": versionName, "url": apk}),
 * and when it is newer than the installed one offers to update; the apk (a relative url is on the
 * game server) is downloaded with a progress dialog and handed to the installer.
 */
public class UpdateManager {
	/**
	 * Handler message codes, which only need to differ from one another.
	 */
	private static final int CHECKED = 1;
	private static final int DOWNLOAD = 2;
	private static final int DOWNLOAD_FINISH = 3;

	private Context mContext;
	private Handler mHandler;
	private int serverVersion;
	private String apkUrl;
	private File apkFile;
	private int progress;
	/**
	 * Set by the cancel button on the main thread and polled by the download thread between reads,
	 * so a cancel takes effect after the current read.
	 */
	private boolean cancelUpdate = false;
	private ProgressBar mProgress;
	private Dialog mDownloadDialog;

	/** Made before the activity's onCreate: it keeps the context and touches nothing else yet. */
	public UpdateManager(Context context) {
		this.mContext = context;
	}

	public void checkUpdate() {
		// Made anew on each check and bound to the main looper, so dialogs, toasts and the
		// progress bar are touched only on the UI thread while network work runs on worker
		// threads.
		mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case CHECKED:
					// A server version equal to the installed one counts as current. With version
					// 5 installed, a server 5 shows the no-update toast and a server 6 shows the
					// dialog.
					if (serverVersion > getVersionCode()) {
						showNoticeDialog();
					} else {
						Toast.makeText(mContext, R.string.soft_update_no, Toast.LENGTH_LONG).show();
					}
					break;
				case DOWNLOAD:
					mProgress.setProgress(progress);
					break;
				case DOWNLOAD_FINISH:
					mDownloadDialog.dismiss();
					installApk();
					break;
				default:
					break;
				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				try {
					JSONObject json = new JSONObject(read(TimeData.server + "update.json"));
					serverVersion = json.getInt("version");
					apkUrl = json.getString("url");
					// A relative url such as "apk/game.apk" is joined to TimeData.server, while
					// anything starting with http is used as it is.
					if (!apkUrl.startsWith("http")) {
						apkUrl = TimeData.server + apkUrl;
					}
					// Posted only after both keys parse, so a reply missing version or url never
					// reaches the comparison.
					mHandler.sendEmptyMessage(CHECKED);
				} catch (Exception e) {
					// No answer or an unreadable one: nothing is offered.
					e.printStackTrace();
				}
			}
		}.start();
	}

	private int getVersionCode() {
		try {
			return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			// Returning 0 makes any positive server version count as newer.
			return 0;
		}
	}

	private static String read(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			Reader in = new InputStreamReader(conn.getInputStream(), "UTF-8");
			StringBuilder sb = new StringBuilder();
			char[] buf = new char[1024];
			int n;
			// Reads until end of stream, so the whole body is collected whatever its size.
			while ((n = in.read(buf)) != -1) {
				sb.append(buf, 0, n);
			}
			in.close();
			return sb.toString();
		} finally {
			// The connection is closed even when reading throws; the exception still reaches the
			// caller.
			conn.disconnect();
		}
	}

	private void showNoticeDialog() {
		new AlertDialog.Builder(mContext)
				.setTitle(R.string.soft_update_title)
				.setMessage(R.string.soft_update_info)
				.setPositiveButton(R.string.soft_update_updatebtn, new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showDownloadDialog();
					}
				})
				.setNegativeButton(R.string.soft_update_later, new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	private void showDownloadDialog() {
		View v = LayoutInflater.from(mContext).inflate(R.layout.softupdate_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
		// Reset on each download so that a cancel from an earlier one does not stop this one at
		// once.
		cancelUpdate = false;
		mDownloadDialog = new AlertDialog.Builder(mContext)
				.setTitle(R.string.soft_updating)
				.setView(v)
				.setNegativeButton(R.string.soft_update_cancel, new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						cancelUpdate = true;
					}
				}).create();
		mDownloadDialog.show();
		// Started only after mProgress is set, because the first DOWNLOAD message writes to it.
		downloadApk();
	}

	/** Downloads into the app's external files folder; a cancel stops it and leaves no install. */
	private void downloadApk() {
		// The same file name every time, so each download overwrites the previous one.
		apkFile = new File(mContext.getExternalFilesDir(null), "update.apk");
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
					int length = conn.getContentLength();
					InputStream is = conn.getInputStream();
					FileOutputStream fos = new FileOutputStream(apkFile);
					int count = 0;
					byte[] buf = new byte[4096];
					int n;
					while (!cancelUpdate && (n = is.read(buf)) != -1) {
						fos.write(buf, 0, n);
						count += n;
						// When the server sends no content length the bar never moves, but the
						// download still runs to the end.
						if (length > 0) {
							// Multiplying in long keeps count*100 from overflowing for files over
							// about 21 MB. For example, 3 000 000 of 12 000 000 bytes gives 25.
							progress = (int) (count * 100L / length);
							mHandler.sendEmptyMessage(DOWNLOAD);
						}
					}
					fos.close();
					is.close();
					conn.disconnect();
					// A cancelled download leaves a partial update.apk and posts nothing, so no
					// install starts.
					if (!cancelUpdate) {
						mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
					}
				} catch (Exception e) {
					e.printStackTrace();
					mDownloadDialog.dismiss();
				}
			}
		}.start();
	}

	private void installApk() {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		// Required because mContext may not be an Activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(i);
	}
}
