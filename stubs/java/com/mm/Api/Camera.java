// Stand-in for the video player SDK (com.mm): the source a play window slot plays.
package com.mm.Api;

public abstract class Camera {

	// The stream address or file path.
	public abstract String getSource();
}
