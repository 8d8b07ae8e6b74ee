/*
 * Stand-in for the ShareSDK framework (an outside SDK that cannot be had). Only the member the app calls:
 * initSDK(Context), which does nothing here.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
