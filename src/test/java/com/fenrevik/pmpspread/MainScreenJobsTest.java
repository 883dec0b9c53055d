/*
 * Drives the main screen through Robolectric from Splash onward, with canned server replies and
 * Host starting each activity that is asked for. It covers tab switching with titles, colours and
 * icons, and the right-hand drawer of factories and rooms, whose pick reloads the operating status
 * or energy report. It also checks the JPush alias and tags that login sends, the path an opened
 * alarm notification takes depending on whether the app has a task, and the connectivity toast.
 * storeUser puts a token and user id in preferences so Splash forwards to MainActivity instead of
 * the login screen.
 */
package com.fenrevik.pmpspread;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrevik.pmpspread.activity.MainActivity;
import com.fenrevik.pmpspread.activity.SplashActivity;
import com.fenrevik.pmpspread.activity.WarningDetailsActivity;
import com.fenrevik.pmpspread.db.DbManager;
import com.fenrevik.pmpspread.entity.PushInfo;
import com.fenrevik.pmpspread.fragment.EnergyReportFragment;
import com.fenrevik.pmpspread.fragment.MeFragment;
import com.fenrevik.pmpspread.fragment.OperatingStatusFragment;
import com.fenrevik.pmpspread.fragment.WarningFragment;
import com.fenrevik.pmpspread.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the main screen: its four tabs, the factory and room drawer, push registration and notifications, network toasts. */
public class MainScreenJobsTest extends AppTest {

    /**
     * Two factories: the first has rooms 1 and 2, the second has room 3. The drawer lists each
     * factory name followed by its rooms, so its five rows are factory 1, room 1, room 2, factory
     * 2, room 3; child 2 is room 2 and child 4 is room 3.
     */
    private static final String FACTORIES = "[{\"factory_id\":1,\"factory_name\":\"一号厂房\",\"category_list\":["
            + "{\"category_id\":1,\"category_name\":\"1号配电室\",\"rid\":1},{\"category_id\":2,\"category_name\":\"2号配电室\",\"rid\":2}]},"
            + "{\"factory_id\":2,\"factory_name\":\"二号厂房\",\"category_list\":[{\"category_id\":3,\"category_name\":\"3号配电室\",\"rid\":3}]}]";
    /**
     * A single incoming line on the last page; its head row is what the drawer test clicks to open
     * the drawer.
     */
    private static final String LINES = "{\"is_lastpage\":true,\"coilin_list\":[{\"device_name\":\"c4_b1\",\"panel_id\":4,"
            + "\"device_desc\":\"1#进线\",\"tg_id\":\"c4\",\"ep\":1.5,\"di\":1,\"status\":1,\"device_id\":1,\"elec_price\":0.8}]}";

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void tabsShowTheirFragmentColourTheirIconAndSetTheTitle() {
        storeUser();
        Host.start(new Intent(app, SplashActivity.class));
        // Built from the intent Splash queued rather than through Host.follow, so the controller
        // stays at hand for the pause and resume at the end.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        MainActivity activity = main.get();
        int[] tabs = {R.id.rl_home_operating_status, R.id.rl_home_energy_report, R.id.rl_home_warning, R.id.rl_home_me};
        int[] texts = {R.id.tv_operating_status, R.id.tv_energy_report, R.id.tv_warning, R.id.tv_me};
        int[] icons = {R.id.iv_operating_status, R.id.iv_energy_report, R.id.iv_warning, R.id.iv_me};
        int[] green = {R.drawable.yunxingzhuangtai_green, R.drawable.diannengbaobiao_lv, R.drawable.warning_green, R.drawable.me_green};
        int[] grey = {R.drawable.yunxingzhuangtai_grey, R.drawable.diannengbaobiao_hui, R.drawable.warning_grey, R.drawable.me_grey};
        List<Class<?>> fragments = Arrays.asList(OperatingStatusFragment.class, EnergyReportFragment.class,
                WarningFragment.class, MeFragment.class);
        // The alarm and me titles carry four spaces on each side, and the comparison is exact.
        String[] titles = {"运行状态", "电能报表", "    报警    ", "    我的    "};
        // The order visits every tab, goes back to the first one and ends on me, which the pause
        // and resume check then relies on.
        for (int tab : new int[]{1, 2, 3, 0, 3}) {
            activity.findViewById(tabs[tab]).performClick();
            Host.idle();
            assertEquals(titles[tab], ((TextView) activity.findViewById(R.id.tv_top_header_title)).getText().toString());
            assertEquals(fragments.get(tab), shownFragment(activity).getClass());
            for (int i = 0; i < 4; i++) {
                // The selected tab's text takes the title_333 colour and every other tab takes the
                // literal grey 0xFF999999.
                int colour = i == tab ? ContextCompat.getColor(activity, R.color.title_333) : 0xFF999999;
                assertEquals(colour, ((TextView) activity.findViewById(texts[i])).getCurrentTextColor());
                // The icon is checked by the drawable resource its background was created from:
                // green when selected, grey otherwise.
                assertEquals(i == tab ? green[i] : grey[i],
                        shadowOf(activity.findViewById(icons[i]).getBackground()).getCreatedFromResId());
            }
        }
        // the tab shown (me) stays selected across a pause and resume
        main.pause().resume();
        Host.idle();
        assertEquals(titles[3], ((TextView) activity.findViewById(R.id.tv_top_header_title)).getText().toString());
        assertEquals(ContextCompat.getColor(activity, R.color.title_333), ((TextView) activity.findViewById(R.id.tv_me)).getCurrentTextColor());
    }

