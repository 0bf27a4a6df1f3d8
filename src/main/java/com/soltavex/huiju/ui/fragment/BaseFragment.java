/*
 * Root page fragment whose reset hook is empty, for subclasses to override.
 */
package com.soltavex.huiju.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * 所有页面Fragment根类
 */
public class BaseFragment extends Fragment {

    public void reset() {

    }
}
