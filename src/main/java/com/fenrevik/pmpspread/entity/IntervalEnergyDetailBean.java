package com.fenrevik.pmpspread.entity;

import java.util.List;

/**
 * Consumption curve of one branch for a date range.
 */
public class IntervalEnergyDetailBean {

    private String branch_name;
    private double total_power;
    private List<EnergyPointBean> list;

    public String getBranch_name() {
        return branch_name;
    }

    public double getTotal_power() {
        return total_power;
    }

    public List<EnergyPointBean> getList() {
        return list;
    }
}
