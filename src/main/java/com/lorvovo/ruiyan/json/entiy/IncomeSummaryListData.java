package com.lorvovo.ruiyan.json.entiy;

import com.lorvovo.ruiyan.entiy.Response;

/**
 * 经营报表: the income bars, each drawn against maxCount.
 */
public class IncomeSummaryListData extends Response {

    public int maxCount;
    /**
     * 点数收入: branchOne 现金, branchTwo 银行卡, branchThree 支票, amount 合计
     */
    public Income pointIncome;
    /**
     * 实耗: branchOne 手工小计, branchTwo 产品小计, amount 合计
     */
    public Income spend;
    /**
     * 办卡: amount
     */
    public Income card;

    public static class Income {

        /**
         * amount is their 合计, e.g. 500 + 300 + 200 = 1000; branches an Income does not use stay 0.
         */
        public double branchOne;

        public double branchTwo;

        public double branchThree;

        public double amount;
    }
}
