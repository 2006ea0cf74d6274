/*
 * Shows the welcome layout for 1500 ms and then opens the xx game activity and finishes itself.
 * The runnable is posted in onCreate, and onDestroy removes it so that leaving early never
 * launches xx.
 */
package cn.dalredor.jtzb.baidu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

public class BaiduWelcome extends Activity{
	private ImageView img;
	private static final int GOTO_xx = 0;
	private Handler hand = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);		
		hand.postDelayed(runnable, 1500);

	}
	@Override
	protected void onDestroy() {
		// Drops the pending runnable so that a welcome screen closed before the delay cannot start
		// xx afterwards.
		hand.removeCallbacks(runnable);
		super.onDestroy();
	}
	Runnable runnable = new Runnable() {
		public void run() {
			Intent inte = new Intent();
			inte.setClass(BaiduWelcome.this, xx.class);
			startActivity(inte);
			hand.removeCallbacks(runnable);
			finish();
		}

	};
}
