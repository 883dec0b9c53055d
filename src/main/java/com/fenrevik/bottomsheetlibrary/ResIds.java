/*
 * Maps the resource ids used by the library code onto the host app's R constants, grouped by kind
 * in nested classes. Library classes such as DatePickerFragment and GroupedListAdapter read these
 * fields rather than R, so pointing the library at other resources means changing only this
 * mapping. Each field is copied from R when its nested class is first loaded.
 */
package com.fenrevik.bottomsheetlibrary;

import com.fenrevik.pmpspread.R;

/**
 * 底部弹框库使用的资源 id，对应应用的 R
 */
public final class ResIds {

    /**
     * Holds only static fields, so the private constructor blocks instances.
     */
    private ResIds() {
    }

    /**
     * Layouts inflated by the library code, for example the month calendar page and the two row
     * types of the grouped list.
     */
    public static final class Layout {
        public static final int bottom_sheet_tab_layout = R.layout.bottom_sheet_tab_layout;
        public static final int bottom_sheet_date_picker = R.layout.bottom_sheet_date_picker;
        public static final int bottom_sheet_group_header = R.layout.bottom_sheet_group_header;
        public static final int bottom_sheet_group_child = R.layout.bottom_sheet_group_child;
        public static final int group_employee_layout = R.layout.group_employee_layout;
    }

    public static final class Id {
        public static final int dialog_viewpagertab = R.id.dialog_viewpagertab;
        public static final int dialog_viewpagertab_layout = R.id.dialog_viewpagertab_layout;
        public static final int fill_area = R.id.fill_area;
        public static final int dialog_viewpager = R.id.dialog_viewpager;
        public static final int bsp_done = R.id.bsp_done;
        public static final int bsp_month_title = R.id.bsp_month_title;
        public static final int bsp_prev_month = R.id.bsp_prev_month;
        public static final int bsp_next_month = R.id.bsp_next_month;
        public static final int bsp_month_pager = R.id.bsp_month_pager;
        public static final int bsp_group_header = R.id.bsp_group_header;
        public static final int bsp_group_child = R.id.bsp_group_child;
        public static final int rv_list = R.id.rv_list;
    }

    public static final class Strings {
        public static final int start_date = R.string.start_date;
        public static final int end_date = R.string.end_date;
        public static final int bottom_inspection_type = R.string.bottom_inspection_type;
        public static final int employee = R.string.employee;
        public static final int dialog_time = R.string.dialog_time;
    }
}
