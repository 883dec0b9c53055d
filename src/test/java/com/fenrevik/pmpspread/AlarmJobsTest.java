/*
 * Exercises the alarm tab of the main screen: paging the list with pull-up and pull-down, opening
 * an alarm's details, marking it dealt with, the server's failure codes, and local mode reading
 * from assets. item and page build the alarms as JSON text, and each test checks the request
 * fields sent and what the list and details screens show.
 */
package com.fenrevik.pmpspread;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenrevik.pmpspread.activity.MainActivity;
import com.fenrevik.pmpspread.activity.SplashActivity;
import com.fenrevik.pmpspread.activity.WarningDetailsActivity;
import com.fenrevik.pmpspread.fragment.WarningFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The alarm jobs: the alarm list on the third tab, an alarm's details, and dealing with it. */
public class AlarmJobsTest extends AppTest {

    /**
     * Set by openAlarmTab; list is the alarm fragment's root view and stays null if that fragment
     * is missing.
     */
    private MainActivity main;
    private View list;

    /** An alarm row as the server sends it; times count down from 2024-05-20 so the first is the newest. */
    private static String item(int n, int isDeal) {
        // The id is 900 plus n, and the time goes back one hour per row and one day every 24 rows:
        // n = 0 gives hour 23, and n = 25 gives one day earlier at hour 22.
        return "{\"id\":" + (900 + n) + ",\"device_name\":\"柜" + n + "\",\"category_name\":\"过流\",\"is_deal\":" + isDeal
                + ",\"location\":\"配电室A\",\"log_time\":\"2024-05-" + (20 - n / 24) + " " + String.format("%02d", 23 - n % 24)
                + ":10:05\"}";
    }

    private static String page(int from, int count, boolean last) {
        StringBuilder items = new StringBuilder();
        // A comma goes before every item but the first, and is_deal is n % 2, so even rows are
        // unresolved and odd rows resolved.
        for (int n = from; n < from + count; n++) items.append(n > from ? "," : "").append(item(n, n % 2));
        return "{\"is_lastpage\":" + last + ",\"alermlist\":[" + items + "]}";
    }

    /**
     * The details answer for alarm 900, unresolved, with empty operator, confirm time and repair
     * fields; tests fill these in by string replacement.
     */
    private static final String DETAILS = "{\"id\":900,\"device_name\":\"柜0\",\"level\":3,\"factory_name\":\"1#配电室\","
            + "\"location\":\"配电室A\",\"log_time\":\"2024-05-20 23:10:05\",\"category_name\":\"过流\",\"value\":12.5,"
            + "\"th\":10.0,\"is_deal\":0,\"operater\":\"\",\"confirm_time\":\"\",\"config_desc\":\"电流超限\","
            + "\"repair_registration\":\"\"}";

