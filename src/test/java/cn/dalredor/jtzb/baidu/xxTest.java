package cn.dalredor.jtzb.baidu;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.wifi.WifiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class xxTest {
	static boolean logged(String tag, String msg) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.equals(msg)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void createReportsNetworkStateAndInitsSdk() {
		Robolectric.buildActivity(xx.class).setup();
		assertTrue(logged("xx", "SetNet(1)"));
		assertTrue(logged("BaiDuSDK", "init success"));

		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(false);
		Robolectric.buildActivity(xx.class).setup();
		assertTrue(logged("xx", "SetNet(2)"));
	}
}
