/*
 * Checks where SplashActivity sends the user at start-up. Each test opens it through launch() with
 * the launcher intent, reads the activity it led to with Host.follow(), and asserts both that
 * activity's class and that the splash is finishing.
 */
package com.fenrevik.pmpspread;

import android.content.Intent;

import com.fenrevik.pmpspread.activity.LoginActivity;
import com.fenrevik.pmpspread.activity.MainActivity;
import com.fenrevik.pmpspread.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start: SplashActivity routes to the login screen or, with a stored token, to the main screen. */
public class StartTest extends AppTest {

    private SplashActivity launch() {
        return Host.start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class));
    }

    @Test
    public void withoutTokenSplashOpensLogin() {
        SplashActivity splash = launch();
        assertEquals(LoginActivity.class, Host.follow().getClass());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withStoredTokenSplashOpensMain() {
        // Stored before launch(), so the login is in place when the splash starts and picks where
        // to go.
        storeLogin("t-123");
        SplashActivity splash = launch();
        assertEquals(MainActivity.class, Host.follow().getClass());
        assertTrue(splash.isFinishing());
    }
}
