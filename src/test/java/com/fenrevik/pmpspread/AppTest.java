package com.fenrevik.pmpspread;

import android.support.v4.content.FileProvider;

import com.fenrevik.pmpspread.db.DbManager;
import com.fenrevik.pmpspread.manager.HudManager;
import com.fenrevik.pmpspread.network.RetrofitClient;
import com.fenrevik.pmpspread.util.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import butterknife.internal.DebouncingOnClickListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Base of the app's tests: a MockWebServer stands for the backend (answers set per path with {@link #answer}), the app is
 * pointed at it before any screen starts, and the requests it got can be read back as form fields.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected MockWebServer server;
    private final Map<String, String> answers = new ConcurrentHashMap<>();

    @Before
    public void startServer() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath().substring(1);
                String body = answers.get(path);
                if (body == null) return new MockResponse().setResponseCode(404);
                return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
            }
        });
        server.start();
        RetrofitClient.setBaseUrl(server.url("/").toString());
        BaseApplication.localMode = false;
        // Robolectric keeps static fields between tests: the database, the one loading spinner, ButterKnife's click
        // guard (re-enabled by a posted task that a failed test may leave unrun) and FileProvider's roots (each test has
        // its own folders) start anew
        reset(DbManager.class, "instance", null);
        reset(DbManager.class, "initialized", false);
        reset(HudManager.class, "instance", null);
        reset(DebouncingOnClickListener.class, "enabled", true);
        reset(FileProvider.class, "sCache", new HashMap<>());
    }

    private static void reset(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /** The server answers the path (e.g. "token/checkLogin") with code and data (JSON text, or null). */
    protected void answer(String path, String code, String dataJson) {
        answers.put(path, "{\"code\":\"" + code + "\",\"msg\":\"msg " + code + "\",\"data\":" + dataJson + "}");
    }

    /** The next request the server gets to the path (requests to other paths before it are passed over), as its form fields. */
    protected Map<String, String> request(String path) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            Host.tick();
            RecordedRequest request = server.takeRequest(50, TimeUnit.MILLISECONDS);
            if (request == null || !request.getPath().equals("/" + path)) continue;
            Map<String, String> fields = new HashMap<>();
            for (String pair : request.getBody().readUtf8().split("&")) {
                if (pair.isEmpty()) continue;
                String[] kv = pair.split("=", 2);
                fields.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            return fields;
        }
        throw new AssertionError("no request to " + path);
    }

    /** Stores a login as LoginActivity does on success, so the start skips the login screen. */
    protected void storeLogin(String token) {
        PreferenceUtil.getInstance().putString("token", token, true);
    }

    /** Waits until a toast with this text shows. */
    protected void waitForToast(String text) {
        Host.waitFor(() -> ShadowToast.showedToast(text));
    }
}
