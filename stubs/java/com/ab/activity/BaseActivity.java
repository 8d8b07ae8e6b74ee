/*
 * Stand-in for AndBase's BaseActivity (an outside library that cannot be had). The two screens that extend it
 * use only plain Activity members, so it is a plain Activity.
 */
package com.ab.activity;

import android.app.Activity;

public class BaseActivity extends Activity {
}
