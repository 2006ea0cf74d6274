/*
 * Builds the launcher screen and checks it put one view in its content, then advances the main
 * looper's clock to show that the hand-off to the game activity happens at exactly 1500 ms.
 */
package cn.dalredor.jtzb.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BaiduWelcomeTest {
	@Test
	public void showsWelcomeThenStartsGameAfter1500ms() {
		BaiduWelcome welcome = Robolectric.buildActivity(BaiduWelcome.class).create().get();
		assertEquals(1, ((ViewGroup) welcome.findViewById(android.R.id.content)).getChildCount());

		// 1499 ms is one short of the delay, so nothing may have started and the screen may not be
		// finishing.
		ShadowLooper.idleMainLooper(1499, TimeUnit.MILLISECONDS);
		assertNull(shadowOf(welcome).getNextStartedActivity());
		assertFalse(welcome.isFinishing());

		// The last millisecond reaches 1500, when the started activity must be the game's and this
		// screen must be finishing.
		ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
		assertEquals(xx.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		assertTrue(welcome.isFinishing());
	}
}
