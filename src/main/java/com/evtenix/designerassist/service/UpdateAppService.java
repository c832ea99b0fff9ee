/*
 * Downloads an APK from the URL in the apkurl extra on a background thread and shows its progress
 * in notification 0. When the file is complete and signed like the installed app, that
 * notification becomes a tap-to-install prompt. onStartCommand picks the target file, builds the
 * first notification and starts UpdateRunnable. The runnable calls downloadUpdateFile and
 * isSignedAsThisApp, then posts one message to updateHandler, which rewrites the notification and
 * stops the service. The file, URL, notification and pending intent are shared fields set in
 * onStartCommand and read from both threads.
 */
package com.evtenix.designerassist.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.evtenix.designerassist.activity.init.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

/**
 * 升级apk的服务
 */
public class UpdateAppService extends Service {
	/**
	 * Message codes sent from the download thread to updateHandler.
	 */
	private static final int DOWNLOAD_COMPLETE = 0;
	private static final int DOWNLOAD_FAIL = 1;
	private static final String FILENAME = "egoBelieve.apk";
	String apkurl = null;
	File updateFile = null;
	NotificationManager notificationManager = null;
	Notification notification = null;
	private Intent updateIntent = null;
	PendingIntent updatePendingIntent = null;

	/**
	 * Bound to the looper of the thread that constructs the service, so its messages are handled
	 * there rather than on the download thread.
	 */
	Handler updateHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD_COMPLETE:
				// Marks the downloaded file executable before handing it to the installer; a
				// failure here is only logged and the install prompt is still shown.
				String command = "chmod +x " + updateFile.getPath();
				try {
					Runtime.getRuntime().exec(command);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The new pending intent opens the APK with the package-archive MIME type,
				// replacing the one that opened SplashActivity.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(updateFile),
						"application/vnd.android.package-archive");
				updatePendingIntent = PendingIntent.getActivity(
						UpdateAppService.this, 0, intent, 0);
				notification.defaults = Notification.DEFAULT_SOUND;
				setLatestEventInfo(UpdateAppService.this,
						"我的APP应用", "下载完成,点击安装。", updatePendingIntent);
				notificationManager.notify(0, notification);
				stopSelf();
				break;

			case DOWNLOAD_FAIL:
				// On failure the tap action is left unchanged.
				setLatestEventInfo(UpdateAppService.this,
						"我的APP应用", "下载失败,请稍后重试。", updatePendingIntent);
				notificationManager.notify(0, notification);
				stopSelf();
				break;

