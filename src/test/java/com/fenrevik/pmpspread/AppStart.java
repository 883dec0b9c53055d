package com.fenrevik.pmpspread;

import android.app.Activity;
import android.content.Intent;

import com.fenrevik.pmpspread.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The app's start (left out of the test run): launches SplashActivity as the launcher does, follows the screens it opens,
 * then prints the screen in front with its visible texts and writes its screenshot to target/screenshots/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        Activity front = Host.start(launcher);
        Activity next;
        while ((next = Host.follow()) != null) front = next;
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(20);
            Host.tick();
        }
        File shot = new File("target/screenshots/" + front.getClass().getSimpleName() + ".png");
        Host.screenshot(front, shot);
        System.out.println("Screen in front: " + front.getClass().getName());
        System.out.println("Visible texts: " + Host.texts(front.getWindow().getDecorView()));
        System.out.println("Screenshot: " + shot.getAbsolutePath());
    }
}
