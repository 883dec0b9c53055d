/*
 * Exercises each action of the Me tab end to end. Each test starts the app through SplashActivity
 * with a stored login, taps the Me tab, finds the MeFragment, then drives its rows, its own input
 * and confirm dialogs, and the screens they open. Replies are set per path with answer before the
 * tap that sends the request, and request reads back the form fields the app sent. This lets each
 * test check both what went out and what was shown, stored or posted. The helpers share main and
 * me, which openMeTab sets and every view lookup needs. Permission prompts are answered by
 * replaying the system's request-permissions result into the asking activity.
 */
package com.fenrevik.pmpspread;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrevik.bottomsheetlibrary.util.event.EventBusHelper;
import com.fenrevik.bottomsheetlibrary.util.event.EventMessage;
import com.fenrevik.pmpspread.activity.AndroidOPermissionActivity;
import com.fenrevik.pmpspread.activity.LoginActivity;
import com.fenrevik.pmpspread.activity.MainActivity;
import com.fenrevik.pmpspread.activity.ModifyPwdActivity;
import com.fenrevik.pmpspread.activity.SplashActivity;
import com.fenrevik.pmpspread.fragment.MeFragment;
import com.fenrevik.pmpspread.util.PasswordUtil;
import com.fenrevik.pmpspread.util.PreferenceUtil;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab's jobs, each from the start in server mode against the stand-in server. */
public class MeJobsTest extends AppTest {

