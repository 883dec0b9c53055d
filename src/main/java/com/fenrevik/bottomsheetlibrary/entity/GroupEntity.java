/*
 * An immutable group of the grouped list: an id, header text, footer text and a list of
 * ChildEntity. GroupedListAdapter shows the header and the children's names and treats a null
 * children list as empty.
 */
package com.fenrevik.bottomsheetlibrary.entity;

import java.util.ArrayList;

/**
 * 分组列表中的一组：组头、组尾和子项列表
 */
public class GroupEntity {
    private int id;
    private String header;
    private String footer;
    private ArrayList<ChildEntity> children;

    public GroupEntity(int id, String header, String footer, ArrayList<ChildEntity> children) {
        this.id = id;
        this.header = header;
        this.footer = footer;
        this.children = children;
    }

    public int getId() {
        return id;
    }

    public String getHeader() {
        return header;
    }

    public ArrayList<ChildEntity> getChildren() {
        return children;
    }
}
