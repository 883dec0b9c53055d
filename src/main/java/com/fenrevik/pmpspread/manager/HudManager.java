/*
 * Lazily created singleton that hands out a KProgressHUD. It reuses the last HUD only while that
 * HUD is still showing and was built with the same context, and otherwise builds and tracks a new
 * one.
 */
package com.fenrevik.pmpspread.manager;

import android.content.Context;

import com.kaopiz.kprogresshud.KProgressHUD;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public class HudManager {
    private static HudManager instance;

    /**
     * Weak, so the singleton does not keep the tracked HUD, or the context it holds, alive.
     */
    private WeakReference<KProgressHUD> hudRef;

    private HudManager() {
    }

    public static HudManager getInstance() {
        // Created on the first call; the inner check under the lock stops two threads that both
        // saw null from each building an instance.
        if (instance == null) {
            synchronized (HudManager.class) {
                if (instance == null) {
                    instance = new HudManager();
                }
            }
        }
        return instance;
    }

    /**
     * Reuses the HUD only while it is showing and was built with the same context; otherwise it
     * builds a new one and tracks that.
     */
    public KProgressHUD obtainHud(Context ctx) {
        KProgressHUD hud;
        // hud正在显示 且 调用者为原来hud的调用者
        if (hudRef != null && hudRef.get() != null && hudRef.get().isShowing()) {
            hud = hudRef.get();
            Class clz = hud.getClass();
            try {
                // KProgressHUD's private mContext is read by reflection and compared by identity.
                // If the lookup throws, the showing HUD is returned anyway.
                Field f = clz.getDeclaredField("mContext");
                f.setAccessible(true);
                Context context = (Context) f.get(hud);
                if (context == ctx) {
                    return hud;
                }
                // A different context replaces the tracked HUD, and the one still showing is left
                // as it is.
                hud = new KProgressHUD(ctx);
                hudRef = new WeakReference<>(hud);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } else {
            hud = new KProgressHUD(ctx);
            hudRef = new WeakReference<>(hud);
        }
        return hud;
    }
}
