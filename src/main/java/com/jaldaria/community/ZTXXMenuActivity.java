/*
 * Shows two tab pages in a ViewPager, the fragments registered under FragmentText.FRAGMENT_TAG and
 * FragmentVideo.FRAGMENT_TAG, under a title bar that shows the "title" extra. The firstType,
 * secondType and title extras are copied into one Bundle, and every page receives it as its
 * arguments. Tapping a tab label moves the pager, and a page change recolors the labels, so both
 * ways of switching leave the current tab highlighted in blue.
 */
package com.jaldaria.community;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jaldaria.common.share.BaseActivity;

/**
 * 专题学习：文字（FragmentText）和视频（FragmentVideo）两个标签页
 */
public class ZTXXMenuActivity extends BaseActivity {

	/**
	 * Page order: index 0 is the text page and index 1 is the video page, matching tabs[0] and
	 * tabs[1].
	 */
	private static final String[] TAGS = { FragmentText.FRAGMENT_TAG, FragmentVideo.FRAGMENT_TAG };
	private TextView[] tabs = new TextView[2];
	private ViewPager mViewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.ztxx_menu);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_onlyreturn);

		// 标签页按字符串读取类型和标题
		final Bundle args = new Bundle();
		args.putString("firstType", (String) getIntent().getSerializableExtra("firstType"));
		args.putString("secondType", (String) getIntent().getSerializableExtra("secondType"));
		args.putString("title", (String) getIntent().getSerializableExtra("title"));

		TextView txtShow = (TextView) findViewById(R.id.txtShow);
		txtShow.setText(args.getString("title"));
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		tabs[0] = (TextView) findViewById(R.id.tab_iv_0);
		tabs[1] = (TextView) findViewById(R.id.tab_iv_1);
		String word = (String) getIntent().getSerializableExtra("word");
		String video = (String) getIntent().getSerializableExtra("video");
		// 未传标签名时沿用布局中的“文字”“视频”
		if (word != null) {
			tabs[0].setText(word);
		}
		if (video != null) {
			tabs[1].setText(video);
		}

		mViewPager = (ViewPager) findViewById(R.id.lay_content_container);
		mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// FragmentPagerAdapter calls getItem only when the fragment manager holds no
				// fragment for this position yet; each new page gets the same args Bundle.
				BaseFragment fragment = FragmentFactory.getFragmentByTag(TAGS[position]);
				fragment.setArguments(args);
				return fragment;
			}

			@Override
			public int getCount() {
				return TAGS.length;
			}
		});
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		for (int i = 0; i < tabs.length; i++) {
			final int position = i;
			tabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The colors change through onPageSelected, not through this click.
					mViewPager.setCurrentItem(position);
				}
			});
		}
		// Colors the tabs up front, because the pager starts on page 0 and reports no selection
		// for it.
		selectTab(0);
	}

	private void selectTab(int position) {
		for (int i = 0; i < tabs.length; i++) {
			// Example: position 1 paints tabs[1] blue and tabs[0] gray.
			tabs[i].setTextColor(getResources().getColor(i == position ? R.color.blue : R.color.gray));
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
}
