/*
 * Logs into the monitor from two menu tiles and drives the channel list, the live player and its
 * controls, remote-record and local-file playback, and the video surveillance list. The helpers
 * channelList, channelRows, openChannel, tap and files turn these steps into single calls. Checks
 * read the PlayWindow status and source, the files written under dhDemo in the app's external
 * files dir, and the pan-tilt-zoom commands CloudServer records. One test reuses the recording it
 * makes from the live view as the local file it plays afterwards.
 */
package com.jaldaria.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldaria.common.xlistview.me.maxwin.view.XListView;
import com.jaldaria.community.mediaplay.MediaPlayActivity;
import com.mm.uc.PlayWindow;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import business.Business;
import business.ChannelInfo;
import business.RecordInfo;
import cloud.CloudServer;

/** Monitor login, channel list, live view and its controls, record and file playback, the video surveillance list. */
public class VideoJobsTest extends TestBase {
	/**
	 * The stream the player must be given for the online channel, checked both by the live view
	 * test and by the surveillance list test.
	 */
	private static final String LIVE = "rtsp://127.0.0.1:18554/4K0A1B2C3D/real/0/0";

	/** From a menu tile through the monitor login to the loaded channel list. */
	private SPJKListActivity channelList(Class<? extends Activity> menu, int tile, String title) throws Exception {
		// Every login uses the same value as name and password; the list is returned once at least
		// one channel row exists.
		Activity m = start(menu, null);
		click(m, tile);
		LoginMonitorActivity login = follow(m, LoginMonitorActivity.class);
		assertEquals(title, ((TextView) login.findViewById(R.id.txtShow)).getText().toString());
		type(login, R.id.txtUserName, "test_account_1");
		type(login, R.id.txtPassword, "test_account_1");
		click(login, R.id.btnLogin);
		final SPJKListActivity list = follow(login, SPJKListActivity.class);
		waitFor(() -> !channelRows(list).isEmpty());
		return list;
	}

