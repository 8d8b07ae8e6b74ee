// Stand-in for the video player SDK (com.mm): a point in time in whole seconds since 1970.
package com.mm.Api;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Time {

	private final long seconds;

	public Time(int seconds) {
		this.seconds = seconds;
	}

	public long toSeconds() {
		return seconds;
	}

	public String getFormatString(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
	}
}
