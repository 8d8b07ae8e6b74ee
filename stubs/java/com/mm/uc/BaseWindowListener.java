// Stand-in for the video player SDK (com.mm): the play window's callbacks; every one does nothing unless overridden.
package com.mm.uc;

import com.mm.Api.Time;

public class BaseWindowListener {

	public void onPlayFinished(int winIndex) {
	}

	public boolean onTranslateBegin(int winIndex) {
		return false;
	}

	public void onTranslate(int winIndex, float dx, float dy) {
	}

	public boolean onTranslateEnd(int winIndex) {
		return false;
	}

	// The start and end of what is played, when it has an end (file or record).
	public void onFileTime(int winIndex, Time beginTime, Time endTime) {
	}

	public void onBadFile(int winIndex) {
	}

	// Once a second while playing.
	public void onPlayerTime(int winIndex, Time time, int stamp) {
	}

	public void onWindowSelected(int winIndex) {
	}
}
