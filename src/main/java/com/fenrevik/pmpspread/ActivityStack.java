/*
 * Keeps the live activities in a set so that one activity can finish all the others. A HashSet
 * keeps no order, and adding the same activity twice stores it once.
 */
package com.fenrevik.pmpspread;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

public class ActivityStack {
    private Set<Activity> activities;

    public ActivityStack() {
        this.activities = new HashSet<>();
    }

    public void add(Activity activity) {
        if (this.activities == null) {
            this.activities = new HashSet<>();
        }
        this.activities.add(activity);
    }

    public void remove(Activity activity) {
        if (this.activities != null) {
            this.activities.remove(activity);
        }
    }

    public void finishOthers(Activity activity) {
        if (this.activities != null) {
            for (Activity other : activities) {
                // The comparison is by identity, so only this exact instance is kept. Calling
                // finish does not remove an activity from the set; only remove does that.
                if (other != activity) {
                    other.finish();
                }
            }
        }
    }
}
