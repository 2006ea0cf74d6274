// Stand-in for the Baidu game SDK's settings (a sign-in and billing service, not rebuilt): the stand-in
// SDK needs none of them.
package com.baidu.gamesdk;

public class BDGameSDKSetting {
	public enum Domain { RELEASE }
	public enum Orientation { LANDSCAPE }

	public void setAppID(int appId) {
	}

	public void setAppKey(String appKey) {
	}

	public void setDomain(Domain domain) {
	}

	public void setOrientation(Orientation orientation) {
	}
}
