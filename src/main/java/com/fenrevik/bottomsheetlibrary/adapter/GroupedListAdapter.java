/*
 * Turns a list of GroupEntity into the rows of a GroupedRecyclerViewAdapter: every group shows one
 * header row with its header text, followed by one row per child with the child's name, and no
 * footer row. Counts and bound text are read from the held list at each call, so the list passed
 * in is the data source for every position.
 */
package com.fenrevik.bottomsheetlibrary.adapter;

import android.content.Context;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.fenrevik.bottomsheetlibrary.ResIds;
import com.fenrevik.bottomsheetlibrary.entity.GroupEntity;

import java.util.ArrayList;

/**
 * 分组列表：每组一个组头和若干子项，没有组尾
 */
public class GroupedListAdapter extends GroupedRecyclerViewAdapter {

    private ArrayList<GroupEntity> groups;

    public GroupedListAdapter(Context context, ArrayList<GroupEntity> groups) {
        super(context);
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose children list is null counts as empty and shows only its header row.
        return groups.get(groupPosition).getChildren() == null ? 0 : groups.get(groupPosition).getChildren().size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        // viewType is ignored, so all headers share one layout; the same holds for the child rows.
        return ResIds.Layout.bottom_sheet_group_header;
    }

    /**
     * Never inflated, since no group has a footer.
     */
    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return ResIds.Layout.bottom_sheet_group_child;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        holder.setText(ResIds.Id.bsp_group_header, groups.get(groupPosition).getHeader());
    }

    /**
     * Left empty because hasFooter returns false for every group.
     */
    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        holder.setText(ResIds.Id.bsp_group_child, groups.get(groupPosition).getChildren().get(childPosition).getName());
    }
}
