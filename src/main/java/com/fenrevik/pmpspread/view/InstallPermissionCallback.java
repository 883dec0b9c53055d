/*
 * Reports whether the app may install packages: granted or denied.
 */
package com.fenrevik.pmpspread.view;

public interface InstallPermissionCallback {
    /**
     * 已获得安装权限
     */
    void onPermissionGranted();

    /**
     * 未获得安装权限
     */
    void onPermissionDenied();
}
