/* Stand-in for the Qihoo ad SDK: no ads are fetched; loadAd only tells the user the ad wall is a stand-in. */
package com.qihoo.gamead;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

public class QihooAdAgent {

	public static void init(Activity activity) {
	}

	public static void setADWallMode(int mode) {
	}

	public static void setActionBarColors(int color, int pressedColor) {
	}

	public static void disablePush(Context context) {
	}

	public static void loadAd(Activity activity) {
		Toast.makeText(activity, "广告墙为替身，暂无广告 (ad wall stand-in)", Toast.LENGTH_SHORT).show();
	}
}
