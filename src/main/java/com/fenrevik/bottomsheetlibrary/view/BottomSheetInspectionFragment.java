/*
 * Shows the inspection types from the shared GroupModel as a single group in a grid with four
 * columns, reusing the employee layout. When a type is tapped, it posts an event with code 102.
 * The type list is read once, when the view is created.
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

public class BottomSheetInspectionFragment extends BottomSheetPickerFragment {
    private GroupedListAdapter adapter;

    private RecyclerView recyclerView;

    private ArrayList<GroupEntity> groups;

    @Override
    protected int getLayoutId() {
        return ResIds.Layout.group_employee_layout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(ResIds.Id.rv_list);

        // getTypes always returns exactly one group, so groupPosition in the click handler is
        // always 0.
        groups = GroupModel.getInstance().getTypes();

        adapter = new GroupedListAdapter(getActivity(), groups);
        //创建一个GridLayoutManager对象
        GroupedGridLayoutManager gridLayoutManager = new GroupedGridLayoutManager(getActivity(), 4,
                adapter);

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);

        adapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter groupedAdapter, BaseViewHolder holder, int groupPosition, int childPosition) {
                // 点击了孩子Child , e.g. 选择了某项
                Map<String, Integer> map = new HashMap<>(2);
                // gid holds the group's position rather than its id; both are 0 here, because
                // getTypes builds its one group with id 0 at position 0. id is the value getTypes
                // passed as the ChildEntity's second argument, read back through getUid: the
                // type's id, or 0 for "所有".
                map.put("gid", groupPosition);
                map.put("id", groups.get(groupPosition).getChildren().get(childPosition).getUid());
                // 102: 选择了巡检类型
                EventBusHelper.post(new EventMessage(102, map));
            }
        });
    }
}
