/*
 * Builds a new FragmentText or FragmentVideo for a matching tag and returns null for any other
 * tag.
 */
package com.jaldaria.community;

import android.util.Log;

public class FragmentFactory {

	public static BaseFragment getFragmentByTag(String tag) {

		Log.d("FragmentFactory", "new " + tag);
		
		if (tag.equals(FragmentText.FRAGMENT_TAG)) {
			return new FragmentText();
		}else if (tag.equals(FragmentVideo.FRAGMENT_TAG)) {
			return new FragmentVideo();
		}
		else {
			return null;
		}
	}
}
