/*
 * Callbacks reporting touch points, image position and scale changes.
 */
package com.jaldaria.common.gestureImageview.polites.android;

public interface GestureImageViewListener {
	public void onTouch(float x, float y);
	public void onPosition(float x, float y);
	public void onScale(float scale);
}
