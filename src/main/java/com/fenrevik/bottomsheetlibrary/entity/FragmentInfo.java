/*
 * Pairs a ready-made page fragment with its tab title; BottomSheetAdapter returns both by
 * position, so the same fragment instance serves that page.
 */
package com.fenrevik.bottomsheetlibrary.entity;

import android.support.v4.app.Fragment;

/**
 * 一个 tab 页：页面 Fragment 与其标题
 */
public class FragmentInfo {
    private Fragment fragment;
    private String title;

    public FragmentInfo(Fragment fragment, String title) {
        this.fragment = fragment;
        this.title = title;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public String getTitle() {
        return title;
    }
}