    @Test
    public void roomPickedInTheDrawerReloadsTheOperatingStatusTab() throws Exception {
        answer("elec/get_project_factorys", "1000", FACTORIES);
        answer("run/getCoilin_list", "1000", LINES);
        storeUser();
        MainActivity main = startMain();
        // The first load uses the first room of the first factory, so rid is 1.
        assertEquals("1", request("run/getCoilin_list").get("rid"));
        RecyclerView lines = main.findViewById(R.id.recyclerview);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        View panel = main.findViewById(R.id.right_drawer_layout);

        lines.findViewById(R.id.rl_item_operating_status_head).performClick();
        // Robolectric never draws, so settle draws the window while the clock moves to let the
        // drawer finish sliding.
        Host.settle(main);
        assertTrue(drawer.isDrawerOpen(panel));
        RecyclerView rooms = main.findViewById(R.id.rv_factory);
        assertEquals(Arrays.asList("一号厂房", "1号配电室", "2号配电室", "二号厂房", "3号配电室"), Host.texts(rooms));
        // Child 4 is room 3 under factory 2, so the reload must send factory_id 2 and rid 3.
        rooms.getChildAt(4).performClick();
        Host.settle(main);
        assertFalse(drawer.isDrawerOpen(panel));
        Map<String, String> reload = request("run/getCoilin_list");
        assertEquals("2", reload.get("factory_id"));
        assertEquals("3", reload.get("rid"));

        // the grey area closes it
        lines.findViewById(R.id.rl_item_operating_status_head).performClick();
        Host.settle(main);
        assertTrue(drawer.isDrawerOpen(panel));
        // The grey strip beside the panel closes the drawer without a pick, and no reload is
        // checked for it.
        main.findViewById(R.id.view_drawer_left).performClick();
        Host.settle(main);
        assertFalse(drawer.isDrawerOpen(panel));

        // from the energy report's region row, the pick reloads the report for that room
        main.findViewById(R.id.rl_home_energy_report).performClick();
        assertEquals("1", request("elec/singleDay_list").get("category_id"));
        main.findViewById(R.id.rl_energy_report_region).performClick();
        Host.settle(main);
        // Child 2 is room 2 under factory 1, so the region label becomes factory name slash room
        // name and the report is asked for category 2.
        rooms.getChildAt(2).performClick();
        Host.settle(main);
        assertFalse(drawer.isDrawerOpen(panel));
        assertEquals("一号厂房/2号配电室", ((TextView) main.findViewById(R.id.region_name)).getText().toString());
        Map<String, String> report = request("elec/singleDay_list");
        assertEquals("1", report.get("factory_id"));
        assertEquals("2", report.get("category_id"));
    }

