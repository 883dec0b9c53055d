/*
 * Drives the login, registration, password change and agreement screens through Robolectric as a
 * user would: it starts from the launcher, types into fields, clicks, and follows the screens that
 * open. Each test sets up the server's answer for a path, then checks the fields the app sent, the
 * messages shown, and what ends up in preferences and the local user table.
 */
package com.fenrevik.pmpspread;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrevik.pmpspread.activity.MainActivity;
import com.fenrevik.pmpspread.activity.ModifyPwdActivity;
import com.fenrevik.pmpspread.activity.RegisterActivity;
import com.fenrevik.pmpspread.activity.SplashActivity;
import com.fenrevik.pmpspread.activity.UserProtocolAndPrivacyActivity;
import com.fenrevik.pmpspread.base.BaseActivity;
import com.fenrevik.pmpspread.db.DBUserDao;
import com.fenrevik.pmpspread.db.DbManager;
import com.fenrevik.pmpspread.entity.DBUser;
import com.fenrevik.pmpspread.util.ClickUtil;
import com.fenrevik.pmpspread.util.PasswordUtil;
import com.fenrevik.pmpspread.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs from the app's start: log in (server and local), register, change password, agreement and privacy. */
public class AccountJobsTest extends AppTest {

    /**
     * The login answer used by the first test; after login each of its fields is checked in the
     * preference it lands in.
     */
    private static final String LOGIN = "{\"id\":7,\"token\":\"tk7\",\"project_id\":3,\"role_id\":2,\"role_name\":\"管理员\","
            + "\"factory_id\":5,\"has_switch_permission\":true}";

