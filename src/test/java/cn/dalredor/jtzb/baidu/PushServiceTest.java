/*
 * Runs a real loopback PushServer against the real PushService thread, so network steps happen on
 * other threads and are polled with await rather than idled. setUp builds the game activity and
 * calls the registration entry point. One test checks what was stored and started; the other
 * carries that start intent into PushService, pushes two lines, then drives checkService to stop
 * it.
 */
package cn.dalredor.jtzb.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import push.PushServer;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
	/** The MD5 of "BAIDU_a1@3". */
	private static final String DEVICE = "1eb0a56babc826456aaf5711e45c6395";
	private xx game;
	private ShadowApplication app;

	/**
	 * Calls the condition up to 100 times with a 50 ms sleep after each miss, about 5 seconds, and
	 * fails if the last call was false.
	 */
	private static void await(Callable<Boolean> condition) throws Exception {
		boolean met = false;
		for (int i = 0; i < 100 && !(met = condition.call()); i++) {
			Thread.sleep(50);
		}
		assertTrue(met);
	}

	@Before
	public void setUp() {
		game = Robolectric.buildActivity(xx.class).setup().get();
		app = shadowOf(game.getApplication());
		xx.JAVA_game_tuisong("a1", "3", "p9", "127.0.0.1");
		// Idles the main looper so any work queued there by the call has run before either test
		// reads results.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void registrationStoresDeviceAndServerThenStartsService() {
		SharedPreferences preferences = game.getSharedPreferences("xxPushService", Context.MODE_PRIVATE);
		assertEquals(DEVICE, preferences.getString("deviceID", null));
		assertEquals("127.0.0.1", preferences.getString("serverIP", null));
		assertEquals(PushService.class.getName(), app.getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void pushedTextsShowAsNotificationsUntilCheckServiceStopsIt() throws Exception {
		try (PushServer server = new PushServer()) {
			ServiceController<PushService> service = Robolectric.buildService(PushService.class, app.getNextStartedService())
					.create().startCommand(0, 1);
			// send returns false until the service thread has connected and sent its id line, so
			// this retry also waits for the connection.
			await(() -> server.send(DEVICE, "first"));
			server.send(DEVICE, "second");
			NotificationManager manager = (NotificationManager) service.get().getSystemService(Context.NOTIFICATION_SERVICE);
			// Notifications are posted from the listener thread, so the count is polled.
			await(() -> shadowOf(manager).size() == 2);
			List<Notification> shown = shadowOf(manager).getAllNotifications();
			assertEquals("first", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
			assertEquals("second", shown.get(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

			game.checkService();
			// No running PushService is listed yet, so checkService is expected to start nothing.
			assertNull(app.getNextStartedService());

			RunningServiceInfo running = new RunningServiceInfo();
			running.service = new ComponentName(game, PushService.class);
			shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
			game.checkService();
			// The intent checkService sent is delivered by hand; since PushService calls stopSelf
			// only for the stop action, being stopped shows the intent carried that action.
			service.withIntent(app.getNextStartedService()).startCommand(0, 2);
			assertTrue(shadowOf(service.get()).isStoppedBySelf());
			// Closing the socket ends the server's read loop, which removes the device on its own
			// thread, so send turns false only after a while.
			await(() -> !server.send(DEVICE, "after stop"));
		}
	}
}
