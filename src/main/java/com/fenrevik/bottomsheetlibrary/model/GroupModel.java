/*
 * Keeps one shared instance that holds the employee group list and the inspection type list shown
 * by the picker tabs, along with two flags that ask for a leading "所有" entry. getGroupList inserts
 * the group entries once per setGroupList call. getGroups and getTypes copy the stored lists into
 * GroupEntity and ChildEntity rows for the grouped adapters. Set the flag before the first
 * getGroupList after setGroupList, because changing it later has no effect until the next
 * setGroupList.
 */
package com.fenrevik.bottomsheetlibrary.model;

import com.fenrevik.bottomsheetlibrary.entity.ChildEntity;
import com.fenrevik.bottomsheetlibrary.entity.GroupEmployeeModel;
import com.fenrevik.bottomsheetlibrary.entity.GroupEntity;

import java.util.ArrayList;
import java.util.List;

public class GroupModel {
    private static GroupModel model = new GroupModel();

    private List<GroupEmployeeModel> groupList = new ArrayList<>();

    private List<BottomInspectionTypeModel> typeList = new ArrayList<>();

    private boolean hasAllItem = false;

    private boolean typeHasAllItem = false;

    /**
     * False until getGroupList has inserted the "所有" entries into the current list; setGroupList
     * clears it.
     */
    private boolean hasUpdate;

    private GroupModel() {}

    public static GroupModel getInstance() {
        return model;
    }

    /**
     * 判断列表中是否包含"所有"这个项目
     *
     * @return true 包含 "所有"项, false 不包含
     */
    public boolean isHasAllItem() {
        return hasAllItem;
    }

    /**
     * 设置列表中是否需要包含"所有"这个项目
     *
     * @param hasAllItem true 包含 "所有"项，false 不包含
     */
    public void setHasAllItem(boolean hasAllItem) {
        this.hasAllItem = hasAllItem;
    }

    /**
     * 判断巡检类型中是否包含"所有"这个项目
     *
     * @return true 包含 "所有"项, false 不包含
     */
    public boolean isTypeHasAllItem() {
        return typeHasAllItem;
    }

    /**
     * 设置巡检类型中是否需要包含"所有"这个项目
     *
     * @param hasAllItem true 包含 "所有"项，false 不包含
     */
    public void setTypeHasAllItem(boolean hasAllItem) {
        this.typeHasAllItem = hasAllItem;
    }

    public List<GroupEmployeeModel> getGroupList() {
        // The entries go into the list object that was handed to setGroupList, so the caller's
        // list changes too, and a list that already holds them gets them again.
        if (!hasUpdate) {
            addAllItems();
            hasUpdate = true;
        }
        return groupList;
    }

    public void setGroupList(List<GroupEmployeeModel> groupList) {
        this.groupList = groupList;
        hasUpdate = false;
    }

    /**
     * With the flag on, groups A and B become [班组 holding only 所有, A with 所有 first, B with 所有
     * first], and every added entry has id 0. The loop starts at 1 so the new first group is
     * skipped.
     */
    private void addAllItems() {
        if (isHasAllItem()) {
            // 在group列表中添加一个所有项目
            int gid = 0;
            String gname = "班组";
            List<GroupEmployeeModel.ListBean> list = new ArrayList<>();
            list.add(new GroupEmployeeModel.ListBean(0, "所有"));
            GroupEmployeeModel data = new GroupEmployeeModel(gid, gname, list);
            groupList.add(0, data);
            // 在每个group组内的列表中添加一个所有项目
            for (int i = 1; i < groupList.size(); i++) {
                groupList.get(i).getList().add(0, new GroupEmployeeModel.ListBean(0, "所有"));
            }
        }
    }

    public List<BottomInspectionTypeModel> getTypeList() {
        return typeList;
    }

    public void setTypeList(List<BottomInspectionTypeModel> typeList) {
        this.typeList = typeList;
    }

    /**
     * 获取班组列表转化为GroupEntity对象
     * @return ArrayList<GroupEntity>
     */
    public ArrayList<GroupEntity> getGroups() {
        // Reads groupList directly, so the "所有" entries appear here only if getGroupList has run
        // since the last setGroupList.
        ArrayList<GroupEntity> groups = new ArrayList<>();
        for (int i = 0; i < groupList.size(); i++) {
            ArrayList<ChildEntity> children = new ArrayList<>();
            for (int j = 0; j < groupList.get(i).getList().size();j++) {
                children.add(
                        new ChildEntity(groupList.get(i).getList().get(j).getUname(),groupList.get(i).getList().get(j).getUid())
                );
            }
            groups.add(
                    new GroupEntity(groupList.get(i).getGid(),groupList.get(i).getGname(),"",children)
            );
        }
        return  groups;
    }

    /**
     * 获取巡检类型列表
     */
    public ArrayList<GroupEntity> getTypes() {
        ArrayList<GroupEntity> groups = new ArrayList<>();
        // With the flag on and types A (id 3) and B (id 7), the single group holds 所有 (0), A (3)
        // and B (7).
        ArrayList<ChildEntity> children = new ArrayList<>();
        if (isTypeHasAllItem()) {
            children.add(new ChildEntity("所有", 0));
        }

        List<BottomInspectionTypeModel> list = getTypeList();
        for (int i = 0; i < list.size(); i++) {
            children.add(new ChildEntity(list.get(i).getName(), list.get(i).getId()));
        }
        groups.add(
                new GroupEntity(0,"巡检类型","",children)
        );
        return groups;
    }
}