    /**
     * The Robolectric application, used to build intents, read resources and preferences, and
     * reach the shadows of system services.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;
    private MeFragment me;

    /** Starts the app with a stored login and opens the Me tab. */
    private void openMeTab() {
        // A stored token lets the splash lead to MainActivity; the logout test shows that with the
        // token cleared it leads to LoginActivity instead.
        storeLogin("tok");
        Host.start(new Intent(app, SplashActivity.class));
        // follow returns the activity that the splash started.
        main = (MainActivity) Host.follow();
        main.findViewById(R.id.rl_home_me).performClick();
        // Idling lets the fragment transaction run, so MeFragment is attached before the search
        // below.
        Host.idle();
        // If no MeFragment is found, me stays null and the first view lookup throws
        // NullPointerException.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) me = (MeFragment) f;
        }
    }

    /**
     * Lookups go through the fragment's own view, so only the Me tab's layout is searched, not the
     * whole activity.
     */
    private View view(int id) {
        return me.getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * Idling after the click lets posted work, requests and the dialogs they open run before the
     * test asserts.
     */
    private void click(int id) {
        view(id).performClick();
        Host.idle();
    }

    /** Waits for the code's own dialog (not the loading spinner) to show and returns it. */
    private Dialog dialog() {
        // Only the latest dialog is checked. If a spinner opens on top of the code's dialog, the
        // wait goes on until a dialog with a confirm button is latest again.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm) != null);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The same et_dialog_desc view is the message of confirm dialogs and the input field of input
     * dialogs, so it is read as a TextView for both.
     */
    private String dialogText(Dialog d) {
        return ((TextView) d.findViewById(R.id.et_dialog_desc)).getText().toString();
    }

    /** Types into an input dialog and taps its confirm button. */
    private void enter(Dialog d, String text) {
        ((EditText) d.findViewById(R.id.et_dialog_desc)).setText(text);
        // The confirm tap comes after setText, so the dialog's handler reads the typed text.
        d.findViewById(R.id.btn_dialog_confirm).performClick();
        Host.idle();
    }

    private void confirm(Dialog d) {
        d.findViewById(R.id.btn_dialog_confirm).performClick();
        Host.idle();
    }

    /** The next request to the path, passing over the other tabs' loads. */
    /** Answers the permission request the activity sent to the system's permission screen, as that screen does. */
    private void answerPermission(Activity activity, int result) {
        // The activity's permission request shows up as a started activity with the
        // REQUEST_PERMISSIONS action. Taking it here removes it from the queue, so the next
        // getNextStartedActivity call sees the screen opened afterwards.
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", ask.getAction());
        String[] perms = ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // Permissions are granted only on a granted answer, so later permission checks in the app
        // agree with the result delivered.
        if (result == PackageManager.PERMISSION_GRANTED) shadowOf(app).grantPermissions(perms);
        // A single result value is added, so the answer covers the first requested permission, the
        // one the tests check.
        Intent data = new Intent(ask).putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;
        // Dispatching under the "@android:requestPermissions:" who makes the activity's
        // onRequestPermissionsResult run, as it would after the system screen closes.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", requestCode, Activity.RESULT_OK, data);
        Host.idle();
    }

    /** Records the events posted on the app's one event bus. */
    public static class BusRecorder {
        final List<Integer> codes = new ArrayList<>();

        @Subscribe
        public void on(EventMessage event) {
            // Codes are kept in arrival order, so a list compare checks both the count and the
            // order of events.
            codes.add(event.getCode());
        }
    }

    @Test
    public void tabShowsVersionStoredPriceAndSwitch() {
        // Both settings are stored before the app starts, so the tab shows them when it is first
        // built.
        PreferenceUtil.getInstance().putString("setting_price", "0.72", true);
        PreferenceUtil.getInstance().putBoolean("setting_auto_update", true, true);
        openMeTab();
        assertEquals("V1.0", text(R.id.tv_cur_version));
        assertEquals("0.72", text(R.id.tv_price));
        assertTrue(((CompoundButton) view(R.id.switchbutton)).isChecked());
    }

    @Test
    public void autoRefreshSwitchStoresTheSettingTheStatusScreensRead() {
        openMeTab();
        // With nothing stored, the tab shows price "1.0" and the switch off.
        assertEquals("1.0", text(R.id.tv_price));
        assertFalse(((CompoundButton) view(R.id.switchbutton)).isChecked());
        // Each click toggles the switch and writes setting_auto_update. The getBoolean defaults
        // are the opposite of the expected value, so the checks fail if nothing was written.
        click(R.id.switchbutton);
        assertTrue(PreferenceUtil.getInstance().getBoolean("setting_auto_update", false));
        click(R.id.switchbutton);
        assertFalse(PreferenceUtil.getInstance().getBoolean("setting_auto_update", true));
    }

    @Test
    public void unitPriceChecksPasswordThenStoresSendsShowsAndPostsEvent() throws Exception {
        // Code 1000 is the success answer for both steps, the password check and the price update.
        answer("user/checkPricePwd", "1000", "null");
        answer("user/updateElecPrice", "1000", "null");
        BusRecorder bus = new BusRecorder();
        // The recorder is registered before the tab opens, so the event from the price change is
        // caught.
        EventBusHelper.register(bus);
        try {
            openMeTab();
            click(R.id.ll_to_price);
            Dialog password = dialog();
            enter(password, "6666");
            // The password goes out as PasswordUtil.encrypt of the typed text in the field pwd.
            assertEquals(PasswordUtil.encrypt("6666"), request("user/checkPricePwd").get("pwd"));
            // The password dialog stays latest while it shows, so dialog() could return it again;
            // waiting for it to close makes the next dialog() find the price dialog.
            Host.waitFor(() -> !password.isShowing());
            Dialog price = dialog();
            assertEquals("请输入电度单价", ((TextView) price.findViewById(R.id.tv_dialog_title)).getText().toString());
            // a lone decimal point is no price: the dialog stays and nothing is stored
            enter(price, ".");
            // The toast is the only sign of the rejected input. The check on the next lines shows
            // the dialog stays open and no price is stored.
            waitForToast("请输入单价");
            assertTrue(price.isShowing());
            // An empty string here means no price was stored.
            assertEquals("", PreferenceUtil.getInstance().getString("setting_price"));
            enter(price, "0.85");
            assertFalse(price.isShowing());
            assertEquals("0.85", text(R.id.tv_price));
            assertEquals("0.85", PreferenceUtil.getInstance().getString("setting_price"));
            // Exactly one event, code 1004, is posted when the price is accepted.
            assertEquals(Collections.singletonList(1004), bus.codes);
            // The price is sent as typed, in the field elec_price.
            assertEquals("0.85", request("user/updateElecPrice").get("elec_price"));
            waitForToast("电度单价修改完成！");
        } finally {
            EventBusHelper.unregister(bus);
        }
    }

    @Test
    public void unitPriceErrorsShowTheCodesMessages() throws Exception {
        openMeTab();
        click(R.id.ll_to_price);
        Dialog password = dialog();
        // An empty password is rejected with a toast before any request is sent.
        enter(password, "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        enter(password, "1234"); // the server does not answer: the request fails
        waitForToast("网络状态差，请后续再试。");
        // Code 2002 gives the wrong-password toast, and the dialog stays for another try.
        answer("user/checkPricePwd", "2002", "null");
        enter(password, "1234");
        waitForToast("密码验证错误，请重试");
        assertTrue(password.isShowing());

        // Here the password check passes but the update answers 1010, which gives the failure
        // toast after the price is entered.
        answer("user/checkPricePwd", "1000", "null");
        answer("user/updateElecPrice", "1010", "null");
        enter(password, "6666");
        Host.waitFor(() -> !password.isShowing());
        Dialog price = dialog();
        // An empty price is rejected with a toast as well.
        enter(price, "");
        assertEquals("请输入单价", ShadowToast.getTextOfLatestToast());
        enter(price, "0.9");
        waitForToast("电度单价修改失败，请重试！");
    }

    @Test
    public void updateCheckOffersTheUpdateDownloadsAndInstallsIt() throws Exception {
        // is_latest 2 leads to the cur_is_latest message; confirming it starts no download, as the
        // request count of 0 shows.
        answer("version/appupdate", "1000", "{\"is_latest\":2,\"is_force\":1}");
        openMeTab();
        click(R.id.ll_check_update);
        // The app sends the field version as "1", while the tab shows V1.0.
        assertEquals("1", request("version/appupdate").get("version"));
        assertEquals(app.getString(R.string.cur_is_latest), dialogText(dialog()));
        confirm(dialog());
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(0, downloads.getRequestCount());

        // The download address comes from the test server, so the DownloadManager request points
        // at a real local URL.
        String url = server.url("/download/pmpspread-2.apk").toString();
        answer("version/appupdate", "1000",
                "{\"is_latest\":1,\"is_force\":1,\"description\":\"新版本 2\",\"download_url\":\"" + url + "\"}");
        click(R.id.ll_check_update);
        assertEquals("新版本 2", dialogText(dialog()));
        assertEquals(View.VISIBLE, dialog().findViewById(R.id.btn_dialog_cancel).getVisibility());
        confirm(dialog());

        // The app stores the download id in the default shared preferences under the key
        // EXTRA_DOWNLOAD_ID; the test reads it to find the request.
        long id = PreferenceManager.getDefaultSharedPreferences(app).getLong(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        DownloadManager.Request request = downloads.getRequest(id);
        // The file goes to update.apk in the app's external Downloads folder, the same file the
        // install intent later points at through the FileProvider.
        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk");
        assertEquals(Uri.parse(url), shadowOf(request).getUri());
        assertEquals(Uri.fromFile(apk), shadowOf(request).getDestination());

        // the host's DownloadManager finishes: the file is there and the broadcast goes out
        try (FileOutputStream out = new FileOutputStream(apk)) {
            // Two bytes are enough, since only the file's presence matters here; its contents are
            // never checked.
            out.write(new byte[]{'P', 'K'});
        }
        // The completion broadcast opens AndroidOPermissionActivity, which asks for
        // REQUEST_INSTALL_PACKAGES before installing.
        Activity asking = downloadCompleted(id);
        assertEquals(Manifest.permission.REQUEST_INSTALL_PACKAGES, shadowOf(asking).getLastRequestedPermission().requestedPermissions[0]);
        answerPermission(asking, PackageManager.PERMISSION_GRANTED);
        // Once permission is granted, the install intent opens the APK through the content URI,
        // grants read access and finishes the asking screen.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.parse("content://com.fenrevik.pmpspread.fileProvider/download/update.apk"), install.getData());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(asking.isFinishing());
    }

    /** Sends the download-complete broadcast and returns the screen it opens. */
    private Activity downloadCompleted(long id) {
        // The broadcast carries the download id, which the app compares with the stored one.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        Host.idle();
        // start creates the started activity and runs its lifecycle, so it makes its permission
        // request.
        Activity asking = Host.start(shadowOf(app).getNextStartedActivity());
        assertTrue(asking instanceof AndroidOPermissionActivity);
        return asking;
    }

    @Test
    public void updateCheckOtherAnswersAndRefusedInstall() throws Exception {
        // is_force 2 hides the cancel button, so the dialog is dismissed directly.
        answer("version/appupdate", "1000", "{\"is_latest\":1,\"is_force\":2,\"description\":\"必须更新\",\"download_url\":\"http://x/a.apk\"}");
        openMeTab();
        click(R.id.ll_check_update);
        assertEquals("必须更新", dialogText(dialog()));
        assertEquals(View.GONE, dialog().findViewById(R.id.btn_dialog_cancel).getVisibility());
        dialog().dismiss();

        // Code 1000 with no data leads to the no_document message.
        answer("version/appupdate", "1000", "null");
        click(R.id.ll_check_update);
        assertEquals(app.getString(R.string.no_document), dialogText(dialog()));
        confirm(dialog());

        // Code 1010 gives the "操作失败" toast, and a dialog with the no_document text follows.
        answer("version/appupdate", "1010", "null");
        click(R.id.ll_check_update);
        waitForToast("操作失败");
        assertEquals(app.getString(R.string.no_document), dialogText(dialog()));

        // a download the app did not start installs nothing; a refused install permission neither
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong(DownloadManager.EXTRA_DOWNLOAD_ID, 7).apply();
        answerPermission(downloadCompleted(8), PackageManager.PERMISSION_GRANTED);
        assertNull(shadowOf(app).getNextStartedActivity());

        // A denial shows an alert with permission_notify; its negative button finishes the screen
        // without starting an install.
        Activity asking = downloadCompleted(7);
        answerPermission(asking, PackageManager.PERMISSION_DENIED);
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.permission_notify), shadowOf(refused).getMessage().toString());
        refused.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.idle();
        assertTrue(asking.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());

        // allowed in the system's settings screen, which answers "cancelled": the install starts
        Activity again = downloadCompleted(7);
        answerPermission(again, PackageManager.PERMISSION_DENIED);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(again).receiveResult(settings, Activity.RESULT_CANCELED, null);
        Host.idle();
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false); // kept by Robolectric for the next test
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void changePasswordRowOpensModifyPwd() {
        openMeTab();
        // Tapping the change-password row opens ModifyPwdActivity.
        click(R.id.ll_to_modify);
        assertTrue(Host.follow() instanceof ModifyPwdActivity);
    }

    @Test
    public void customerServiceAsksPhonePermissionThenDials() {
        openMeTab();
        click(R.id.ll_customer_service);
        // The first tap asks for CALL_PHONE, and a denial shows an alert titled "权限申请".
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        answerPermission(main, PackageManager.PERMISSION_DENIED);
        assertEquals("权限申请", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // The second tap is granted, and the dialog shows the customer_service_number resource;
        // confirming it starts a CALL intent.
        click(R.id.ll_customer_service);
        answerPermission(main, PackageManager.PERMISSION_GRANTED);
        assertEquals("联系商务\n\n\n" + app.getString(R.string.customer_service_number), dialogText(dialog()));
        confirm(dialog());
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals("android.intent.action.CALL", call.getAction());
        assertEquals(Uri.parse("tel:01000000000"), call.getData());
    }

    @Test
    public void logoutClearsLoginAndStaysOnLoginScreen() {
        openMeTab();
        // Logout first asks for confirmation. Confirming it empties the token, finishes main and
        // opens LoginActivity.
        click(R.id.tv_logout);
        assertEquals("您要退出此账号吗?", dialogText(dialog()));
        confirm(dialog());
        assertEquals("", PreferenceUtil.getInstance().getString("token"));
        assertTrue(main.isFinishing());
        assertTrue(Host.follow() instanceof LoginActivity);

        // A fresh start through the splash also ends on the login screen, since the token stays
        // empty.
        Host.start(new Intent(app, SplashActivity.class));
        assertTrue(Host.follow() instanceof LoginActivity);
    }
}
