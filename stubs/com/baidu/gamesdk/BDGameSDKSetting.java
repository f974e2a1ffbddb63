// Stand-in for Baidu's game SDK (not in this repository): the settings handed to init. With no
// Baidu service to set up here, nothing reads them, so the setters keep nothing.
package com.baidu.gamesdk;

public class BDGameSDKSetting {

	public enum Domain { RELEASE }

	public enum Orientation { LANDSCAPE }

	public void setAppID(int appID) {
	}

	public void setAppKey(String appKey) {
	}

	public void setDomain(Domain domain) {
	}

	public void setOrientation(Orientation orientation) {
	}
}
