package com.lorvovo.ruiyan.performance.entiy;

/**
 * One point of the performance line chart.
 */
public class PerformanceChartLineItem {

    /**
     * Kept as the server's text label; nothing here parses it into a date.
     */
    private String date;
    /**
     * 业绩, a whole number (the chart parses it as an int)
     */
    private int achievement;

    public String getDate() {
        return date;
    }

    public int getAchievement() {
        return achievement;
    }
}
