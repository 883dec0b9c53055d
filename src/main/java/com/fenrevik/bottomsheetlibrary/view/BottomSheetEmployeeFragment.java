/*
 * Shows the employee groups from the shared GroupModel as a grouped grid with four columns inside
 * one picker tab. When an employee cell is tapped, it posts an event with code 101 carrying the
 * group id and the employee id. The data is read when the view is created, so model changes made
 * afterwards show only once the view is built again.
 */
package com.fenrevik.bottomsheetlibrary.view;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager;
import com.fenrevik.bottomsheetlibrary.ResIds;
import com.fenrevik.bottomsheetlibrary.util.event.EventBusHelper;
import com.fenrevik.bottomsheetlibrary.util.event.EventMessage;
import com.fenrevik.bottomsheetlibrary.adapter.GroupedListAdapter;
import com.fenrevik.bottomsheetlibrary.date.BottomSheetPickerFragment;
import com.fenrevik.bottomsheetlibrary.entity.GroupEntity;
import com.fenrevik.bottomsheetlibrary.model.GroupModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BottomSheetEmployeeFragment extends BottomSheetPickerFragment {

    private GroupedListAdapter adapter;

    private RecyclerView recyclerView;

    private ArrayList<GroupEntity> groups;


    @Override
    protected int getLayoutId() {
        return ResIds.Layout.group_employee_layout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(ResIds.Id.rv_list);

        // getGroups builds a new list on every call, so this copy stays fixed for the life of the
        // view and is the same object the adapter and the click listener index into.
        groups = GroupModel.getInstance().getGroups();

        adapter = new GroupedListAdapter(getActivity(), groups);
        //创建一个GridLayoutManager对象
        GroupedGridLayoutManager gridLayoutManager = new GroupedGridLayoutManager(getActivity(), 4,
                adapter);

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);

        /*
        编程需要监听点击事件
         */
        adapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter groupedAdapter, BaseViewHolder holder, int groupPosition, int childPosition) {
                // 点击了孩子Child , e.g. 选择了某项
                Map<String, Integer> map = new HashMap<>(2);
                map.put("gid", groups.get(groupPosition).getId());
                map.put("uid", groups.get(groupPosition).getChildren().get(childPosition).getUid());
                // 101: 选择了员工
                EventBusHelper.post(new EventMessage(101, map));
            }
        });
    }
}
