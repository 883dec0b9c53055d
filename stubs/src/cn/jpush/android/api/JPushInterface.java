// Stand-in for the JPush client (cn.jpush.android.api.JPushInterface), which no registry serves here.
// Written for this project from its callers: a plain push-service stand-in with no server connection. It keeps
// in static state what the app sent (alias, tags, stopped or not) so a run or a test can read it back.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {

    private static boolean sDebugMode;
    private static boolean sInitialized;
    private static boolean sPushStopped;
    private static String sAlias;
    private static final Set<String> sTags = new LinkedHashSet<>();
    private static int sLastSequence;

    public static synchronized void setDebugMode(boolean debug) {
        sDebugMode = debug;
    }

    public static synchronized void init(Context context) {
        sInitialized = true;
    }

    public static synchronized void stopPush(Context context) {
        sPushStopped = true;
    }

    public static synchronized void resumePush(Context context) {
        sPushStopped = false;
    }

    public static synchronized void setAlias(Context context, int sequence, String alias) {
        sLastSequence = sequence;
        sAlias = alias;
    }

    /**
     * Replaces all tags with the given ones.
     */
    public static synchronized void setTags(Context context, int sequence, Set<String> tags) {
        sLastSequence = sequence;
        sTags.clear();
        if (tags != null) {
            sTags.addAll(tags);
        }
    }

    // Read-back of the recorded state (stand-in only; the real service keeps it on its server).

    public static synchronized boolean isDebugMode() {
        return sDebugMode;
    }

    public static synchronized boolean isPushStopped() {
        return sPushStopped;
    }

    public static synchronized boolean isInitialized() {
        return sInitialized;
    }

    public static synchronized String getRecordedAlias() {
        return sAlias;
    }

    public static synchronized Set<String> getRecordedTags() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(sTags));
    }

    public static synchronized int getLastSequence() {
        return sLastSequence;
    }
}
