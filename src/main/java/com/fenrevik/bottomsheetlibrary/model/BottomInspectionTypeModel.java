/*
 * An immutable pair of an integer id and a display name for one inspection type.
 */
package com.fenrevik.bottomsheetlibrary.model;

/**
 * 巡检类型
 */
public class BottomInspectionTypeModel {
    private int id;
    private String name;

    public BottomInspectionTypeModel(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
