/*
 * Both static helpers send a start-service intent that differs only in its action, so stopping
 * also passes through onStartCommand. A start reads the device id and server address from
 * preferences on the main thread. It hands them to a new thread, which stays in listen until the
 * server ends the stream or an IOException ends the connection. A stop closes the shared socket,
 * which makes that thread's blocked read throw, then stops the service.
 */
package cn.dalredor.jtzb.baidu;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Keeps one connection to the push server whose address push_tuisong stored in prefs xxPushService,
 * sends the stored device id as the first line, and shows each line the server sends as a
 * notification. actionStop closes the connection and stops the service.
 */
public class PushService extends Service {
	/** The push server's port. */
	public static final int PORT = 9190;
	private static final String TAG = "PushService";
	private static final String ACTION_START = "cn.dalredor.jtzb.baidu.PushService.START";
	private static final String ACTION_STOP = "cn.dalredor.jtzb.baidu.PushService.STOP";
	/**
	 * Volatile because the listener thread assigns it and onStartCommand reads it on the main
	 * thread to close it on stop.
	 */
	private volatile Socket socket;
	/**
	 * Pre-incremented per line, so ids run 1, 2, 3 and a new line never replaces an earlier
	 * notification.
	 */
	private int notificationId = 0;

	public static void actionStart(Context ctx) {
		ctx.startService(new Intent(ctx, PushService.class).setAction(ACTION_START));
	}

	public static void actionStop(Context ctx) {
		ctx.startService(new Intent(ctx, PushService.class).setAction(ACTION_STOP));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (ACTION_STOP.equals(intent.getAction())) {
			try {
				// null when the connection was never made
				if (socket != null) {
					socket.close();
				}
			} catch (IOException e) {
				Log.e(TAG, "close", e);
			}
			stopSelf();
			return START_NOT_STICKY;
		}
		SharedPreferences preferences = getSharedPreferences("xxPushService", Context.MODE_PRIVATE);
		final String deviceId = preferences.getString("deviceID", null);
		final String serverIp = preferences.getString("serverIP", null);
		// Android forbids network work on the main thread, so the blocking connect and reads run
		// here.
		new Thread(new Runnable() {
			@Override
			public void run() {
				listen(deviceId, serverIp);
			}
		}).start();
		return START_NOT_STICKY;
	}

	// 连接推送服务器，把收到的每一行显示为通知
	private void listen(String deviceId, String serverIp) {
		try {
			socket = new Socket(serverIp, PORT);
			OutputStream out = socket.getOutputStream();
			// The id goes first and alone on its line, because a receiver keyed by device, as
			// PushServer is, reads exactly that one line before it sends anything.
			out.write((deviceId + "\n").getBytes(StandardCharsets.UTF_8));
			out.flush();
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			String line;
			// readLine returns null when the server closes its end, which ends the loop and this
			// thread while the service itself keeps running.
			while ((line = in.readLine()) != null) {
				showNotification(line);
			}
		} catch (IOException e) {
			Log.e(TAG, "connection to " + serverIp + " ended", e);
		}
	}

	private void showNotification(String text) {
		Notification notification = new Notification.Builder(this)
				.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(getApplicationInfo().loadLabel(getPackageManager()))
				.setContentText(text)
				.build();
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(++notificationId, notification);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
