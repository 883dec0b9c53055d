/*
 * Asks for the install-packages permission on Android O and later, reports the outcome through a
 * static callback, and then finishes. On older versions it finishes at once without calling the
 * callback. If the first request is granted, onPermissionGranted is called. If it is refused, a
 * dialog either opens the system unknown-sources settings page for this package or reports the
 * denial. The settings page comes back to onActivityResult, which checks canRequestPackageInstalls
 * and reports either grant or denial. permissionCallback is read only when a result arrives, so it
 * must be set before the activity starts, and onDestroy sets it back to null.
 */
package com.fenrevik.pmpspread.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import com.fenrevik.pmpspread.R;
import com.fenrevik.pmpspread.view.InstallPermissionCallback;

/**
 * 告诉用户某些原因必须要申请安装包权限
 */
public class AndroidOPermissionActivity extends Activity {

    /**
     * Kept as a field so the button listeners can dismiss the dialog they belong to.
     */
    private AlertDialog dialog;

    /**
     * This field is static, so it is shared across instances and outlives any one of them, and
     * every use checks it for null first.
     */
    public static InstallPermissionCallback permissionCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Request code 1 is the value onRequestPermissionsResult checks for.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, 1);
        } else {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // An empty result array, which happens when the request is interrupted, counts as a
            // refusal just like an explicit denial.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showPermissionDialog();
            } else {
                // finish() sits inside the null check, so with no callback set the activity stays
                // open after a grant.
                if (permissionCallback != null) {
                    permissionCallback.onPermissionGranted();
                    finish();
                }
            }
        }
    }

    /**
     * 显示提示选择去开启权限还是退出
     */
    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_name);
        builder.setMessage(R.string.permission_notify);
        builder.setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 跳转到手机系统开启当前应用的安装权限页面
                openInstallSettings();
                // The activity stays open after the dialog is dismissed, so it can receive the
                // settings page's result in onActivityResult.
                AndroidOPermissionActivity.this.dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (permissionCallback != null) {
                    permissionCallback.onPermissionDenied();
                }

                AndroidOPermissionActivity.this.dialog.dismiss();
                finish();
            }
        });
        dialog = builder.create();
        dialog.show();
    }

    /**
     * 打开安装权限设置界面
     */
    private void openInstallSettings() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                Uri.parse("package:" + getPackageName()));
        // Request code 1 is checked in onActivityResult. The settings screen's result code is
        // ignored there, and only the current permission state is used.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code also falls into the denial branch, so a grant needs both request
        // code 1 and installs being allowed.
        if (requestCode == 1 && getPackageManager().canRequestPackageInstalls()) {
            if (permissionCallback != null) {
                permissionCallback.onPermissionGranted();
            }
        } else {
            if (permissionCallback != null) {
                permissionCallback.onPermissionDenied();
            }
        }

        // Runs on both the grant and the denial path.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference so it does not hold on to the caller after this screen is
        // gone.
        permissionCallback = null;
    }
}
