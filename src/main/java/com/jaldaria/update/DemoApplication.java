/*
 * Application subclass whose onCreate only runs the platform's default startup.
 */
package com.jaldaria.update;

import android.app.Application;

public class DemoApplication extends Application {
   @Override
    public void onCreate() {
    	super.onCreate();
    }
   
   
}
