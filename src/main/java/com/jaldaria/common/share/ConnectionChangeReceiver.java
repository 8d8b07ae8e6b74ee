/*
 * Broadcast receiver whose onReceive has an empty body, so any broadcast delivered to it has no
 * effect.
 */
package com.jaldaria.common.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 网络状态变化广播接收
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
