/*
 * Callback receiving the offset for each step of a move.
 */
package com.jaldaria.common.gestureImageview.polites.android;

public interface MoveAnimationListener {
	public void onMove(float dx, float dy);
}
