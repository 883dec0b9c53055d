package com.fenrevik.pmpspread.entity;

import java.util.List;

/**
 * Realtime curves of one branch (elecMonitor/elecList): one named series per phase value
 * ("uab", "ubc", "uca", "ia", "ib", "ic"), each a list of points in time order.
 */
public class RealTimeBean {

    private String branch_name;
    private List<ListBean> list;

    public String getBranch_name() {
        return branch_name;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String name;
        private List<DataBean> data;

        public String getName() {
            return name;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {

            private double value;

            public double getValue() {
                return value;
            }
        }
    }
}