    @Test
    public void loginSendsUserIdAsAliasAndProjectRoleAndFactoryAsTags() {
        // The login reply gives user id 31, project 3, role 2 with its name, and factory 5; these
        // become the alias and the tags.
        answer("token/checkLogin", "1000", "{\"id\":31,\"token\":\"t31\",\"project_id\":3,\"role_id\":2,\"role_name\":\"管理员\","
                + "\"factory_id\":5,\"has_switch_permission\":true}");
        Host.start(new Intent(app, SplashActivity.class));
        Activity login = Host.follow();
        ((EditText) login.findViewById(R.id.et_account)).setText("zzjg");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("zzjg1234");
        login.findViewById(R.id.btn_login).performClick();
        // Login finishes off the main thread, so the looper is run until an activity start is
        // queued.
        Host.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class, Host.follow().getClass());
        assertEquals("31", JPushInterface.getRecordedAlias());
        // The tags are compared as a list, so they must come back in this order: the fixed
        // env=prod tag followed by the values from the reply.
        assertEquals(Arrays.asList("env=prod", "factoryId=5", "projectId=3", "role=2", "roleName=管理员"),
                Arrays.asList(JPushInterface.getRecordedTags().toArray()));
    }

    @Test
    public void openedAlarmNotificationLandsOnTheAlarmDetails() throws Exception {
        storeUser();
        // the app is not running: the notification is kept, then opening it goes through Splash and Main
        app.sendBroadcast(push("NOTIFICATION_RECEIVED", 42).putExtra("cn.jpush.android.NOTIFICATION_ID", 9));
        Host.idle();
        assertEquals("42", pushInfos().get(0).getId());
        // Opening the notification deletes that row and queues Splash, and following the chain
        // through Main ends on the alarm details for id 42.
        app.sendBroadcast(push("NOTIFICATION_OPENED", 42));
        Host.idle();
        assertTrue(pushInfos().isEmpty());
        assertEquals(SplashActivity.class.getName(), shadowOf(app).peekNextStartedActivity().getComponent().getClassName());
        assertEquals(WarningDetailsActivity.class, Host.follow().getClass());
        assertEquals("42", request("alerm/alermDetail").get("id"));

        // the app runs (the system lists its task): the details open directly
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // A task whose base is MainActivity makes the receiver treat the app as running and queue
        // the details screen directly.
        task.baseActivity = new ComponentName(app, MainActivity.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
        app.sendBroadcast(push("NOTIFICATION_OPENED", 43));
        Host.idle();
        assertEquals(WarningDetailsActivity.class.getName(), shadowOf(app).peekNextStartedActivity().getComponent().getClassName());
        Host.follow();
        assertEquals("43", request("alerm/alermDetail").get("id"));
    }

    /** A JPush broadcast for the alarm, as the push service sends it. */
    private Intent push(String action, int alarmId) {
        // The action is the JPush intent prefix plus the event name, the category is the app's
        // package, and EXTRA is JSON whose data holds the alarm id and log time.
        return new Intent("cn.jpush.android.intent." + action).addCategory(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", "{\"data\":{\"id\":" + alarmId + ",\"log_time\":\"2020-05-01 10:00:00\"}}");
    }

    private static List<PushInfo> pushInfos() {
        // Reads every stored notification row through the shared DbManager session.
        return DbManager.getInstance().getDaoSession().getPushInfoDao().loadAll();
    }

    @Test
    public void connectivityChangeShowsTheNetworkToast() {
        ShadowConnectivityManager connectivity = shadowOf(app.getSystemService(ConnectivityManager.class));
        // Only the wifi network added below is known, so it alone decides the toast.
        connectivity.clearAllNetworks();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                true, NetworkInfo.State.CONNECTED);
        // The toast text begins with the network's type name, so the name is set to WIFI here.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        connectivity.addNetwork(ShadowNetwork.newInstance(1), wifi);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Host.idle();
        assertEquals("WIFI connect is true", ShadowToast.getTextOfLatestToast());
        // Exactly one toast after one broadcast shows the connectivity receiver is registered only
        // once; a second registration would show two.
        assertEquals("the receiver is registered once", 1, ShadowToast.shownToastCount());

        // The same network, now disconnected, must flip the toast to false on the next broadcast.
        shadowOf(wifi).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Host.idle();
        assertEquals("WIFI connect is false", ShadowToast.getTextOfLatestToast());
    }

    private void storeUser() {
        storeLogin("t7");
        // Stores the user id next to the token t7, so Splash takes the logged-in path to
        // MainActivity.
        PreferenceUtil.getInstance().putInt("userId", 7, true);
    }

    private MainActivity startMain() {
        Host.start(new Intent(app, SplashActivity.class));
        // The cast holds only on the logged-in path; on the other path Splash would forward to the
        // login screen.
        return (MainActivity) Host.follow();
    }

    /** The fragment the pager shows. */
    private static Fragment shownFragment(MainActivity main) {
        // Only the page the pager shows has its user-visible hint set; if none does, null comes
        // back and the class check in the tab test fails with an exception.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getUserVisibleHint()) return f;
        }
        return null;
    }
}
