/*
 * Gson fills these fields from the JSON, using the snake_case keys given by @SerializedName where
 * they differ from the field names; id and token match their keys as written.
 */
package com.fenrevik.pmpspread.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 登录结果: the "data" of token/checkLogin, and the bare content of the local login_*.json assets.
 */
public class LoginResult {

    private int id;
    private String token;
    @SerializedName("project_id")
    private int projectId;
    @SerializedName("role_id")
    private int roleId;
    @SerializedName("role_name")
    private String roleName;
    @SerializedName("factory_id")
    private int factoryId;
    /**
     * The flag is false when the key is absent, because Gson leaves a missing boolean at its
     * default.
     */
    @SerializedName("has_switch_permission")
    private boolean hasSwitchPermission;

    public int getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public int getProjectId() {
        return projectId;
    }

    public int getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getFactoryId() {
        return factoryId;
    }

    public boolean isHasSwitchPermission() {
        return hasSwitchPermission;
    }
}
