// Stand-in for Baidu's game SDK analytics (no analytics service here): it only logs the calls.
package com.baidu.gamesdk;

import android.app.Activity;
import android.util.Log;

public class ActivityAnalytics {

	public ActivityAnalytics(Activity activity) {
		Log.i("BDGameSDK", "analytics for " + activity.getLocalClassName());
	}

	public void onResume() {
		Log.i("BDGameSDK", "analytics onResume");
	}

	public void onPause() {
		Log.i("BDGameSDK", "analytics onPause");
	}
}
