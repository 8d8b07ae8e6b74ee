/*
 * Stand-in for the ShareSDK framework (an outside SDK that cannot be had). Only the member the app calls:
 * initSDK(Context), which just notes that it was called.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static boolean inited = false;

	public static void initSDK(Context context) {
		inited = true;
	}
}
