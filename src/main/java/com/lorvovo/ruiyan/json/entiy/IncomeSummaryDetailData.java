/*
 * Extra income-report figures, all held as text. The three ratios relate to their parts as their
 * comments state, so spend "3000" over guestFlow "20" gives a gusetPrice of 150.
 */
package com.lorvovo.ruiyan.json.entiy;

import com.lorvovo.ruiyan.entiy.Response;

/**
 * 更多数据 of the income report.
 */
public class IncomeSummaryDetailData extends Response {
    /**
     * 客单价 = spend / guestFlow
     */
    public String gusetPrice;

    public String spend;

    public String guestFlow;
    /**
     * 护理客单价 = handWork / serviceCount
     */
    public String serviceGusetPrice;

    public String handWork;
    /**
     * 护理人次
     */
    public String serviceCount;
    /**
     * 人均项目数 = alreadyService / serviceCount
     */
    public String avgServiceCount;

    /**
     * Numerator of avgServiceCount: 45 items over a serviceCount of 15 gives 3.
     */
    public String alreadyService;

    public String cardCount;

    public String cardIncome;
    /**
     * 纯客数
     */
    public String pureGuestAmoun;

    public String newGuestAmount;

    public String giveCash;

    public String giveServiceCount;

    public String prestoreService;

    public String repaymentCount;
}
