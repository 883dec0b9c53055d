/*
 * Builds a line chart from lists of beans. setupChart stores the chart and its Y minimum, setLines
 * turns each list into a coloured, labelled data set, and setFillDrawable restyles the sets kept
 * from the last setLines. Both later calls use the stored chart, so setupChart must come first.
 */
package com.fenrevik.pmpspread.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 折线图: setupChart first, then setLines, then setFillDrawable.
 */
public class ChartHelper {
    private LineChart chart;
    /**
     * Holds the sets of the last setLines call; it is cleared there, so fills apply only to the
     * current lines.
     */
    private List<LineDataSet> dataSets = new ArrayList<>();

    /**
     * @param minY Y轴最小值
     */
    public void setupChart(Context context, LineChart lineChart, double minY) {
        chart = lineChart;
        chart.getAxisLeft().setAxisMinimum((float) minY);
    }

    /**
     * One line per list, with the label and colour of the same index. A point is any bean with a
     * numeric getValue(); its index is the x value.
     */
    public void setLines(List<? extends List<?>> lines, String[] labels, int... colors) {
        LineData lineData = new LineData();
        dataSets.clear();
        for (int i = 0; i < lines.size(); i++) {
            List<Entry> entries = new ArrayList<>();
            List<?> points = lines.get(i);
            for (int j = 0; j < points.size(); j++) {
                entries.add(new Entry(j, readValue(points.get(j))));
            }
            // labels and colors need at least as many entries as there are lines, or the index
            // fails; two lists with values [3, 5] and [4] give sets (0,3),(1,5) and (0,4).
            LineDataSet dataSet = new LineDataSet(entries, labels[i]);
            dataSet.setColor(colors[i]);
            dataSets.add(dataSet);
            lineData.addDataSet(dataSet);
        }
        chart.setData(lineData);
        chart.invalidate();
    }

    /**
     * 设置曲线下方的填充
     */
    public void setFillDrawable(Drawable drawable, boolean drawFilled) {
        for (LineDataSet dataSet : dataSets) {
            dataSet.setFillDrawable(drawable);
            dataSet.setDrawFilled(drawFilled);
        }
        chart.invalidate();
    }

    private float readValue(Object point) {
        try {
            Method getValue = point.getClass().getMethod("getValue");
            // getMethod finds only public methods; a missing method, a non-Number result or a null
            // result all end in IllegalArgumentException.
            return ((Number) getValue.invoke(point)).floatValue();
        } catch (Exception e) {
            throw new IllegalArgumentException("chart point without a numeric getValue(): " + point, e);
        }
    }
}
