package com.fenrevik.pmpspread.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of power lines: the line list plus the flag for whether this is the last page.
 */
public class OperatingOuter {

    @SerializedName("is_lastpage")
    private boolean isLastPage;
    @SerializedName("coilin_list")
    private List<PowerLine> powerLineList;

    public boolean isLastPage() {
        return isLastPage;
    }

    public List<PowerLine> getPowerLineList() {
        return powerLineList;
    }
}
