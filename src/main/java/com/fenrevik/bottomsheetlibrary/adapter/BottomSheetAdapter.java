/*
 * Feeds a ViewPager from a caller-built list of FragmentInfo entries: each position returns the
 * fragment and title stored at that index, and the page count is the list's size at the time of
 * the call.
 */
package com.fenrevik.bottomsheetlibrary.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.fenrevik.bottomsheetlibrary.entity.FragmentInfo;

import java.util.ArrayList;

/**
 * 底部弹框中 ViewPager 的适配器，页面实例由调用方创建并一直保留
 */
public class BottomSheetAdapter extends FragmentPagerAdapter {

    private ArrayList<FragmentInfo> fragments;

    public BottomSheetAdapter(FragmentManager fm, ArrayList<FragmentInfo> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when its manager holds no fragment for the
        // position, so the stored instance is handed over once and then reused.
        return fragments.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getTitle();
    }
}
