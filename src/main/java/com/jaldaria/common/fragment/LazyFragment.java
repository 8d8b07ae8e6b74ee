package com.jaldaria.common.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 子类在 onCreateViewLazy 中用 setContentView 建立界面
 */
public class LazyFragment extends Fragment {
	private FrameLayout rootLayout;
	private LayoutInflater inflater;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		rootLayout = new FrameLayout(inflater.getContext());
		onCreateViewLazy(savedInstanceState);
		return rootLayout;
	}

	@Override
	public void onDestroyView() {
		onDestroyViewLazy();
		super.onDestroyView();
	}

	protected void onCreateViewLazy(Bundle savedInstanceState) {
	}

	protected void onDestroyViewLazy() {
	}

	public void setContentView(int layoutResID) {
		inflater.inflate(layoutResID, rootLayout, true);
	}

	public View findViewById(int id) {
		return rootLayout.findViewById(id);
	}
}
