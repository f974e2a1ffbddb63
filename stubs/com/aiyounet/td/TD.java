// Stand-in for the TD analytics wrapper (no analytics service here): it only logs the calls.
package com.aiyounet.td;

import android.content.Context;
import android.util.Log;

public class TD {

	public static void init(Context context, String appId, String channel) {
		Log.i("TD", "init " + appId + " " + channel);
	}

	public static void onResume() {
		Log.i("TD", "onResume");
	}

	public static void onPause() {
		Log.i("TD", "onPause");
	}
}
