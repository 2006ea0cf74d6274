/*
 * Builds the game activity under Robolectric and checks each entry point the native game calls by
 * its traces: log lines counted by tag and prefix, toasts, alarms and shadow state. setUp clears
 * static state that outlives an activity: the private static Last_time by reflection, and the
 * SDK's account, pay answer and sign-in. setUp does not clear ShadowLog, which matters when a test
 * calls it again.
 */
package cn.dalredor.jtzb.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlarmManager;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Debug;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.view.SurfaceHolder;

import com.baidu.gamesdk.BDGameSDK;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** The game screen and the entry points that the native game calls, as it calls them. */
@RunWith(RobolectricTestRunner.class)
public class xxTest {
	private xx game;

	/**
	 * Counts by prefix so that text after the given start is ignored; for example, a message
	 * beginning "SetNet(1)" counts for that prefix whatever follows it.
	 */
	private static int count(String tag, String msg) {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.startsWith(msg)) {
				n++;
			}
		}
		return n;
	}

	@Before
	public void setUp() throws Exception {
		game = Robolectric.buildActivity(xx.class).setup().get();
		Field lastTime = xx.class.getDeclaredField("Last_time");
		lastTime.setAccessible(true);
		// Static field, so the receiver passed is null.
		lastTime.setLong(null, 0);
		BDGameSDK.account = null;
		BDGameSDK.payResult = -31;
		BDGameSDK.logout();
	}

	@Test
	public void createReportsNetworkStateAndInitsSdk() {
		assertEquals(1, count("xx", "SetNet(1)"));
		assertEquals(1, count("BaiDuSDK", "init success"));

		WifiManager wifi = (WifiManager) game.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// With wifi off, a second activity built afterwards is expected to log SetNet(2) exactly
		// once, against SetNet(1) for the first.
		wifi.setWifiEnabled(false);
		Robolectric.buildActivity(xx.class).setup();
		assertEquals(1, count("xx", "SetNet(2)"));
	}

	@Test
	public void loginReachesNativeOncePer8000ms() {
		BDGameSDK.account = "u1";
		xx.login_91();
		// Two calls back to back; the expected single SDK login and single loginFun line show that
		// the second call is dropped.
		xx.login_91();
		ShadowLooper.idleMainLooper();
		assertEquals(1, count("BDGameSDK", "login"));
		// The 10 is the value GetPlat returns in platformIsBaidu.
		assertEquals(1, count("xx", "loginFun(u1, , 10)"));
	}

	@Test
	public void failedLoginReachesNoNative() {
		// No account is set, so BDGameSDK.login answers -21 and no loginFun line may appear.
		xx.login_91();
		ShadowLooper.idleMainLooper();
		assertEquals(1, count("BDGameSDK", "login"));
		assertEquals(0, count("xx", "loginFun"));
	}

	@Test
	public void logoutSignsOut() {
		BDGameSDK.account = "u1";
		xx.login_91();
		xx.loginout_91();
		ShadowLooper.idleMainLooper();
		assertNull(BDGameSDK.getLoginUid());
	}

	@Test
	public void accountSwitchLogsNativeOutOnlyForSuccessOrFailure() {
		BDGameSDK.changeAccountListener.onResponse(0, "", null);
		ShadowLooper.idleMainLooper();
		assertEquals("切换账号登录成功，请重新登录", ShadowToast.getTextOfLatestToast());
		BDGameSDK.changeAccountListener.onResponse(-21, "", null);
		ShadowLooper.idleMainLooper();
		assertEquals("切换账号登录失败,请重新登录", ShadowToast.getTextOfLatestToast());
		// Codes 0 and -21 each add one unloginFun line; -20 below adds only a toast, so the count
		// stays 2.
		assertEquals(2, count("xx", "unloginFun()"));

		BDGameSDK.changeAccountListener.onResponse(-20, "", null);
		ShadowLooper.idleMainLooper();
		assertEquals("取消切换账号", ShadowToast.getTextOfLatestToast());
		assertEquals(2, count("xx", "unloginFun()"));
	}

	@Test
	public void exitReachesNativeOncePer2000msSharedWithLogin() throws Exception {
		xx.Exit_91();
		xx.Exit_91();
		ShadowLooper.idleMainLooper();
		assertEquals(1, count("xx", "ExitFun()"));

		// setUp zeroes Last_time again but leaves the log, so the count below still includes the
		// first Exit. Staying at 1 means an Exit right after a login, even a failed one, adds
		// nothing.
		setUp();
		xx.login_91();
		xx.Exit_91();
		ShadowLooper.idleMainLooper();
		assertEquals(1, count("xx", "ExitFun()"));
	}

	@Test
	public void payOrdersCentsAndShowsOnlySuccess() {
		BDGameSDK.account = "u1";
		xx.login_91();
		xx.buy_91("gem", 6.5f, 8f, 1, "desc", "my");
		ShadowLooper.idleMainLooper();
		// Index 1 because the login call logged first. The order must show 6.5 as 650 cents and a
		// serial of u1 followed by digits, and must not carry the 8f argument.
		String order = ShadowLog.getLogsForTag("BDGameSDK").get(1).msg;
		assertTrue(order, order.matches("pay serial=u1\\d+ product=gem cents=650 ratio=1 ext=my"));
		// The default -31 answer must show no toast; only the 0 answer below shows one.
		assertNull(ShadowToast.getTextOfLatestToast());

		BDGameSDK.payResult = 0;
		xx.buy_91("gem", 6.5f, 8f, 1, "desc", "my");
		ShadowLooper.idleMainLooper();
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void eventReachesTalkingData() {
		xx.CreateThing("level", "5");
		ShadowLooper.idleMainLooper();
		assertEquals(1, count("TCAgent", "onEvent level 5"));
	}

	@Test
	public void platformIsBaidu() {
		assertEquals(10, xx.GetPlat());
		assertEquals("BAIDU_", game.get_acct_by_platfom(xx.GetPlat()));
		// An unknown platform code such as 21 gets null.
		assertNull(game.get_acct_by_platfom(21));
	}

	@Test
	public void deviceInfoIsModelReleaseAndNumber() {
		shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("13800000000");
		assertEquals(Build.MODEL + "@" + Build.VERSION.RELEASE + "@13800000000", xx.getInfoTele());
	}

	/** Robolectric gives no process memory: this reports 1234 kB private dirty for every process. */
	@Implements(ActivityManager.class)
	public static class ShadowMemoryActivityManager extends ShadowActivityManager {
		@Implementation
		protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
			Debug.MemoryInfo info = new Debug.MemoryInfo();
			info.dalvikPrivateDirty = 1234;
			return new Debug.MemoryInfo[] {info};
		}
	}

	@Test
	@Config(shadows = ShadowMemoryActivityManager.class)
	public void memoryIsPrivateDirtyOfGameProcess() {
		ActivityManager manager = (ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE);
		RunningAppProcessInfo process = new RunningAppProcessInfo("cn.dalredor.jtzb.baidu", Process.myPid(), null);
		shadowOf(manager).setProcesses(Collections.singletonList(process));
		assertEquals(1234, xx.getRunningAppProcessInfo());

		// Renamed away from the package name, the process is expected to give 0, so the match is
		// by process name.
		process.processName = "other";
		assertEquals(0, xx.getRunningAppProcessInfo());
	}

	@Test
	public void restartSchedulesGameAndEndsProcess() {
		game.restartApp();
		AlarmManager alarms = (AlarmManager) game.getSystemService(Context.ALARM_SERVICE);
		// The scheduled alarm's PendingIntent must target the game activity, and the current
		// process must be recorded as killed.
		assertEquals(xx.class.getName(), shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent()
				.getComponent().getClassName());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void videoPlaysOverWindowThenReportsItsEnd() {
		// Every source reports a 1000 ms length and no preparation delay, so prepare finishes at
		// once and idling 1000 ms reaches completion.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		xx.playvideo("intro.mp4");
		VideoView view = game.videoView;
		assertSame(game.getWindow().getDecorView(), view.getParent());
		// Robolectric creates no surface, so each registered callback is fired by hand, which runs
		// VideoView.surfaceCreated.
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(view.getHolder());
		}
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(view.player).getState());

		// Completion releases the player and calls the listener, after which the view must be
		// detached and videoend logged once.
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		assertNull(view.getParent());
		assertEquals(1, count("xx", "videoend()"));
	}

	@Test
	public void missingVideoStillAddsViewWithoutPlayer() {
		xx.playvideo("missing.mp4");
		assertSame(game.getWindow().getDecorView(), game.videoView.getParent());
		// The view is still attached but player is null, so surfaceCreated would return before
		// playing anything.
		assertNull(game.videoView.player);
	}
}