    /** Starts the app with a stored login and opens the alarm tab. */
    private void openAlarmTab() {
        // A stored token makes the splash screen go straight to the main screen.
        storeLogin("tok");
        Host.start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        main = (MainActivity) Host.follow();
        main.findViewById(R.id.rl_home_warning).performClick();
        Host.idle();
        // Finds the alarm fragment among the attached ones once the tab click has run.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof WarningFragment) list = f.getView();
        }
    }

    private RecyclerView rows() {
        return list.findViewById(R.id.recyclerview);
    }

    private SmartRefreshLayout refresh() {
        return list.findViewById(R.id.refreshlayout);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private View row(int position) {
        RecyclerView rv = rows();
        // Scrolling first makes the recycler bind the row, since only laid-out positions have a
        // holder.
        rv.scrollToPosition(position);
        Host.idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The next request to the path, passing over the other tabs' loads. */
    private void waitUntilIdle() {
        // State None means no refresh or load-more is running, so the last answer has been
        // applied.
        Host.waitFor(() -> refresh().getState() == RefreshState.None);
    }

    /**
     * Clicking a row opens its details screen, which is returned.
     */
    private WarningDetailsActivity openRow(int position) {
        row(position).performClick();
        Host.idle();
        return (WarningDetailsActivity) Host.follow();
    }

    @Test
    public void listShowsPagesOfTwentyLoadsTheNextOnPullUpAndStartsAgainOnPullDown() throws Exception {
        // The first page is not the last, so pulling up is allowed.
        answer("alerm/alermList", "1000", page(0, 20, false));
        openAlarmTab();
        Map<String, String> first = request("alerm/alermList");
        // The first page asks for 20 rows with no time cursor.
        assertEquals(Arrays.asList("tok", "1", "20", null),
                Arrays.asList(first.get("token"), first.get("pageNum"), first.get("pageSize"), first.get("log_time")));
        waitUntilIdle();
        assertEquals(20, rows().getAdapter().getItemCount());
        View top = row(0);
        // The row text is location, '>', device, four spaces and category, and the time is cut to
        // minutes.
        assertEquals("配电室A>柜0    过流", text(top, R.id.tv_location));
        assertEquals("2024-05-20 23:10", text(top, R.id.tv_warning_time));
        assertEquals("未解决", text(top, R.id.tv_status));
        TextView dealt = row(1).findViewById(R.id.tv_status);
        assertEquals("已解决", dealt.getText().toString());
        // Resolved rows are grey and unresolved rows red.
        assertEquals(ContextCompat.getColor(main, R.color.gray_999), dealt.getCurrentTextColor());
        assertEquals(ContextCompat.getColor(main, R.color.red_fd6666),
                ((TextView) top.findViewById(R.id.tv_status)).getCurrentTextColor());

        // pulling up at the end asks for page 2 after the last alarm's time, and appends it; a failed
        // pull asks for the same page again
        answer("alerm/alermList", "1009", "null");
        // Scrolling far past the end reaches the last row and starts a load of page 2.
        rows().scrollBy(0, 100_000);
        assertEquals("2", request("alerm/alermList").get("pageNum"));
        waitUntilIdle();
        answer("alerm/alermList", "1000", page(20, 3, true));
        // autoLoadMore returns true while more pages remain; after the last page it returns false.
        assertTrue(refresh().autoLoadMore());
        Map<String, String> second = request("alerm/alermList");
        assertEquals("2", second.get("pageNum"));
        // The cursor is the last row's time: n = 19 gives hour 23 - 19 = 04.
        assertEquals("2024-05-20 04:10:05", second.get("log_time"));
        waitUntilIdle();
        // The three new rows are appended to the twenty.
        assertEquals(23, rows().getAdapter().getItemCount());
        assertEquals("配电室A>柜22    过流", text(row(22), R.id.tv_location));
        // that was the last page: no more pulling up
        assertFalse(refresh().autoLoadMore());

        // pulling down starts again at page 1 and replaces the rows
        answer("alerm/alermList", "1000", page(5, 2, true));
        // page(5, 2, ...) makes the new first row device 5, which shows the old rows were
        // replaced.
        assertTrue(refresh().autoRefresh());
        Map<String, String> again = request("alerm/alermList");
        assertEquals("1", again.get("pageNum"));
        assertNull(again.get("log_time"));
        waitUntilIdle();
        assertEquals(2, rows().getAdapter().getItemCount());
        assertEquals("配电室A>柜5    过流", text(row(0), R.id.tv_location));
    }

    @Test
    public void tappingARowShowsEveryFieldOfTheAlarm() throws Exception {
        answer("alerm/alermList", "1000", page(0, 3, true));
        // The replacements turn the details into a resolved alarm with an operator, a confirm time
        // and a repair entry, so every field has text.
        answer("alerm/alermDetail", "1000", DETAILS.replace("\"operater\":\"\"", "\"operater\":\"张三\"")
                .replace("\"confirm_time\":\"\"", "\"confirm_time\":\"2024-05-21 08:00:00\"")
                .replace("\"repair_registration\":\"\"", "\"repair_registration\":\"已更换\"").replace("\"is_deal\":0", "\"is_deal\":1"));
        openAlarmTab();
        waitUntilIdle();
        WarningDetailsActivity details = openRow(0);
        Map<String, String> sent = request("alerm/alermDetail");
        // The details request sends the row's id and its full time with seconds.
        assertEquals(Arrays.asList("tok", "900", "2024-05-20 23:10:05"),
                Arrays.asList(sent.get("token"), sent.get("id"), sent.get("time")));
        // The status row turning visible marks the details as loaded.
        Host.waitFor(() -> details.findViewById(R.id.ll_warning_status).getVisibility() == View.VISIBLE);
        assertEquals("报警详情页", text(details, R.id.tv_top_header_title));
        int[] fields = {R.id.tv_warning_device, R.id.tv_warning_level, R.id.tv_warning_switch_room, R.id.tv_warning_address,
                R.id.tv_warning_create_time, R.id.tv_warning_type, R.id.tv_warning_current_value, R.id.tv_warning_threshold,
                R.id.tv_warning_status, R.id.tv_warning_confirmor, R.id.tv_warning_confirm_time, R.id.tv_warning_mark_details,
                R.id.tv_warning_maintain_registration};
        String[] shown = new String[fields.length];
        for (int i = 0; i < fields.length; i++) {
            assertTrue(details.findViewById(fields[i]).isShown());
            shown[i] = text(details, fields[i]);
        }
        // Numbers are shown as sent, 12.5 and 10.0, and is_deal 1 reads as resolved.
        assertEquals(Arrays.asList("柜0", "3", "1#配电室", "配电室A", "2024-05-20 23:10:05", "过流", "12.5", "10.0", "已解决", "张三",
                "2024-05-21 08:00:00", "电流超限", "已更换"), Arrays.asList(shown));
        details.findViewById(R.id.ib_back).performClick();
        assertTrue(details.isFinishing());
    }

    @Test
    public void dealingWithAnAlarmShowsItDealtWithThereAndInTheListAfterAPull() throws Exception {
        answer("alerm/alermList", "1000", page(0, 1, true));
        answer("alerm/alermDetail", "1000", DETAILS);
        openAlarmTab();
        waitUntilIdle();
        WarningDetailsActivity details = openRow(0);
        request("alerm/alermDetail");
        Host.waitFor(() -> "未解决".equals(text(details, R.id.tv_warning_status)));
        // An unresolved alarm hides the confirmor row.
        assertFalse(details.findViewById(R.id.ll_warning_confirmor).isShown());

        // The dispose answer carries the alarm as resolved with an operator.
        answer("alerm/alermDispose", "1000", DETAILS.replace("\"is_deal\":0", "\"is_deal\":1")
                .replace("\"operater\":\"\"", "\"operater\":\"张三\""));
        details.findViewById(R.id.btn_confirm_resolve).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认该报警已解决？", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Map<String, String> sent = request("alerm/alermDispose");
        assertEquals(Arrays.asList("tok", "900"), Arrays.asList(sent.get("token"), sent.get("id")));
        Host.waitFor(() -> "已解决".equals(text(details, R.id.tv_warning_status)));
        assertEquals("张三", text(details, R.id.tv_warning_confirmor));
        // The progress indicator is closed once the answer is applied.
        assertFalse(details.hud.isShowing());

        // back on the list the row keeps what it had until the list is pulled down (as written)
        details.findViewById(R.id.ib_back).performClick();
        Host.idle();
        assertEquals("未解决", text(row(0), R.id.tv_status));
        // page(0, 1, true) has one unresolved row, and the replacement makes it resolved for the
        // pull.
        answer("alerm/alermList", "1000", page(0, 1, true).replace("\"is_deal\":0", "\"is_deal\":1"));
        refresh().autoRefresh();
        request("alerm/alermList");
        waitUntilIdle();
        assertEquals("已解决", text(row(0), R.id.tv_status));
    }

    @Test
    public void failureCodesShowTheirMessagesAndAnEmptyOrMissingAnswerShowsNoData() throws Exception {
        // Code 1009 on the first load shows the server-error message.
        answer("alerm/alermList", "1009", "null");
        openAlarmTab();
        request("alerm/alermList");
        waitForToast("服务器内部错误");
        waitUntilIdle();
        // an answer without data ends the pull as well
        answer("alerm/alermList", "1000", "null");
        assertTrue(refresh().autoRefresh());
        request("alerm/alermList");
        waitUntilIdle();

        // An empty list swaps the recycler for the no-data view.
        answer("alerm/alermList", "1000", "{\"is_lastpage\":true,\"alermlist\":[]}");
        refresh().autoRefresh();
        waitUntilIdle();
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_no_data).getVisibility());
        assertEquals(View.GONE, rows().getVisibility());

        // an alarm the server cannot find: its message, and the screen stays as it was
        answer("alerm/alermDetail", "1007", "null");
        // The details screen is opened directly with an id extra and a time extra.
        WarningDetailsActivity details = Host.start(new Intent(main, WarningDetailsActivity.class)
                .putExtra("warningId", 5).putExtra("warningTime", "2024-05-01 10:00:00"));
        waitForToast("查找不到对应数据");
        // Code 1007 shows its message and closes the progress indicator.
        assertFalse(details.hud.isShowing());
        // a found-nothing answer switches to the no-data view
        answer("alerm/alermDetail", "1000", "null");
        WarningDetailsActivity empty = Host.start(new Intent(main, WarningDetailsActivity.class)
                .putExtra("warningId", 6).putExtra("warningTime", "2024-05-01 10:00:00"));
        // With code 1000 and no data the content is hidden and the no-data view is shown.
        Host.waitFor(() -> empty.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.ll_content).getVisibility());

        // opened with neither an id nor a push bundle, the screen still opens
        assertFalse(Host.start(new Intent(main, WarningDetailsActivity.class)).isFinishing());

        // The dispose on the screen opened for alarm 5 fails with code 1010 and its message.
        answer("alerm/alermDispose", "1010", "null");
        details.findViewById(R.id.btn_confirm_resolve).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("操作失败");
    }

    @Test
    public void localModeReadsTheListAndDetailsFromTheAssets() throws Exception {
        BaseApplication.localMode = true;
        try {
            // With local mode on, no server answer is set up before the tab is opened.
            openAlarmTab();
            waitUntilIdle();
            // The assets hold two alarms, and the second is resolved.
            assertEquals(2, rows().getAdapter().getItemCount());
            assertEquals("配电室A>1#变压器    过流", text(row(0), R.id.tv_location));
            assertEquals("已解决", text(row(1), R.id.tv_status));
            WarningDetailsActivity details = openRow(1);
            Host.waitFor(() -> "张三".equals(text(details, R.id.tv_warning_confirmor)));
            assertEquals("已更换避雷器", text(details, R.id.tv_warning_maintain_registration));
            // an alarm with no asset shows the no-data view
            WarningDetailsActivity unknown = Host.start(new Intent(main, WarningDetailsActivity.class)
                    .putExtra("warningId", 5).putExtra("warningTime", "2024-05-01 10:00:00"));
            assertEquals(View.VISIBLE, unknown.findViewById(R.id.ll_no_data).getVisibility());
            // Drains every recorded request without waiting and checks that none went to an alarm
            // path, so local mode made no alarm request.
            for (RecordedRequest r; (r = server.takeRequest(0, TimeUnit.SECONDS)) != null; ) {
                assertFalse(r.getPath().startsWith("/alerm"));
            }
        } finally {
            // Reset in finally so a failure does not leave later tests in local mode.
            BaseApplication.localMode = false;
        }
    }
}
