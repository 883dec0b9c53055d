package com.fenrevik.pmpspread;

import com.fenrevik.pmpspread.entity.OperatingStatusHead;

/**
 * This receives the new operating status. The parameter is an OperatingStatusHead, despite the
 * name "socket".
 */
public interface OperatingStatusListener {
    void onHeadSelected(OperatingStatusHead socket);
}
