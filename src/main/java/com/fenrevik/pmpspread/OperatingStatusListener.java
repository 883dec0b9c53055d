package com.fenrevik.pmpspread;

import com.fenrevik.pmpspread.entity.OperatingStatusHead;

/**
 * This receives the OperatingStatusHead picked in the factory drawer.
 */
public interface OperatingStatusListener {
    void onHeadSelected(OperatingStatusHead head);
}
