/*
 * A lazily built tab page. It reads its name and position from the fragment arguments, shows the
 * name, and swaps the spinner for the text through a queued handler message. Removing that message
 * on teardown keeps the handler from touching views that no longer exist.
 */
package com.jaldaria.community.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaldaria.common.fragment.LazyFragment;
import com.jaldaria.community.R;

public class LeaderLayerFragment extends LazyFragment{

	public static final String INTENT_STRING_TABNAME = "intent_String_tabName";
	public static final String INTENT_INT_POSITION = "intent_int_position";

	/**
	 * Any message that reaches this handler, whatever its what value, shows the text and hides the
	 * progress bar. It runs on the main looper after onCreateViewLazy returns.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			textView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
		}
	};
	
	private String tabName;
	private int position;
	
	private ProgressBar progressBar;
	private TextView textView;

	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState); 
		// Needs arguments to be set before the view is built. A missing name shows empty text; a
		// missing position defaults to 0.
		tabName = getArguments().getString(INTENT_STRING_TABNAME);
		position = getArguments().getInt(INTENT_INT_POSITION);
		
		setContentView(R.layout.fragment_document_flow_item);
		progressBar = (ProgressBar) findViewById(R.id.fragment_mainTab_item_progressBar);
		textView = (TextView) findViewById(R.id.fragment_mainTab_item_textView);
		textView.setText(tabName);
		// Posting instead of toggling directly defers the swap until the current layout pass has
		// finished.
		handler.sendEmptyMessage(1);
	}

	@Override
	protected void onDestroyViewLazy() {
		super.onDestroyViewLazy();
		// Drops the pending message with what 1, so the handler cannot run against views that have
		// been torn down.
		handler.removeMessages(1);
	}

	
}
