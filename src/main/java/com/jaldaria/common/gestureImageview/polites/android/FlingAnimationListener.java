/*
 * Callbacks for a fling: offsets for each tick, then completion.
 */
package com.jaldaria.common.gestureImageview.polites.android;

public interface FlingAnimationListener {
	public void onMove(float dx, float dy);
	public void onComplete();
}
