/*
 * Callbacks for zoom steps with their focus point, then completion.
 */
package com.jaldaria.common.gestureImageview.polites.android;

public interface ZoomAnimationListener {
	public void onZoom(float z, float scaleFocusX, float scaleFocusY);
	public void onComplete();
}
