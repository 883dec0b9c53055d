// Stand-in for the JPush client (cn.jpush.android.api.JPushInterface), which no registry serves here.
// Written for this project from its callers: a plain push-service stand-in with no server connection. It keeps
// in static state the alias and tags the app sent, so a run or a test can read them back; the rest does nothing.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {

    private static String sAlias;
    private static final Set<String> sTags = new LinkedHashSet<>();

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void stopPush(Context context) {
    }

    public static void resumePush(Context context) {
    }

    public static synchronized void setAlias(Context context, int sequence, String alias) {
        sAlias = alias;
    }

    /**
     * Replaces all tags with the given ones.
     */
    public static synchronized void setTags(Context context, int sequence, Set<String> tags) {
        sTags.clear();
        if (tags != null) {
            sTags.addAll(tags);
        }
    }

    // Read-back of the recorded state (stand-in only; the real service keeps it on its server).

    public static synchronized String getRecordedAlias() {
        return sAlias;
    }

    public static synchronized Set<String> getRecordedTags() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(sTags));
    }
}
