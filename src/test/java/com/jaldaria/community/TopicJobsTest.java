/*
 * Covers the topic-study menu with its text and video tabs, the study-video list and its player,
 * and the video list's load-more footer. Each test reaches its screen from the menu, or starts it
 * with extras, then checks the rows, the intent a row opens and, for the player, the seek bar and
 * the time labels. Rows added to the store are removed again in finally, so other tests see the
 * seeded data.
 */
package com.jaldaria.community;

import static com.jaldaria.community.InfoJobsTest.home;
import static com.jaldaria.community.InfoJobsTest.open;
import static com.jaldaria.community.InfoJobsTest.rows;
import static com.jaldaria.community.InfoJobsTest.waitRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.SeekBar;

import com.jaldaria.community.entity.Video;
import com.jaldaria.community.video.EduMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import backend.BackendServer;

/** Topic study (two tabs) and study videos (list and player). */
public class TopicJobsTest extends TestBase {

	@Test
	public void j14_topicTabsListTextsAndVideos() throws Exception {
		JCDJMenuActivity jcdj = home(R.id.jcdj, JCDJMenuActivity.class);
		click(jcdj, R.id.djyd);
		ZTXXMenuActivity topic = follow(jcdj, ZTXXMenuActivity.class);
		// The two tabs are labelled in the fixed order text, then role models.
		assertEquals("文字介绍", text(topic, R.id.tab_iv_0));
		assertEquals("模范风采", text(topic, R.id.tab_iv_1));

		ListView texts = (ListView) topic.findViewById(R.id.publicList);
		waitRows(texts, 1);
		assertEquals("两学一做学习资料", ((Video) rows(texts).getItem(0)).getTitle());
		// The videos list is read only after its tab is clicked.
		click(topic, R.id.tab_iv_1);
		ListView videos = (ListView) topic.findViewById(R.id.videoList);
		waitRows(videos, 1);
		assertEquals("两学一做视频", ((Video) rows(videos).getItem(0)).getTitle());

		// The text row starts PublicDetailActivity, which follow takes off the queue. The video
		// row's intent is then the next started activity and must target EduMediaPlayer.
		open(texts, 0);
		PublicDetailActivity detail = follow(topic, PublicDetailActivity.class);
		assertEquals("两学一做学习资料", detail.getIntent().getSerializableExtra("contentTitle"));
		open(videos, 0);
		Intent play = shadowOf(topic).getNextStartedActivity();
		assertEquals(EduMediaPlayer.class.getName(), play.getComponent().getClassName());
		assertTrue(((String) play.getSerializableExtra("videoPath")).endsWith("study2.mp4"));
	}

	@Test
	public void j15_studyVideoPlaysWithJoinedSeekBar() throws Exception {
		JCDJMenuActivity jcdj = home(R.id.jcdj, JCDJMenuActivity.class);
		click(jcdj, R.id.spzxxx);
		VideoPlayerActivity list = follow(jcdj, VideoPlayerActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.videoList);
		waitRows(lv, 2);
		open(lv, 0);
		Intent play = shadowOf(list).getNextStartedActivity();
		String path = (String) play.getSerializableExtra("videoPath");
		assertTrue(path.endsWith("/study1.mp4"));
		// Robolectric's media player needs info registered for the path before playback. A
		// duration of 65000 ms shows as 01:05 and becomes the seek bar maximum.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(65000, 0));

		EduMediaPlayer player = start(EduMediaPlayer.class, play);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("党课视频：不忘初心", text(player, R.id.title));
		assertEquals("01:05", text(player, R.id.activity_edumedia_text_length));
		SeekBar bar = (SeekBar) player.findViewById(R.id.activity_edumedia_seekbar);
		assertEquals(65000, bar.getMax());

		// Calls the listener directly as if the user dragged to 30000 ms. After two seconds of
		// looper time the bar and the elapsed label must have caught up, so the label starts with
		// 00:3.
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 30000, true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(bar.getProgress() >= 30000);
		assertTrue(text(player, R.id.activity_edumedia_text_time).startsWith("00:3"));
	}

	@Test
	public void videoListLoadMoreShowsTheNextPage() throws Exception {
		// Adds 21 learning rows matching the list's type filters, so the list has more than one
		// page. The test expects 20 rows at first and 23 after the footer click.
		List<Map<String, String>> added = new ArrayList<Map<String, String>>();
		InfoJobsTest.addRows(added, "learning", 21, "firstType", "1", "secondType", "2", "thirdType", "1", "title", "党课#",
				"overview", "党课", "content", "<p>党课</p>", "videoTitle", "党课", "videoPatch", "study1.mp4",
				"createDateTime", "2026-12-01 08:00:00", "icon", "无");
		try {
			VideoPlayerActivity list = start(VideoPlayerActivity.class, InfoJobsTest.extras("firstType", "1", "secondType", "2",
					"title", "视频在线学习"));
			ListView lv = (ListView) list.findViewById(R.id.videoList);
			waitRows(lv, 20);
			click(list, R.id.xlistview_footer_content);
			waitRows(lv, 23);
		} finally {
			// Runs even when a wait times out, so the added rows never reach other tests.
			BackendServer.store().rows("learning").removeAll(added);
		}
	}
}
