// Stand-in for the video player SDK (com.mm): the play window. It decodes nothing: it takes the stream address or
// recording file put in a slot, keeps the play state and time (reported to the listener once a second), draws the
// source, time and state as its picture, writes that picture as a snapshot, and writes recordings as small text files
// ("MMREC", source, begin and end seconds) that it can play back.
package com.mm.uc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.mm.Api.Camera;
import com.mm.Api.FileCamera;
import com.mm.Api.Time;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class PlayWindow extends View {

	public static final int STATUS_PLAYING = 0;
	public static final int STATUS_STOPPED = 1;
	public static final int STATUS_PAUSED = 2;

	private static class Slot {
		Camera camera;
		int status = STATUS_STOPPED;
		long begin, end = -1, current;
		boolean audio, talking;
		String recordPath;
	}

	private final Map<Integer, Slot> slots = new HashMap<Integer, Slot>();
	private final Handler ticker = new Handler(Looper.getMainLooper());
	private final Paint paint = new Paint();
	private BaseWindowListener listener = new BaseWindowListener();

	public PlayWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onWindowSelected(0);
			}
		});
	}

	private Slot slot(int index) {
		Slot s = slots.get(index);
		if (s == null) {
			s = new Slot();
			slots.put(index, s);
		}
		return s;
	}

	public void addCamera(int index, Camera camera) {
		stop(index);
		slot(index).camera = camera;
	}

	public void setWindowListener(BaseWindowListener listener) {
		this.listener = listener;
	}

	/** @return 1 when playing starts, 0 when there is nothing playable in the slot */
	public int play(final int index) {
		final Slot s = slot(index);
		if (s.camera == null || s.camera.getSource() == null) {
			return 0;
		}
		String src = s.camera.getSource();
		s.end = -1;
		if (s.camera instanceof FileCamera) {
			Map<String, String> rec = readRecording(src);
			if (rec == null) {
				return 0;
			}
			if (!rec.containsKey("begin") || !rec.containsKey("end")) {
				listener.onBadFile(index);
				return 0;
			}
			s.begin = Long.parseLong(rec.get("begin"));
			s.end = Long.parseLong(rec.get("end"));
		} else if (src.startsWith("rtsp://")) {
			Uri uri = Uri.parse(src);
			if (uri.getQueryParameter("begin") != null && uri.getQueryParameter("end") != null) {
				s.begin = Long.parseLong(uri.getQueryParameter("begin"));
				s.end = Long.parseLong(uri.getQueryParameter("end"));
			} else {
				s.begin = System.currentTimeMillis() / 1000;
			}
		} else {
			return 0;
		}
		s.current = s.begin;
		s.status = STATUS_PLAYING;
		if (s.end >= 0) {
			listener.onFileTime(index, new Time((int) s.begin), new Time((int) s.end));
		}
		ticker.removeCallbacksAndMessages(s);
		tick(index, s);
		invalidate();
		return 1;
	}

	private void tick(final int index, final Slot s) {
		ticker.postAtTime(new Runnable() {
			@Override
			public void run() {
				if (s.status == STATUS_STOPPED) {
					return;
				}
				if (s.status == STATUS_PLAYING) {
					s.current++;
					listener.onPlayerTime(index, new Time((int) s.current), 0);
					invalidate();
					if (s.end >= 0 && s.current >= s.end) {
						stop(index);
						listener.onPlayFinished(index);
						return;
					}
				}
				tick(index, s);
			}
		}, s, android.os.SystemClock.uptimeMillis() + 1000);
	}

	public void stop(int index) {
		Slot s = slot(index);
		if (s.recordPath != null) {
			stopRecord(index);
		}
		s.status = STATUS_STOPPED;
		s.audio = false;
		ticker.removeCallbacksAndMessages(s);
		invalidate();
	}

	public void pause(int index) {
		Slot s = slot(index);
		if (s.status == STATUS_PLAYING) {
			s.status = STATUS_PAUSED;
			invalidate();
		}
	}

	public void resume(int index) {
		Slot s = slot(index);
		if (s.status == STATUS_PAUSED) {
			s.status = STATUS_PLAYING;
			invalidate();
		}
	}

	public int getPlayerStatus(int index) {
		return slot(index).status;
	}

	public void seek(int index, Time time) {
		Slot s = slot(index);
		long t = Math.max(time.toSeconds(), s.begin);
		s.current = s.end >= 0 ? Math.min(t, s.end) : t;
		invalidate();
	}

	public void enableEZoom(int index) {
	}

	/** Writes the current picture as a JPEG file. @return 1 when written */
	public int snapShot(int index, String path) {
		if (slot(index).status == STATUS_STOPPED) {
			return 0;
		}
		int w = getWidth() > 0 ? getWidth() : 352;
		int h = getHeight() > 0 ? getHeight() : 288;
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		drawFrame(new Canvas(bmp), w, h);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
			return 1;
		} catch (IOException e) {
			return 0;
		} finally {
			close(out);
		}
	}

	public int playAudio(int index) {
		Slot s = slot(index);
		if (s.status == STATUS_STOPPED) {
			return 0;
		}
		s.audio = true;
		invalidate();
		return 1;
	}

	public int stopAudio(int index) {
		slot(index).audio = false;
		invalidate();
		return 1;
	}

	public boolean isAudioOn(int index) {
		return slot(index).audio;
	}

	/** Starts writing a recording of what the slot plays. @return 1 when started */
	public int startRecord(int index, String path) {
		Slot s = slot(index);
		if (s.status == STATUS_STOPPED || s.recordPath != null) {
			return 0;
		}
		FileWriter w = null;
		try {
			w = new FileWriter(path);
			w.write("MMREC\nsource=" + s.camera.getSource() + "\nbegin=" + s.current + "\n");
			s.recordPath = path;
			invalidate();
			return 1;
		} catch (IOException e) {
			return 0;
		} finally {
			close(w);
		}
	}

	/** @return 1 when a recording was finished */
	public int stopRecord(int index) {
		Slot s = slot(index);
		if (s.recordPath == null) {
			return 0;
		}
		FileWriter w = null;
		try {
			w = new FileWriter(s.recordPath, true);
			w.write("end=" + s.current + "\n");
			return 1;
		} catch (IOException e) {
			return 0;
		} finally {
			close(w);
			s.recordPath = null;
			invalidate();
		}
	}

	/** Opens the talk (voice) channel at the given address. @return 1 when open */
	public int startTalk(int index, String url) {
		if (url == null || !url.startsWith("rtsp://")) {
			return 0;
		}
		slot(index).talking = true;
		invalidate();
		return 1;
	}

	public int stopTalk(int index) {
		slot(index).talking = false;
		invalidate();
		return 1;
	}

	public String getSource(int index) {
		Slot s = slot(index);
		return s.camera == null ? null : s.camera.getSource();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawFrame(canvas, getWidth(), getHeight());
	}

	private void drawFrame(Canvas canvas, int w, int h) {
		Slot s = slot(0);
		canvas.drawColor(Color.BLACK);
		paint.setColor(Color.WHITE);
		paint.setTextSize(Math.max(12, h / 16));
		String state = s.status == STATUS_PLAYING ? "播放中" : s.status == STATUS_PAUSED ? "已暂停" : "已停止";
		String[] lines = { s.camera == null ? "" : s.camera.getSource(),
				s.status == STATUS_STOPPED ? "" : new Time((int) s.current).getFormatString("yyyy-MM-dd HH:mm:ss"),
				state + (s.audio ? " 声音" : "") + (s.recordPath != null ? " 录像中" : "") + (s.talking ? " 对讲中" : "") };
		for (int i = 0; i < lines.length; i++) {
			canvas.drawText(lines[i], 8, (i + 1) * paint.getTextSize() * 1.5f, paint);
		}
	}

	private static Map<String, String> readRecording(String path) {
		File f = new File(path);
		if (!f.isFile()) {
			return null;
		}
		Map<String, String> rec = new HashMap<String, String>();
		BufferedReader r = null;
		try {
			r = new BufferedReader(new FileReader(f));
			if (!"MMREC".equals(r.readLine())) {
				return rec;
			}
			String line;
			while ((line = r.readLine()) != null) {
				int eq = line.indexOf('=');
				if (eq > 0) {
					rec.put(line.substring(0, eq), line.substring(eq + 1));
				}
			}
			return rec;
		} catch (IOException e) {
			return null;
		} finally {
			close(r);
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
}