    /** Starts the app as the launcher does and returns the screen it routes to. */
    private Activity launch() {
        Host.start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class));
        return Host.follow();
    }

    /** Clicks as a user would: later than the app's fast-click window (ClickUtil, on the wall clock). */
    private static void click(Activity activity, int id) {
        try {
            // Resets the static last click time to 0 by reflection, so the wall-clock gap is far
            // above 500 ms and the click is never taken as a repeat.
            java.lang.reflect.Field last = ClickUtil.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.set(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        activity.findViewById(id).performClick();
        // Runs the work the click posted before the test checks its effect.
        Host.idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static DBUser storedUser(String account) {
        // Reads the single local user row for an account; unique() gives null when there is none.
        return DbManager.getInstance().getDaoSession().getDBUserDao().queryBuilder()
                .where(DBUserDao.Properties.account.eq(account)).unique();
    }

    private Activity logIn(String account, String password) {
        Activity login = launch();
        type(login, R.id.et_account, account);
        type(login, R.id.et_pwd, password);
        click(login, R.id.btn_login);
        return login;
    }

    @Test
    public void loginStoresTheUserOpensMainAndIsRememberedAtTheNextStart() throws Exception {
        answer("token/checkLogin", "1000", LOGIN);
        Activity login = logIn("zzjg", "zzjg1234");

        Map<String, String> sent = request("token/checkLogin");
        assertEquals("zzjg", sent.get("account"));
        // The password leaves the app only as its digest.
        assertEquals(PasswordUtil.encrypt("zzjg1234"), sent.get("password"));
        Host.waitFor(login::isFinishing);
        assertTrue(Host.follow() instanceof MainActivity);
        PreferenceUtil prefs = PreferenceUtil.getInstance();
        assertEquals("tk7", prefs.getString("token"));
        assertEquals(7, prefs.getInt("userId", 0));
        assertEquals(3, prefs.getInt("projectId", 0));
        assertEquals(2, prefs.getInt("roleId", 0));
        assertEquals("管理员", prefs.getString("roleName"));
        assertEquals(5, prefs.getInt("factoryId", 0));
        assertTrue(prefs.getBoolean("has_switch_permission_key", false));
        DBUser user = storedUser("zzjg");
        // The local user table keeps the digest and leaves the plain password empty.
        assertNull(user.getRealPwd());
        assertEquals(PasswordUtil.encrypt("zzjg1234"), user.getEncryptPwd());

        // a stored token skips the login screen
        assertTrue(launch() instanceof MainActivity);
        // without it the stored account fills its field; the password is not kept
        storeLogin("");
        Activity again = launch();
        assertEquals("zzjg", text(again, R.id.et_account));
        assertEquals("", text(again, R.id.et_pwd));
    }

    @Test
    public void loginChecksItsInputShowsServerCodesAndTogglesThePassword() throws Exception {
        Activity login = launch();
        // Empty fields are checked in order, account first, each with its own message.
        click(login, R.id.btn_login);
        waitForToast("请输入用户名");
        type(login, R.id.et_account, "zzjg");
        click(login, R.id.btn_login);
        waitForToast("请输入密码");
        // A password containing a space fails locally with the generic wrong-credentials message.
        type(login, R.id.et_pwd, "zz jg");
        click(login, R.id.btn_login);
        waitForToast("用户名或密码不正确");
        // None of the three checks reached the server.
        assertEquals(0, server.getRequestCount());

        // Code 1005 keeps the login screen open and stores no token.
        answer("token/checkLogin", "1005", null);
        type(login, R.id.et_pwd, "wrong123");
        click(login, R.id.btn_login);
        waitForToast("用户名或密码错误，请重新输入");
        assertFalse(login.isFinishing());
        assertEquals("", PreferenceUtil.getInstance().getString("token"));

        // the eye at the right end of the password field shows and hides it
        EditText pwd = login.findViewById(R.id.et_pwd);
        // A touch one pixel inside the right edge hits the eye icon; each touch switches between
        // visible and hidden password input.
        float eye = pwd.getRight() - 1;
        pwd.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, eye, 5, 0));
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pwd.getInputType());
        pwd.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, eye, 5, 0));
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pwd.getInputType());
    }

    @Test
    public void localLoginReadsTheAccountsFromTheAssets() {
        // The static flag is reset in finally so later tests do not run in local mode.
        BaseApplication.localMode = true;
        try {
            Activity login = logIn("nobody", "PASSWORD_PLACEHOLDER");
            // In local mode an unknown account and a wrong password get separate messages, and the
            // accounts come from the app's assets.
            waitForToast("账号不存在");
            type(login, R.id.et_account, "zzjg");
            type(login, R.id.et_pwd, "zzjg1234");
            click(login, R.id.btn_login);
            waitForToast("用户名或密码错误");

            type(login, R.id.et_pwd, "PASSWORD_PLACEHOLDER");
            click(login, R.id.btn_login);
            Host.waitFor(login::isFinishing);
            assertTrue(Host.follow() instanceof MainActivity);
            // The local login stores a token built from the account, and no request reaches the
            // server.
            assertEquals("local-zzjg-token", PreferenceUtil.getInstance().getString("token"));
            assertEquals(0, server.getRequestCount());
        } finally {
            BaseApplication.localMode = false;
        }
    }

    @Test
    public void registerSendsTheFormAndFillsTheLoginScreen() throws Exception {
        Activity login = launch();
        click(login, R.id.btn_to_regist);
        Activity register = Host.follow();
        assertTrue(register instanceof RegisterActivity);
        // A ten-digit number fails the phone check, which is the message shown while the other
        // fields are still empty.
        type(register, R.id.et_regist_phone, "1390000000");
        click(register, R.id.btn_regist_submit);
        waitForToast("请输入正确的手机号");
        type(register, R.id.et_regist_phone, "13900000009");
        type(register, R.id.et_regist_user_name, "王五");
        type(register, R.id.et_regist_pwd, "secret99");
        type(register, R.id.et_regist_confirm_pwd, "secret98");
        type(register, R.id.et_regist_company_name, "某某电力");
        click(register, R.id.btn_regist_submit);
        waitForToast("两次密码不一致，请重新输入");
        // The phone and password checks are local, so no request has gone out yet.
        assertEquals(0, server.getRequestCount());

        // Code 1014 shows the phone-already-registered message.
        answer("user/registerUser", "1014", null);
        type(register, R.id.et_regist_confirm_pwd, "secret99");
        click(register, R.id.btn_regist_submit);
        waitForToast("手机号已注册");
        // Takes the rejected submission's request, so the next request() call sees the one that
        // follows.
        request("user/registerUser");

        answer("user/registerUser", "1000", null);
        BaseApplication.localMode = true; // local mode sends the same request
        click(register, R.id.btn_regist_submit);
        Map<String, String> sent = request("user/registerUser");
        assertEquals("13900000009", sent.get("phone"));
        // The password is sent as its digest and the other fields as typed.
        assertEquals(PasswordUtil.encrypt("secret99"), sent.get("pwd"));
        assertEquals("王五", sent.get("name"));
        assertEquals("某某电力", sent.get("company_name"));
        Host.waitFor(register::isFinishing);
        // Delivers the register screen's result to the login screen by hand; the login screen then
        // fills in the new phone and the plain password.
        shadowOf(login).receiveResult(new Intent(login, RegisterActivity.class),
                shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        assertEquals("13900000009", text(login, R.id.et_account));
        assertEquals("secret99", text(login, R.id.et_pwd));
    }

    @Test
    public void changePasswordFromTheMeTabStoresTheNewPassword() throws Exception {
        // Seeds the account with the old password in both digest and plain form.
        DbManager.getInstance().getDaoSession().getDBUserDao()
                .insertOrReplace(new DBUser(null, "zzjg", PasswordUtil.encrypt("zzjg1234"), "zzjg1234", 1L));
        // Stores the account under account_key together with a token, as a finished login would.
        PreferenceUtil.getInstance().putString(RuntimeEnvironment.getApplication().getString(R.string.account_key), "zzjg", true);
        storeLogin("tk7");
        Activity main = launch();
        click(main, R.id.rl_home_me);
        click(main, R.id.ll_to_modify);
        Activity modify = Host.follow();
        assertTrue(modify instanceof ModifyPwdActivity);

        type(modify, R.id.et_modify_old_pwd, "zzjg1234");
        type(modify, R.id.et_modify_new_pwd, "zzjg1234");
        // A new password equal to the old one is rejected locally.
        click(modify, R.id.btn_modify_confirm);
        waitForToast("新密码与原始密码一致，请重新输入");

        answer("user/updateOpenPwd", "1015", null);
        type(modify, R.id.et_modify_new_pwd, "newpass1");
        type(modify, R.id.et_modify_confirm_pwd, "newpass1");
        click(modify, R.id.btn_modify_confirm);
        waitForToast("原始密码不正确，请重新输入原始密码");
        // The progress indicator is closed after the failure.
        assertFalse(((BaseActivity) modify).hud.isShowing());
        // Takes the rejected request so the next one read is the successful retry.
        request("user/updateOpenPwd");

        answer("user/updateOpenPwd", "1000", null);
        click(modify, R.id.btn_modify_confirm);
        Map<String, String> sent = request("user/updateOpenPwd");
        // Both passwords go out as digests, along with the stored token.
        assertEquals(PasswordUtil.encrypt("zzjg1234"), sent.get("oldpwd"));
        assertEquals(PasswordUtil.encrypt("newpass1"), sent.get("newpwd"));
        assertEquals("tk7", sent.get("token"));
        Host.waitFor(modify::isFinishing);
        DBUser user = storedUser("zzjg");
        // After the change the stored row holds the new digest and no plain password.
        assertNull(user.getRealPwd());
        assertEquals(PasswordUtil.encrypt("newpass1"), user.getEncryptPwd());
    }

    @Test
    public void agreementAndPrivacyShowTheirTextAndGoBack() {
        Activity login = launch();
        String[] titles = {"用户协议", "隐私政策"};
        int[] links = {R.id.user_protocol, R.id.user_privacy};
        int[] bodies = {R.string.user_protocol, R.string.user_privacy};
        // The two links open the same screen, told apart by title and body text; back finishes it
        // each time.
        for (int i = 0; i < 2; i++) {
            click(login, links[i]);
            Activity page = Host.follow();
            assertTrue(page instanceof UserProtocolAndPrivacyActivity);
            assertEquals(titles[i], text(page, R.id.tv_top_header_title));
            assertEquals(page.getString(bodies[i]), text(page, R.id.tv_user_protocol));
            click(page, R.id.ib_back);
            assertTrue(page.isFinishing());
        }
    }
}