			default:
				stopSelf();
			}
		}
	};

	/**
	 * 版本更新
	 */
	class UpdateRunnable implements Runnable {
		/**
		 * The message is obtained once when the runnable is built and sent once on whichever path
		 * run takes.
		 */
		Message msg = updateHandler.obtainMessage();

		public void run() {
			// Starts as success and is switched to DOWNLOAD_FAIL when nothing was written, the
			// signature check fails, or anything throws.
			msg.what = DOWNLOAD_COMPLETE;
			try {
				if (!updateFile.exists()) {
					updateFile.createNewFile();
				}
				if (downloadUpdateFile(apkurl, updateFile) > 0) {
					// A file whose signatures differ from the installed app's is deleted before
					// the failure is reported.
					if (!isSignedAsThisApp(updateFile)) {
						updateFile.delete();
						msg.what = DOWNLOAD_FAIL;
					}
					updateHandler.sendMessage(msg);
				} else {
					msg.what = DOWNLOAD_FAIL;
					updateHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				msg.what = DOWNLOAD_FAIL;
				updateHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Accepts the archive only when it parses, names this same package, and has the same set of
	 * signing certificates as the installed app. Both arrays are compared as sets, so order and
	 * duplicates do not matter. Any missing piece returns false.
	 */
	private boolean isSignedAsThisApp(File apk) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(),
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			if (installed.signatures == null) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(installed.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * What Notification.setLatestEventInfo (gone from the SDK) did: the notification keeps its
	 * icon, ticker, defaults and time and gets this title, text and tap action.
	 */
	@SuppressWarnings("deprecation")
	private void setLatestEventInfo(Context context, CharSequence contentTitle,
			CharSequence contentText, PendingIntent contentIntent) {
		// Reads fields of the current notification, so it must already exist; onStartCommand
		// creates it before the first call.
		notification = new Notification.Builder(context).setSmallIcon(notification.icon)
				.setTicker(notification.tickerText).setDefaults(notification.defaults)
				.setWhen(notification.when).setContentTitle(contentTitle)
				.setContentText(contentText).setContentIntent(contentIntent).getNotification();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	@SuppressWarnings("deprecation")
	public int onStartCommand(Intent intent, int flags, int startId) {
		apkurl = intent.getStringExtra("apkurl");
		// External storage is used when mounted, otherwise the app's private files directory; the
		// same file name is reused each time.
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			updateFile = new File(Environment.getExternalStorageDirectory(),
					FILENAME);
		} else {
			updateFile = new File(getFilesDir().getPath(), FILENAME);
		}
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notification = new Notification();
		// Until the download finishes, tapping the notification opens SplashActivity.
		updateIntent = new Intent(UpdateAppService.this, SplashActivity.class);
		updatePendingIntent = PendingIntent.getActivity(UpdateAppService.this,
				0, updateIntent, 0);
		notification.icon = 2130837549;
		notification.tickerText = "开始下载";
		setLatestEventInfo(UpdateAppService.this, "我的APP应用", "0%",
				updatePendingIntent);
		notificationManager.notify(0, notification);
		// Each start command begins a new download thread writing to the same file.
		new Thread(new UpdateRunnable()).start();
		// Asks the system to deliver this intent again if the process is killed before the service
		// stops, which restarts the download.
		return START_REDELIVER_INTENT;
	}

	/**
	 * Returns the number of bytes written; 0 means the body was empty, and the caller treats that
	 * as failure. A 404 reply throws before any file is opened.
	 */
	final long downloadUpdateFile(String downloadUrl, File saveFile)
			throws Exception {
		int downloadCount = 0;
		int currentSize = 0;
		long totalSize = 0;
		int updateTotalSize = 0;
		HttpURLConnection httpConnection = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			URL url = new URL(downloadUrl);
			httpConnection = (HttpURLConnection) url.openConnection();
			httpConnection.setRequestProperty("User-Agent",
					"PacificHttpClient");
			// Timeouts are in milliseconds: 5 s to connect, 20 s between reads.
			httpConnection.setConnectTimeout(5 * 1000);
			httpConnection.setReadTimeout(20 * 1000);
			// The Content-Length header gives the total that the percentages below are computed
			// against.
			updateTotalSize = httpConnection.getContentLength();
			if (httpConnection.getResponseCode() == 404) {
				throw new Exception("fail!");
			}
			is = httpConnection.getInputStream();
			// Opening with append set to false truncates any earlier copy of the file.
			fos = new FileOutputStream(saveFile, false);
			byte[] buffer = new byte[1024 * 4];
			while ((currentSize = is.read(buffer)) > 0) {
				fos.write(buffer, 0, currentSize);
				totalSize += currentSize;
				// refresh the progress notification every 10 percent
				if ((downloadCount == 0) || (int) (totalSize * 100 / updateTotalSize) - 10 > downloadCount) {
					downloadCount += 10;
					setLatestEventInfo(UpdateAppService.this, "正在下载",
							(int) (totalSize * 100 / updateTotalSize) + "%", updatePendingIntent);
					notificationManager.notify(0, notification);
				}
			}
		} finally {
			// Runs in finally so the connection and both streams are released on error too.
			if (httpConnection != null) {
				httpConnection.disconnect();
			}
			if (is != null) {
				is.close();
			}
			if (fos != null) {
				fos.close();
			}
		}
		return totalSize;
	}
}
