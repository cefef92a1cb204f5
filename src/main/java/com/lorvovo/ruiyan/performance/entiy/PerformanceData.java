/*
 * Bundles the data behind a performance view: a chart line list with an int maxCount, eight
 * PerformanceContext metrics with target, actual and rate, one ConsumeRecordData and four more int
 * counts. Every field is private and reached through a plain getter and setter pair, with no
 * checks, defaults or copying. Object fields stay null until set, and the int fields read 0.
 */
package com.lorvovo.ruiyan.performance.entiy;

import com.lorvovo.ruiyan.entiy.Response;

import java.util.List;

public class PerformanceData extends Response {
    /**
     * 折线图数据
     */
    private List<PerformanceChartLineItem> chart;

    /**
     * Stored and returned exactly as set; nothing in this class derives it from chart.
     */
    private int maxCount;
    /**
     * 会员年费收入
     */
    private PerformanceContext pointIncome;
    /**
     * 工票收入
     */
    private PerformanceContext handWork;
    /**
     * 产品收入
     */
    private PerformanceContext product;
    /**
     * 消费记录
     */
    private PerformanceContext spend;
    /**
     * 客流
     */
    private PerformanceContext guestFlow;
    /**
     * 新客成交额
     */
    private PerformanceContext newGuestAmount;
    /**
     * 客单价
     */
    private PerformanceContext gusetPrice;
    /**
     * 单数
     */
    private PerformanceContext itemAmount;

    /**
     * Stays null until setConsumeRecord is called, so readers must allow for that.
     */
    private ConsumeRecordData consumeRecord;

    /**
     * A plain int, so it reads 0 when never set, like the other counts below.
     */
    private int birthdayAmount;
    /**
     * 订单待审核数量
     */
    private int orderAuditAmount;
    /**
     * 库存不足数量
     */
    private int stockLackAmount;
    /**
     * 目标客户数量
     */
    private int targetList;

    /**
     * Returns the stored list itself, so changes made through it change this object's data.
     */
    public List<PerformanceChartLineItem> getChart() {
        return chart;
    }

    /**
     * Keeps a reference to the caller's list, so later edits by the caller show through getChart.
     */
    public void setChart(List<PerformanceChartLineItem> chart) {
        this.chart = chart;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }


    /**
     * Each PerformanceContext getter returns null until its setter has run; a metric's texts are
     * parsed only when its own getters are called.
     */
    public PerformanceContext getPointIncome() {
        return pointIncome;
    }

    public void setPointIncome(PerformanceContext pointIncome) {
        this.pointIncome = pointIncome;
    }

    public PerformanceContext getHandWork() {
        return handWork;
    }

    public void setHandWork(PerformanceContext handWork) {
        this.handWork = handWork;
    }

    public PerformanceContext getProduct() {
        return product;
    }

    public void setProduct(PerformanceContext product) {
        this.product = product;
    }

    public PerformanceContext getSpend() {
        return spend;
    }

    public void setSpend(PerformanceContext spend) {
        this.spend = spend;
    }

    public PerformanceContext getGuestFlow() {
        return guestFlow;
    }

    public void setGuestFlow(PerformanceContext guestFlow) {
        this.guestFlow = guestFlow;
    }

    public PerformanceContext getNewGuestAmount() {
        return newGuestAmount;
    }

    public void setNewGuestAmount(PerformanceContext newGuestAmount) {
        this.newGuestAmount = newGuestAmount;
    }

    public PerformanceContext getGusetPrice() {
        return gusetPrice;
    }

    public void setGusetPrice(PerformanceContext gusetPrice) {
        this.gusetPrice = gusetPrice;
    }

    public PerformanceContext getItemAmount() {
        return itemAmount;
    }

    public void setItemAmount(PerformanceContext itemAmount) {
        this.itemAmount = itemAmount;
    }

    public ConsumeRecordData getConsumeRecord() {
        return consumeRecord;
    }

    public void setConsumeRecord(ConsumeRecordData consumeRecord) {
        this.consumeRecord = consumeRecord;
    }

    public int getBirthdayAmount() {
        return birthdayAmount;
    }

    public void setBirthdayAmount(int birthdayAmount) {
        this.birthdayAmount = birthdayAmount;
    }

    public int getOrderAuditAmount() {
        return orderAuditAmount;
    }

    public void setOrderAuditAmount(int orderAuditAmount) {
        this.orderAuditAmount = orderAuditAmount;
    }

    public int getStockLackAmount() {
        return stockLackAmount;
    }

    public void setStockLackAmount(int stockLackAmount) {
        this.stockLackAmount = stockLackAmount;
    }

    /**
     * Despite the name, this returns an int, documented above as the target customer count.
     */
    public int getTargetList() {
        return targetList;
    }

    public void setTargetList(int targetList) {
        this.targetList = targetList;
    }
}
