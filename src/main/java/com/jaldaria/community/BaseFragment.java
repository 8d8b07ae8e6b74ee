package com.jaldaria.community;

import android.support.v4.app.Fragment;

/**
 * 专题学习各标签页的基类，由FragmentFactory按标签创建
 */
public class BaseFragment extends Fragment {
}
