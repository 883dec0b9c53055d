package com.fenrevik.pmpspread.entity;

/**
 * One point of an energy curve.
 */
public class EnergyPointBean {

    private double value;

    public double getValue() {
        return value;
    }
}
