package com.fenrevik.pmpspread.entity;

import java.util.List;

/**
 * One page of energy report rows for a date range; is_lastpage tells whether more pages follow.
 */
public class IntervalEnergyReportBean {

    private boolean is_lastpage;
    private List<EnergyReportItemBean> section_list;

    public boolean isIs_lastpage() {
        return is_lastpage;
    }

    public List<EnergyReportItemBean> getSection_list() {
        return section_list;
    }
}
