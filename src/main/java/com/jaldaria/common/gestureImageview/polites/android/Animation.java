package com.jaldaria.common.gestureImageview.polites.android;

public interface Animation
{

	/**
	 * This method is periodically called and should do whatever the animation needs to do in one tick.
	 * 
	 * @param view The view being animated.
	 * @param elapsed Milliseconds elapsed between the last call to 'update' and this one.
	 * @return true if more work needs to be done.
	 */
	public boolean update(GestureImageView view, long elapsed);

}
