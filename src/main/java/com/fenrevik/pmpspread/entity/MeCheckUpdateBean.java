package com.fenrevik.pmpspread.entity;

/**
 * Result of the app update check (version/appupdate). is_latest is 1 when a newer version is
 * online and 2 when the installed one is the latest; is_force is 1 for an optional update and 2
 * for a single-button one.
 */
public class MeCheckUpdateBean {

    private int is_latest;
    private int is_force;
    private String description;
    private String download_url;

    public int getIs_latest() {
        return is_latest;
    }

    public int getIs_force() {
        return is_force;
    }

    public String getDescription() {
        return description;
    }

    public String getDownload_url() {
        return download_url;
    }
}
