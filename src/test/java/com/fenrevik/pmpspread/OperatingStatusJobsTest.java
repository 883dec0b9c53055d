/*
 * Exercises the operating-status tab: the paged list of incoming lines for a room, the drawer that
 * picks the room, the line and outlet detail screens, and switching a line or outlet through an
 * operation-password dialog. The list and detail screens also update on a timer when auto-update
 * is stored on. Server-mode tests set each path's reply with answer and start MainActivity as
 * after a login, then tap through the screens. They read the sent form fields with request and the
 * shown texts with Host.texts. The local-mode test reads its data from assets and switch states
 * from preferences, and asserts that no request reaches the server. startMain sets the shared
 * fields main and list, and each test calls it.
 */
package com.fenrevik.pmpspread;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.fenrevik.pmpspread.activity.MainActivity;
import com.fenrevik.pmpspread.activity.PowerOutletDetailsActivity;
import com.fenrevik.pmpspread.fragment.MeFragment;
import com.fenrevik.pmpspread.fragment.OperatingStatusFragment;
import com.fenrevik.pmpspread.util.PasswordUtil;
import com.fenrevik.pmpspread.util.PreferenceUtil;
import com.fenrevik.pmpspread.widget.SwitchButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The operating-status tab: the coil-in list, line and outlet details, switching, in server and local mode. */
public class OperatingStatusJobsTest extends AppTest {

    /**
     * One factory with two rooms: R1 with rid 101, which the list loads first, and R2 with rid
     * 102, which the drawer can pick.
     */
    private static final String FACTORIES = "[{\"factory_id\":1,\"factory_name\":\"F1\",\"category_list\":["
            + "{\"category_id\":11,\"category_name\":\"R1\",\"rid\":101},{\"category_id\":12,\"category_name\":\"R2\",\"rid\":102}]}]";
    /**
     * Two measurement rows and one outgoing outlet, c4_b2. Tests build variants of it with
     * String.replace on exact substrings, such as "\"di\":1", which occurs only in the outlet
     * entry. If this text changes, those replacements can silently do nothing.
     */
    private static final String DETAIL = "{\"details_list\":[{\"name\":\"Di\",\"value\":\"1\",\"status\":0},"
            + "{\"name\":\"Ua/Ub/Uc (V)\",\"value\":\"220.1 / 219.8 / 220.3\",\"status\":0}],\"coilout_list\":[{\"panel_id\":4,"
            + "\"device_name\":\"c4_b2\",\"tg_id\":\"tg2\",\"device_desc\":\"O2\",\"coilout_ep\":8.0,\"di\":1,\"device_id\":42}]}";
    /**
     * The encrypted form of 8888, compared with the opassword field in the check and switch
     * requests.
     */
    private static final String OP = PasswordUtil.encrypt("8888");

    private MainActivity main;
    private RecyclerView list;

    /**
     * Builds one coilin page. is_lastpage true stops further load-more.
     */
    private static String lines(boolean last, String... rows) {
        return "{\"is_lastpage\":" + last + ",\"coilin_list\":[" + String.join(",", rows) + "]}";
    }

    /**
     * Every row has elec_price 0.5, so its cost is ep × 0.5; for example ep 10 shows "费用总计：¥5.00".
     * All rows share panel_id 4 and device_id 41, and their tg_id is "tg-" plus the name.
     */
    private static String line(String name, String desc, double ep, int di) {
        return "{\"device_name\":\"" + name + "\",\"panel_id\":4,\"device_desc\":\"" + desc + "\",\"tg_id\":\"tg-" + name
                + "\",\"ep\":" + ep + ",\"di\":" + di + ",\"status\":1,\"device_id\":41,\"elec_price\":0.5}";
    }

