// Stand-in for TalkingData's TCAgent (an analytics server, not rebuilt): it logs what would be reported.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class TCAgent {
	private static final String TAG = "TCAgent";

	public static void setReportUncaughtExceptions(boolean report) {
	}

	public static void init(Context context) {
		Log.i(TAG, "init " + context.getPackageName());
	}

	public static void onEvent(Context context, String eventId, String label) {
		Log.i(TAG, "onEvent " + eventId + " " + label);
	}

	public static void onResume(Activity activity) {
		Log.i(TAG, "onResume " + activity.getLocalClassName());
	}

	public static void onPause(Activity activity) {
		Log.i(TAG, "onPause " + activity.getLocalClassName());
	}
}
