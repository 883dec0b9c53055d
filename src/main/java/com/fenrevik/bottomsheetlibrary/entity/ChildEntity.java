/*
 * An immutable child row of the grouped list: a display name, which GroupedListAdapter shows, and
 * an integer uid.
 */
package com.fenrevik.bottomsheetlibrary.entity;

/**
 * 分组列表中的子项
 */
public class ChildEntity {
    private String name;
    private int uid;

    public ChildEntity(String name, int uid) {
        this.name = name;
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public int getUid() {
        return uid;
    }
}