    /** Starts the main screen as after a login (user 7) and waits for its list to show n lines. */
    private void startMain(boolean maySwitch, int n) {
        storeLogin("tok");
        // userId and has_switch_permission_key are stored before start. The permission flag
        // decides whether a switch tap asks for the password or shows the no-permission message.
        PreferenceUtil.getInstance().putInt("userId", 7, true);
        PreferenceUtil.getInstance().putBoolean("has_switch_permission_key", maySwitch, true);
        // MainActivity is started directly, which skips the splash.
        main = Host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        list = fragment(OperatingStatusFragment.class).getView().findViewById(R.id.recyclerview);
        // n + 1 counts the header at position 0, which shows factory/room such as "F1/R1". Waiting
        // for the child count as well makes sure the rows are laid out before the tests read them.
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == n + 1 && list.getChildCount() == n + 1);
    }

    private <T extends Fragment> T fragment(Class<T> type) {
        // Throws AssertionError when no fragment of the type is attached, instead of returning
        // null.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError(type + " not shown");
    }

    private static View row(RecyclerView rv, int position) {
        // Waits until a holder is bound at that position before its view is read.
        Host.waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Object icon(RecyclerView rv, int position) {
        // The icon's tag holds the on/off state as an Integer; the tests compare it with 1 and 0,
        // matching the di values in the data.
        return row(rv, position).findViewById(R.id.civ).getTag();
    }

    /** The last shown dialog with buttons (the loading spinner is a dialog too). */
    private static Dialog dialog() {
        Dialog last = null;
        // The loop keeps the last dialog that is still showing and has a confirm button, and
        // returns null when there is none.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(R.id.btn_dialog_confirm) != null) last = d;
        return last;
    }

    /** Types the text into the open input dialog and confirms it. */
    private static void enter(String text) {
        ((EditText) dialog().findViewById(R.id.et_dialog_desc)).setText(text);
        // dialog() is looked up again here; the same input dialog is found because it is still
        // showing.
        dialog().findViewById(R.id.btn_dialog_confirm).performClick();
        Host.idle();
    }

    private static String dialogText() {
        // With no dialog open this returns "", so contains checks just fail instead of throwing.
        return dialog() == null ? "" : Host.texts(dialog().getWindow().getDecorView()).toString();
    }

    /** The next request to the path (requests of the other tabs are skipped), as its form fields. */
    @Test
    public void listShowsTheRoomsLinesPagesRefreshesAndFollowsTheDrawer() throws Exception {
        answer("elec/get_project_factorys", "1000", FACTORIES);
        answer("run/getCoilin_list", "1000", lines(false, line("c4_b1", "L1", 10, 1)));
        startMain(true, 1);
        assertEquals("tok", request("elec/get_project_factorys").get("token"));
        Map<String, String> first = request("run/getCoilin_list");
        // The first page asks for factory 1, room 101, page 1 and page size 20.
        assertEquals("1/101/1/20", first.get("factory_id") + "/" + first.get("rid") + "/" + first.get("pageNum") + "/" + first.get("pageSize"));
        // The header comes first, then L1's name, its ep and its cost, 10 × 0.5 = 5.00.
        assertEquals("[F1/R1, L1, 10.0, 费用总计：¥5.00]", Host.texts(list).toString());
        assertEquals(1, icon(list, 1));

        // The SmartRefreshLayout is the list's parent and drives pull-down refresh and load-more.
        SmartRefreshLayout refresh = (SmartRefreshLayout) list.getParent();
        answer("run/getCoilin_list", "1000", "0"); // an answer that does not parse: a failed load-more
        // autoLoadMore returns true when a load starts.
        assertTrue(refresh.autoLoadMore());
        assertEquals("2", request("run/getCoilin_list").get("pageNum"));
        Host.waitFor(() -> refresh.getState() == RefreshState.None);
        answer("run/getCoilin_list", "1000", lines(true, line("c4_b9", "L2", -1, 0)));
        assertTrue(refresh.autoLoadMore());
        Host.waitFor(() -> list.getAdapter().getItemCount() == 3 && refresh.getState() == RefreshState.None);
        // The failed page 2 is asked for again, so a failed load does not move the page counter.
        assertEquals("the failed page again", "2", request("run/getCoilin_list").get("pageNum"));
        assertEquals(0, icon(list, 2));
        // After a page with is_lastpage true, no more loads start.
        assertFalse("last page", refresh.autoLoadMore());

        // Tapping the header opens the drawer at the END side. computeScroll is called in the loop
        // so the drawer's slide finishes under Robolectric.
        row(list, 0).performClick();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        Host.waitFor(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.END);
        });
        RecyclerView rooms = main.findViewById(R.id.rv_factory);
        assertEquals("the stored factories", "[F1, R1, R2]", Host.texts(rooms).toString());
        answer("run/getCoilin_list", "1000", lines(true, line("c4_b8", "L4", 2, 1), line("c4_b6", "L5", 6, 1)));
        // Position 2 of the drawer is R2. Picking it reloads the list with rid 102 and closes the
        // drawer.
        row(rooms, 2).performClick();
        Host.waitFor(() -> Host.texts(list).contains("L5"));
        assertEquals("102", request("run/getCoilin_list").get("rid"));
        assertEquals("the row that had no reading shows its cost too",
                "[F1/R2, L4, 2.0, 费用总计：¥1.00, L5, 6.0, 费用总计：¥3.00]", Host.texts(list).toString());
        Host.waitFor(() -> {
            drawer.computeScroll();
            return !drawer.isDrawerOpen(GravityCompat.END);
        });

        answer("run/getCoilin_list", "1000", lines(true, line("c4_b7", "L3", 4, 1)));
        // A pull-down refresh keeps the chosen room and starts again at page 1, replacing the
        // rows.
        assertTrue(refresh.autoRefresh());
        Host.waitFor(() -> Host.texts(list).contains("L3") && refresh.getState() == RefreshState.None);
        Map<String, String> again = request("run/getCoilin_list");
        assertEquals("the chosen room stays", "102/1", again.get("rid") + "/" + again.get("pageNum"));
        assertEquals("[F1/R2, L3, 4.0, 费用总计：¥2.00]", Host.texts(list).toString());
    }

    @Test
    public void listUpdatesItselfWhileShownAlsoAfterASwitch() throws Exception {
        // With auto-update stored on before start, the list reloads on a timer.
        PreferenceUtil.getInstance().putBoolean("setting_auto_update", true, true);
        answer("elec/get_project_factorys", "1000", FACTORIES);
        answer("run/getCoilin_list", "1000", lines(true, line("c4_b1", "L1", 10, 1)));
        answer("user/checkOper_pwd", "1000", null);
        answer("run/set_di", "1000", null);
        startMain(true, 1);
        request("run/getCoilin_list");
        request("run/getCoilin_list"); // the timer's first update, at once
        // Tapping the icon starts a switch. After it succeeds, the timer's next load brings ep 12
        // and di 0, and the icon follows that data.
        row(list, 1).findViewById(R.id.civ).performClick();
        enter("8888");
        waitForToast("成功分闸");
        answer("run/getCoilin_list", "1000", lines(true, line("c4_b1", "L1", 12, 0)));
        Host.waitFor(() -> Host.texts(list).contains("12.0"));
        assertEquals(0, icon(list, 1));
        assertFalse("pull-down is off while the timer updates", ((SmartRefreshLayout) list.getParent()).autoRefresh());
    }

    @Test
    public void switchLineFromTheList() throws Exception {
        answer("elec/get_project_factorys", "1000", FACTORIES);
        answer("run/getCoilin_list", "1000", lines(true, line("c4_b1", "L1", 10, 1)));
        answer("user/checkOper_pwd", "1000", null);
        answer("run/set_di", "1000", null);
        startMain(true, 1);
        row(list, 1).findViewById(R.id.civ).performClick();
        // A line with di 1 gets the "分闸" question.
        assertTrue(dialogText(), dialogText().contains("您要进行的是分闸操作？"));
        enter("8888");
        waitForToast("成功分闸");
        Map<String, String> check = request("user/checkOper_pwd");
        // The check sends the token and the encrypted password.
        assertEquals("tok/" + OP, check.get("token") + "/" + check.get("opassword"));
        Map<String, String> set = request("run/set_di");
        // set_di sends the device name, tg_id, factory 1, the encrypted password and val 1 for
        // this line with di 1, and the icon then shows 0.
        assertEquals("c4_b1/tg-c4_b1/1/" + OP + "/1",
                set.get("device_name") + "/" + set.get("tg_id") + "/" + set.get("factory_id") + "/" + set.get("opassword") + "/" + set.get("val"));
        assertEquals(0, icon(list, 1));
        assertNull("the dialog is closed", dialog());
    }

    @Test
    public void switchIsRefusedWithoutPermission() throws Exception {
        answer("elec/get_project_factorys", "1000", FACTORIES);
        answer("run/getCoilin_list", "1000", lines(true, line("c4_b1", "L1", 10, 1)));
        answer("run/getCoilin_detail", "1000", DETAIL);
        startMain(false, 1);
        row(list, 1).findViewById(R.id.civ).performClick();
        // Without permission, the icon tap shows the message and sends nothing; confirm only
        // closes the dialog.
        assertTrue(dialogText(), dialogText().contains("您没有操作权限, 请提升权限再执行此操作"));
        dialog().findViewById(R.id.btn_dialog_confirm).performClick();

        row(list, 1).performClick();
        RecyclerView rv = details(Host.follow(), 3);
        SwitchButton sw = row(rv, 0).findViewById(R.id.switchbutton);
        // On the detail screen the switch is refused too, and it flips back to checked.
        sw.performClick();
        assertTrue(dialogText(), dialogText().contains("您没有操作权限"));
        assertTrue("the switch is put back", sw.isChecked());
        // paths takes every pending request, so none of them was the password check.
        assertFalse(paths().contains("user/checkOper_pwd"));
    }

    @Test
    public void switchErrorsShowTheirMessagesAndChangeNothing() throws Exception {
        answer("elec/get_project_factorys", "1000", FACTORIES);
        answer("run/getCoilin_list", "1000", lines(true, line("c4_b1", "L1", 10, 1)));
        answer("run/getCoilin_detail", "1000", DETAIL);
        answer("user/checkOper_pwd", "1000", null);
        // set_di answers 1012, which gives the "没有操作权限" toast after the request has gone out with
        // val 1. The icon stays at 1.
        answer("run/set_di", "1012", null);
        startMain(true, 1);
        row(list, 1).findViewById(R.id.civ).performClick();
        // An empty password is rejected with a toast and no request.
        enter("");
        assertTrue(ShadowToast.showedToast("请输入密码"));
        enter("8888");
        waitForToast("没有操作权限");
        assertEquals("1", request("run/set_di").get("val"));
        assertEquals(1, icon(list, 1));
        dialog().findViewById(R.id.btn_dialog_cancel).performClick();

        // The check answers 2002, and the toast shows the reply's message for that code.
        answer("user/checkOper_pwd", "2002", null);
        row(list, 1).performClick();
        RecyclerView rv = details(Host.follow(), 3);
        SwitchButton sw = row(rv, 0).findViewById(R.id.switchbutton);
        sw.performClick();
        enter("1234");
        waitForToast("msg 2002");
        assertEquals(PasswordUtil.encrypt("1234"), request("user/checkOper_pwd").get("opassword"));
        dialog().findViewById(R.id.btn_dialog_cancel).performClick();
        Host.idle();
        // Cancel puts the switch back, and set_di is never sent.
        assertTrue("the switch is put back", sw.isChecked());
        assertFalse(paths().contains("run/set_di"));
    }

    @Test
    public void lineDetailsShowMeasurementsAndOutletsAndSwitchBoth() throws Exception {
        answer("elec/get_project_factorys", "1000", FACTORIES);
        answer("run/getCoilin_list", "1000", lines(true, line("c4_b1", "L1", 10, 1)));
        // The replacement sets the outlet's di to 0, while the line's Di value stays "1".
        answer("run/getCoilin_detail", "1000", DETAIL.replace("\"di\":1", "\"di\":0"));
        answer("user/checkOper_pwd", "1000", null);
        answer("run/set_di", "1000", null);
        startMain(true, 1);
        row(list, 1).performClick();
        Activity line = Host.follow();
        RecyclerView rv = details(line, 3);
        Map<String, String> d = request("run/getCoilin_detail");
        // The detail request carries the tg_id, name, panel_id and device_id of the tapped list
        // row.
        assertEquals("tg-c4_b1/c4_b1/4/41", d.get("tg_id") + "/" + d.get("device_name") + "/" + d.get("panel_id") + "/" + d.get("device_id"));
        assertTrue(Host.texts(line.getWindow().getDecorView()).containsAll(
                Arrays.asList("R1/L1", "Ua/Ub/Uc (V)", "220.1 / 219.8 / 220.3", "O2", "8.0", "费用总计：¥4.00")));

        // Row 0 holds the line's switch; row 2 holds the outlet.
        SwitchButton sw = row(rv, 0).findViewById(R.id.switchbutton);
        sw.performClick();
        assertTrue(dialogText(), dialogText().contains("您要进行的是分闸操作？"));
        enter("8888");
        waitForToast("成功分闸");
        Map<String, String> set = request("run/set_di");
        assertEquals("c4_b1/1/1", set.get("device_name") + "/" + set.get("factory_id") + "/" + set.get("val"));
        assertFalse(sw.isChecked());

        // The outlet with di 0 is switched with val 0, and its icon then turns to 1.
        row(rv, 2).findViewById(R.id.civ).performClick();
        enter("8888");
        Host.waitFor(() -> Integer.valueOf(1).equals(icon(rv, 2)));
        set = request("run/set_di");
        assertEquals("c4_b2/tg2/0", set.get("device_name") + "/" + set.get("tg_id") + "/" + set.get("val"));

        line.findViewById(R.id.ib_back).performClick();
        Host.idle();
        assertTrue(line.isFinishing());
        assertEquals("event 1003 brought the line's state, not the outlet's", 0, icon(list, 1));
    }

    @Test
    public void lineDetailsUpdateThemselvesWithAutoUpdateOn() throws Exception {
        PreferenceUtil.getInstance().putBoolean("setting_auto_update", true, true);
        answer("elec/get_project_factorys", "1000", FACTORIES);
        answer("run/getCoilin_list", "1000", lines(true, line("c4_b1", "L1", 10, 1)));
        // The first details show Di "-1" and the outlet's ep -1. The timer's update brings normal
        // values, with ep 8.0 giving a cost of 4.00.
        answer("run/getCoilin_detail", "1000", DETAIL.replace("\"value\":\"1\"", "\"value\":\"-1\"").replace("8.0", "-1"));
        startMain(true, 1);
        row(list, 1).performClick();
        Activity line = Host.follow();
        RecyclerView rv = details(line, 3);
        request("run/getCoilin_detail"); // the timer's first update, at once
        answer("run/getCoilin_detail", "1000", DETAIL.replace("220.1 /", "231.5 /"));
        Host.waitFor(() -> Host.texts(line.getWindow().getDecorView()).contains("231.5 / 219.8 / 220.3"));
        assertTrue("the outlet's reading brings its cost", Host.texts(rv).contains("费用总计：¥4.00"));
        row(rv, 0).findViewById(R.id.switchbutton).performClick();
        assertTrue("the switch that showed later works", dialogText().contains("您要进行的是分闸操作？"));
        // autoRefresh returns false because pull-down refresh is off while the timer runs.
        assertFalse("pull-down is off while the timer updates", ((SmartRefreshLayout) line.findViewById(R.id.refreshlayout)).autoRefresh());
    }

    @Test
    public void outletDetailsShowMeasurementsAndSwitch() throws Exception {
        answer("elec/get_project_factorys", "1000", FACTORIES);
        answer("run/getCoilin_list", "1000", lines(true, line("c4_b1", "L1", 10, 0)));
        answer("run/getCoilin_detail", "1000", DETAIL.replace("\"value\":\"1\"", "\"value\":\"0\""));
        // The Loadrate row is in the reply but is not shown on the outlet screen, as the check
        // below asserts.
        answer("run/getCoilout_detail", "1000", "[{\"name\":\"Di\",\"value\":\"1\",\"status\":0},"
                + "{\"name\":\"Ia/Ib (A)\",\"value\":\"5.1 / 5.0\",\"status\":0},{\"name\":\"v (m/s)\",\"value\":\"3\",\"status\":0},"
                + "{\"name\":\"Loadrate\",\"value\":\"35%\",\"status\":0}]");
        answer("user/checkOper_pwd", "1000", null);
        answer("run/set_di", "1000", null);
        startMain(true, 1);
        row(list, 1).performClick();
        Activity line = Host.follow();
        RecyclerView lineRows = details(line, 3);
        row(lineRows, 2).performClick();
        Activity outlet = Host.follow();
        assertTrue(outlet instanceof PowerOutletDetailsActivity);
        // The outlet screen shows at least 2 rows.
        RecyclerView rv = details(outlet, 2);
        Map<String, String> d = request("run/getCoilout_detail");
        assertEquals("c4_b2/tg2/4/42", d.get("device_name") + "/" + d.get("tg_id") + "/" + d.get("panel_id") + "/" + d.get("device_id"));
        List<String> texts = Host.texts(outlet.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("出线详情", "Ia/Ib (A)", "5.1 / 5.0", "v (m/s)")) && !texts.contains("Loadrate"));

        SwitchButton sw = row(rv, 0).findViewById(R.id.switchbutton);
        sw.performClick();
        assertTrue(dialogText(), dialogText().contains("您要进行的是分闸操作？"));
        enter("8888");
        waitForToast("成功分闸");
        Map<String, String> set = request("run/set_di");
        assertEquals("c4_b2/tg2/1/" + OP, set.get("device_name") + "/" + set.get("tg_id") + "/" + set.get("val") + "/" + set.get("opassword"));

        outlet.findViewById(R.id.ib_back).performClick();
        // Robolectric does not pass results between activities by itself, so the outlet's result
        // is handed to the line screen, which then shows the outlet off.
        shadowOf(line).receiveResult(outlet.getIntent(), shadowOf(outlet).getResultCode(), shadowOf(outlet).getResultIntent());
        assertEquals(0, icon(lineRows, 2));
        line.findViewById(R.id.ib_back).performClick();
        Host.idle();
        assertEquals("the line stays off in the list", 0, icon(list, 1));
    }

    @Test
    public void priceChangedOnTheMeTabReachesTheList() throws Exception {
        answer("elec/get_project_factorys", "1000", FACTORIES);
        answer("run/getCoilin_list", "1000", lines(true, line("c4_b1", "L1", 10, 1)));
        answer("user/checkPricePwd", "1000", null);
        answer("user/updateElecPrice", "1000", null);
        startMain(true, 1);
        main.findViewById(R.id.rl_home_me).performClick();
        Host.idle();
        fragment(MeFragment.class).getView().findViewById(R.id.ll_to_price).performClick();
        enter("6666");
        Host.waitFor(() -> dialogText().contains("请输入电度单价"));
        enter("2");
        main.findViewById(R.id.rl_home_operating_status).performClick();
        Host.waitFor(() -> Host.texts(list).contains("费用总计：¥20.00"));
    }

    @Test
    public void localModeListAndSwitchesFromAssetsAndPreferences() {
        // localMode switches the app to assets and preferences instead of requests.
        BaseApplication.localMode = true;
        startMain(true, 1);
        assertEquals("[一号厂房/1号配电室, 1#进线, 1234.5, 费用总计：¥987.60]", Host.texts(list).toString());
        row(list, 1).findViewById(R.id.civ).performClick();
        enter("8888");
        // 8888 is refused in local mode with "操作密码密码错误".
        assertTrue(ShadowToast.showedToast("操作密码密码错误"));
        // This entry is accepted, and the line's new state is stored under
        // SWITCH_POWER_LINE_1_KEY.
        enter("OPERATION_PASSWORD_PLACEHOLDER");
        assertTrue(ShadowToast.showedToast("成功分闸"));
        assertEquals(0, icon(list, 1));
        assertEquals(0, PreferenceUtil.getInstance().getInt("SWITCH_POWER_LINE_1_KEY", -1));

        row(list, 1).performClick();
        // The local line details show at least 5 rows, and row 5 opens outlet c4_b3.
        RecyclerView rv = details(Host.follow(), 5);
        assertFalse("the stored line state shows", ((SwitchButton) row(rv, 0).findViewById(R.id.switchbutton)).isChecked());
        row(rv, 5).performClick();
        Activity outlet = Host.follow();
        SwitchButton sw = row(details(outlet, 3), 0).findViewById(R.id.switchbutton);
        assertTrue("outlet c4_b3's own file", Host.texts(outlet.getWindow().getDecorView()).contains("4.8 / 4.7 / 4.9"));
        sw.performClick();
        // The property is set only for this one entry and cleared in finally, so it does not carry
        // into later code or tests. The typed 2468 equals it, and the outlet switch succeeds.
        System.setProperty("pmpspread.controlPassword", "2468");
        try {
            enter("2468");
        } finally {
            System.clearProperty("pmpspread.controlPassword");
        }
        assertTrue(ShadowToast.showedToast("成功分闸"));
        assertEquals(0, PreferenceUtil.getInstance().getInt("SWITCH_POWER_OUTLET_3_KEY", -1));
        // No request reached the server in local mode.
        assertEquals(0, server.getRequestCount());
    }

    /** The details list of the screen, once it shows at least n rows. */
    private static RecyclerView details(Activity screen, int n) {
        RecyclerView rv = screen.findViewById(R.id.recyclerview);
        // n is a minimum: the wait ends once at least n children are laid out.
        Host.waitFor(() -> rv.getAdapter() != null && rv.getChildCount() >= n);
        return rv;
    }

    /** The paths of all requests recorded so far and not yet taken. */
    private List<String> paths() throws Exception {
        List<String> out = new ArrayList<>();
        RecordedRequest r;
        while ((r = server.takeRequest(100, TimeUnit.MILLISECONDS)) != null) out.add(r.getPath().substring(1));
        return out;
    }
}
