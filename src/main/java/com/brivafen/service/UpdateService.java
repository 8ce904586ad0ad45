/*
 * Started service that downloads one APK on a worker thread and shows its progress in an ongoing
 * notification. Back on the main thread it either launches the package installer or turns the
 * notification into a failure notice, and it stops itself in both cases. The downloading flag is
 * set and cleared only on the main thread and keeps a second start from running a parallel
 * download.
 */
package com.brivafen.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new version's APK named by "download_url", shows the progress in a notification
 * titled by the string "titleId", then hands the file to the installer.
 */
public class UpdateService extends Service implements Runnable {

	/**
	 * A fixed id makes every update replace the same notification, and lets it be cancelled later.
	 */
	private static final int NOTIFY_ID = 1;

	private boolean downloading = false;
	private String downloadUrl;
	private Notification.Builder builder;
	private NotificationManager manager;
	private Handler handler;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A second start while a download runs is ignored.
		if (downloading) {
			return START_NOT_STICKY;
		}
		// A null intent or a missing extra is treated the same as an empty URL.
		downloadUrl = intent == null ? null : intent.getStringExtra("download_url");
		if (downloadUrl == null || downloadUrl.length() == 0) {
			Toast.makeText(this, "下载地址无效", Toast.LENGTH_SHORT).show();
			stopSelf();
			return START_NOT_STICKY;
		}
		// 0 means no title resource was given, and the title is left empty.
		int titleId = intent.getIntExtra("titleId", 0);
		downloading = true;
		// The main-looper handler lets finishDownload show toasts and start the installer from the
		// main thread.
		handler = new Handler(Looper.getMainLooper());
		manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		builder = new Notification.Builder(this)
				.setSmallIcon(android.R.drawable.stat_sys_download)
				.setContentTitle(titleId != 0 ? getString(titleId) : "")
				.setContentText("正在下载 0%")
				.setProgress(100, 0, false)
				.setOngoing(true);
		manager.notify(NOTIFY_ID, builder.build());
		new Thread(this).start();
		return START_NOT_STICKY;
	}

	/**
	 * Downloads on its own thread, then installs or reports the failure on the main thread.
	 */
	@Override
	public void run() {
		File file = null;
		try {
			// External cache is preferred, with internal cache as the fallback; the fixed name
			// overwrites any earlier download.
			File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
			dir.mkdirs();
			file = new File(dir, "update.apk");
			HttpURLConnection connection = (HttpURLConnection) new URL(downloadUrl).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			// A non-200 status is thrown so it goes down the same failure path as I/O errors.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new java.io.IOException("HTTP " + connection.getResponseCode());
			}
			// The length is -1 when unknown; the percentage then stays 0 and the notification
			// keeps showing 0%.
			int total = connection.getContentLength();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			long done = 0;
			int lastPercent = 0;
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				done += n;
				int percent = total > 0 ? (int) (done * 100 / total) : 0;
				// The notification is updated only when the whole percentage grows, at most 100
				// times. For a 5,000,000-byte file, the first update comes after 57,344 bytes,
				// which gives 1%.
				if (percent > lastPercent) {
					lastPercent = percent;
					builder.setProgress(100, percent, false).setContentText("正在下载 " + percent + "%");
					manager.notify(NOTIFY_ID, builder.build());
				}
			}
			out.close();
			in.close();
			connection.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, even after part of the file was written, gives null, which
			// finishDownload reports as a failure.
			file = null;
		}
		final File apk = file;
		handler.post(new Runnable() {
			@Override
			public void run() {
				finishDownload(apk);
			}
		});
	}

	private void finishDownload(File apk) {
		downloading = false;
		if (apk != null) {
			manager.cancel(NOTIFY_ID);
			Intent install = new Intent(Intent.ACTION_VIEW);
			install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(install);
		} else {
			// A maximum of 0 removes the bar; turning off ongoing and setting auto-cancel let the
			// user clear the failure notice.
			builder.setProgress(0, 0, false).setOngoing(false).setAutoCancel(true)
					.setSmallIcon(android.R.drawable.stat_notify_error).setContentText("下载失败");
			manager.notify(NOTIFY_ID, builder.build());
			Toast.makeText(this, "下载失败，请稍后再试", Toast.LENGTH_SHORT).show();
		}
		// Stops in both outcomes; the flag was already reset, so a later start can try again.
		stopSelf();
	}
}
