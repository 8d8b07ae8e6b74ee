/*
 * Static helpers that turn an Activity window's full-screen flag on and off.
 */
package com.jaldaria.community.mediaplay;

import android.app.Activity;
import android.view.WindowManager;

public class MediaPlayHelper {

	public static void setFullScreen(Activity activity) {
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	public static void quitFullScreen(Activity activity) {
		final WindowManager.LayoutParams attrs = activity.getWindow().getAttributes(); 
		// The flag is cleared by masking the attributes directly. FLAG_LAYOUT_NO_LIMITS is cleared
		// too, although setFullScreen never sets it.
		attrs.flags &=(~WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		activity.getWindow().setAttributes(attrs); 
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS); 
	}
	
}
