/*
 * Application subclass whose onCreate only runs the framework's default startup.
 */
package com.jaldaria.community;

import android.app.Application;

public class DemoApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
	}

}
