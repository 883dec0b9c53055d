/*
 * Base for the pages of the bottom sheet: a subclass supplies a layout id, and onCreateView
 * inflates it.
 */
package com.fenrevik.bottomsheetlibrary.date;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 底部弹框中一页选择器的基类，页面布局由 getLayoutId 给出
 */
public abstract class BottomSheetPickerFragment extends Fragment {

    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the host container adds the returned view itself.
        return inflater.inflate(getLayoutId(), container, false);
    }
}
