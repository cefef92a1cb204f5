package com.lorvovo.ruiyan.json.entiy;

/**
 * Profit and turnover of one month (or year).
 */
public class ProfitData {

    /**
     * Doubles, while rate is a whole percent.
     */
    public double profit;

    public double turnover;
    /**
     * 月份或年份
     */
    public int number;
    /**
     * 利润率 (%)
     */
    public int rate;
}
