// Stand-in for Baidu's game SDK pause ad page (no ad service here): when the game comes back
// after a pause the page would show; with no ad to show it closes at once and tells its Listener.
package com.baidu.gamesdk;

import android.app.Activity;
import android.util.Log;

public class ActivityAdPage {

	public interface Listener {
		void onClose();
	}

	private final Listener listener;
	private boolean paused = false;

	public ActivityAdPage(Activity activity, Listener listener) {
		this.listener = listener;
	}

	public void onResume() {
		if (paused) {
			paused = false;
			Log.i("BDGameSDK", "ad page: no ad to show, closed");
			listener.onClose();
		}
	}

	public void onPause() {
		paused = true;
	}

	public void onStop() {
		Log.i("BDGameSDK", "ad page onStop");
	}

	public void onDestroy() {
		paused = false;
	}
}