	/**
	 * Builds a fresh view for every adapter item that is a ChannelInfo and skips other items, so
	 * rows that are off screen are included too.
	 */
	private static List<View> channelRows(Activity list) {
		ListView lv = (ListView) list.findViewById(R.id.listView);
		ListAdapter ad = lv.getAdapter();
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < ad.getCount(); i++) {
			if (ad.getItem(i) instanceof ChannelInfo) {
				rows.add(ad.getView(i, null, lv));
			}
		}
		return rows;
	}

	/**
	 * Joins only the place part of each row; the channel list shows name---status there, and the
	 * surveillance list shows the name alone.
	 */
	private static String rowTexts(Activity list) {
		StringBuilder sb = new StringBuilder();
		for (View row : channelRows(list)) {
			sb.append(texts(row.findViewById(R.id.sur_list_place)));
		}
		return sb.toString();
	}

	/** Taps the "see" icon of the channel row whose text starts with name, and opens the player. */
	private MediaPlayActivity openChannel(SPJKListActivity list, String name) throws Exception {
		// Matches by prefix, so the first row whose text starts with the name is opened.
		for (View row : channelRows(list)) {
			if (texts(row).startsWith(name)) {
				row.findViewById(R.id.sur_list_see).performClick();
				return follow(list, MediaPlayActivity.class);
			}
		}
		throw new AssertionError("no row " + name);
	}

	/**
	 * Looks the control up by tag in the menu bar first and then in the ptz panel, and idles the
	 * looper so its handlers run before the test checks their effect.
	 */
	private static void tap(Activity a, String tag) {
		View v = a.findViewById(R.id.menu).findViewWithTag(tag);
		if (v == null) {
			v = a.findViewById(R.id.imgVi_ptz).findViewWithTag(tag);
		}
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static File[] files(Activity a, final String ext) {
		File[] fs = new File(a.getExternalFilesDir(null), "dhDemo").listFiles((d, n) -> n.endsWith(ext));
		// listFiles returns null while the directory does not exist, so an empty array is returned
		// instead.
		return fs == null ? new File[0] : fs;
	}

	@Test
	public void bothTilesLogInAndListTheUsersChannels() throws Exception {
		SPJKListActivity list = channelList(JCDJMenuActivity.class, R.id.spjd, "视频监督");
		// Three channels in store order, of which only the first is online.
		assertEquals("东门入口---在线\n东门停车场---离线\n仓库---离线\n", rowTexts(list));
		list = channelList(SHZZMenuActivity.class, R.id.afjk, "安防监控");
		assertEquals("东门入口---在线\n东门停车场---离线\n仓库---离线\n", rowTexts(list));
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		// Starts the login screen directly with the account in its extras.
		Intent i = new Intent().putExtra("type", "2").putExtra("username", "test_account_1").putExtra("password", "wrong");
		LoginMonitorActivity login = start(LoginMonitorActivity.class, i);
		click(login, R.id.btnLogin);
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("当前登录用户没有登录权限，请联系管理员", ShadowToast.getTextOfLatestToast());
		// A refused login must leave the user on the login screen.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void liveViewPlaysTheStreamAndItsControlsReachThePlayerAndTheCloud() throws Exception {
		final MediaPlayActivity play = openChannel(channelList(JCDJMenuActivity.class, R.id.spjd, "视频监督"), "东门入口");
		final PlayWindow win = (PlayWindow) play.findViewById(R.id.play_window);
		waitFor(() -> win.getPlayerStatus(0) == PlayWindow.STATUS_PLAYING);
		assertEquals(LIVE, win.getSource(0));
		assertEquals("实时视频", ((TextView) play.findViewById(R.id.txt_title)).getText().toString());

		tap(play, "sound");
		assertTrue(win.isAudioOn(0));
		tap(play, "capture");
		// One capture writes exactly one jpg.
		assertEquals(1, files(play, ".jpg").length);
		tap(play, "record");
		// The first record tap starts recording and the second stops it, leaving one .dav file
		// whose text starts with MMREC and the live source.
		tap(play, "record");
		File[] recs = files(play, ".dav");
		assertEquals(1, recs.length);
		assertTrue(new String(Files.readAllBytes(recs[0].toPath()), "UTF-8").startsWith("MMREC\nsource=" + LIVE));

		// Counted first so the new command is the one at index before.
		int before = CloudServer.ptzCommands().size();
		tap(play, "ptz");
		tap(play, "ptz_up");
		waitFor(() -> CloudServer.ptzCommands().size() > before);
		// The ptz_up command goes to channel 0 of the same device the live stream comes from.
		assertEquals("4K0A1B2C3D/0 H=0.0 V=5.0 Z=1.0", CloudServer.ptzCommands().get(before));

		tap(play, "talk");
		waitFor(() -> "对讲已开启".equals(ShadowToast.getTextOfLatestToast()));

		// On a playing stream the play control pauses it.
		tap(play, "play");
		assertEquals(PlayWindow.STATUS_PAUSED, win.getPlayerStatus(0));
	}

	@Test
	public void offlineChannelOffersReplay() throws Exception {
		MediaPlayActivity play = openChannel(channelList(JCDJMenuActivity.class, R.id.spjd, "视频监督"), "东门停车场");
		final TextView replay = (TextView) play.findViewById(R.id.txt_replay);
		waitFor(() -> replay.getVisibility() == View.VISIBLE);
		// The offline channel fails with error 404, and the screen offers a replay instead of a
		// stream.
		assertEquals("获取视频地址失败，错误码404，点击重新播放", replay.getText().toString());
	}

	@Test
	public void recordAndFileModesPlayWhatTheyAreGiven() throws Exception {
		MediaPlayActivity live = openChannel(channelList(JCDJMenuActivity.class, R.id.spjd, "视频监督"), "东门入口");
		final PlayWindow liveWin = (PlayWindow) live.findViewById(R.id.play_window);
		waitFor(() -> liveWin.getPlayerStatus(0) == PlayWindow.STATUS_PLAYING);
		// Three seconds of looper time pass before recording and five during it, so the recording
		// lasts several seconds; the local file's seek bar maximum is expected to be at least 4.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
		tap(live, "record");
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
		tap(live, "record");
		String file = files(live, ".dav")[0].getAbsolutePath();

		// Remote record: the record list comes from Business.queryRecordList, as a record screen would get it.
		ChannelInfo ch = Business.getInstance().getChannel(live.getIntent().getStringExtra("MEDIA_PLAY_CHANNEL_ID"));
		final List<RecordInfo> recs = new ArrayList<RecordInfo>();
		long now = System.currentTimeMillis();
		// Asks for records from three hours ago (3 * 3600000 ms) to now; the handler collects the
		// list the query posts.
		Business.getInstance().queryRecordList(ch.getUuid(), now - 3 * 3600000L, now, 1, 100, new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				recs.addAll((List<RecordInfo>) msg.obj);
			}
		});
		waitFor(() -> !recs.isEmpty());
		Intent i = new Intent().putExtra(MediaPlayActivity.IS_VIDEO_REMOTE_RECORD, true)
				.putExtra(MediaPlayActivity.MEDIA_PLAY_RECORD_ID, recs.get(0).getId());
		MediaPlayActivity back = start(MediaPlayActivity.class, i);
		final PlayWindow backWin = (PlayWindow) back.findViewById(R.id.play_window);
		waitFor(() -> backWin.getPlayerStatus(0) == PlayWindow.STATUS_PLAYING);
		// The playback source carries the record's start and end in seconds, so both millisecond
		// times are divided by 1000.
		assertEquals("rtsp://127.0.0.1:18554/4K0A1B2C3D/playback/0?begin=" + recs.get(0).getStartTime() / 1000
				+ "&end=" + recs.get(0).getEndTime() / 1000, backWin.getSource(0));

		// Local file: the recording made above.
		i = new Intent().putExtra(MediaPlayActivity.IS_VIDEO_LOCAL_FILE, true)
				.putExtra(MediaPlayActivity.MEDIA_PLAY_BACK_FILE_URL, file);
		MediaPlayActivity local = start(MediaPlayActivity.class, i);
		PlayWindow localWin = (PlayWindow) local.findViewById(R.id.play_window);
		// Local playback starts within setup, so no wait is needed.
		assertEquals(PlayWindow.STATUS_PLAYING, localWin.getPlayerStatus(0));
		assertEquals(file, localWin.getSource(0));
		TextView end = (TextView) local.findViewById(R.id.txt_endTime);
		assertTrue(end.getText().length() > 0);
		int max = ((android.widget.SeekBar) local.findViewById(R.id.playback_seekbar)).getMax();
		assertTrue(max >= 4);
		// the landscape bar, shown after a rotation, has the same range
		assertEquals(max, ((android.widget.SeekBar) local.findViewById(R.id.playback_flow_seekbar)).getMax());
		// The landscape end label shows the same length as the portrait one.
		assertEquals(end.getText().toString(), text(local, R.id.txt_flow_endTime));
	}

	/** Lists the channels, again after a pull to refresh, and a row tap plays that channel. */
	@Test
	public void videoSurveillanceListsTheChannelsAndPlayerDemoOpens() throws Exception {
		// Logs into the monitor through the channel list first; the surveillance screen is then
		// started directly.
		channelList(JCDJMenuActivity.class, R.id.spjd, "视频监督");
		Activity v = start(VideoSurveillanceActivity.class, null);
		assertEquals("视频监控", ((TextView) v.findViewById(R.id.txtShow)).getText().toString());
		final ListView lv = (ListView) v.findViewById(R.id.listView);
		waitFor(() -> !channelRows(v).isEmpty());
		assertEquals("东门入口\n东门停车场\n仓库\n", rowTexts(v));
		// Kept to detect the refresh, which replaces the adapter with a new one.
		final ListAdapter first = lv.getAdapter();
		((XListView) lv).startRefresh();
		waitFor(() -> lv.getAdapter() != first);
		assertEquals("东门入口\n东门停车场\n仓库\n", rowTexts(v));

		// The first data row comes after the headers, so its position is the header count.
		int row = lv.getHeaderViewsCount();
		lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, lv.getAdapter().getItemId(row));
		MediaPlayActivity play = follow(v, MediaPlayActivity.class);
		final PlayWindow win = (PlayWindow) play.findViewById(R.id.play_window);
		waitFor(() -> win.getPlayerStatus(0) == PlayWindow.STATUS_PLAYING);
		assertEquals(LIVE, win.getSource(0));
		// The live player's title is the channel name, unlike the 实时视频 title used when a channel
		// is opened from the channel list.
		assertEquals("东门入口", ((TextView) play.findViewById(R.id.txt_title)).getText().toString());
		Activity d = start(VideoPlayerDemoActivity.class, null);
		assertEquals("视频在线学习", ((TextView) d.findViewById(R.id.txtShow)).getText().toString());
	}
}
