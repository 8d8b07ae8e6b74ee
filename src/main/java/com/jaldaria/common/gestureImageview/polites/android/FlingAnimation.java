/*
 * Produces fling motion: each update turns the current velocity and the elapsed milliseconds into
 * a dx/dy offset for the listener, then decays the velocity by factor until both axes drop to the
 * threshold.
 */
package com.jaldaria.common.gestureImageview.polites.android;

public class FlingAnimation implements Animation {

	private FlingAnimationListener listener;

	private float velocityX;
	private float velocityY;

	private float factor = .95f;

	private float threshold = 10f;
	
	
	public boolean update(GestureImageView view, long elapsed) {
		// Example: velocityX 1000 per second over 16 ms gives dx 16; the decay is per call, so
		// 1000 becomes 950.
		float dx = velocityX * (elapsed / 1000f);
		float dy = velocityY * (elapsed / 1000f);
		
		velocityX *= factor;
		velocityY *= factor;
		
		boolean moving = (Math.abs(velocityX) > threshold) || (Math.abs(velocityY) > threshold);
		
		if ( listener != null ) {
			listener.onMove(dx, dy);
			if ( ! moving ) listener.onComplete();
		}
		
		return moving;
	}

	public void setVelocityX(float velocityX) {
		this.velocityX = velocityX;
	}

	public void setVelocityY(float velocityY) {
		this.velocityY = velocityY;
	}

	public void setFactor(float factor) {
		this.factor = factor;
	}

	
	public void setListener(FlingAnimationListener listener) {
		this.listener = listener;
	}

}
