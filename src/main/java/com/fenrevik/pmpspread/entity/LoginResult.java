package com.fenrevik.pmpspread.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 登录结果: the "data" of token/checkLogin, and the bare content of the local login_*.json assets.
 */
public class LoginResult {

    @SerializedName(value = "id", alternate = {"user_id", "userId"})
    private int id;
    private String token;
    @SerializedName(value = "project_id", alternate = "projectId")
    private int projectId;
    @SerializedName(value = "role_id", alternate = "roleId")
    private int roleId;
    @SerializedName(value = "role_name", alternate = "roleName")
    private String roleName;
    @SerializedName(value = "factory_id", alternate = "factoryId")
    private int factoryId;
    @SerializedName(value = "has_switch_permission", alternate = "hasSwitchPermission")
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

    @Override
    public String toString() {
        return "LoginResult{" +
                "id=" + id +
                ", token='" + token + '\'' +
                ", projectId=" + projectId +
                ", roleId=" + roleId +
                ", roleName='" + roleName + '\'' +
                ", factoryId=" + factoryId +
                ", hasSwitchPermission=" + hasSwitchPermission +
                '}';
    }
}
