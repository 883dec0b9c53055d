/*
 * Single callback that ProgressHandler invokes when its cancelable progress dialog is cancelled.
 */
package com.fenrevik.pmpspread.network;

public interface CancelListener {

    void cancel();
}
