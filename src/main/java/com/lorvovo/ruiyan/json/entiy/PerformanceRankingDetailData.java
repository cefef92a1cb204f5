package com.lorvovo.ruiyan.json.entiy;

import com.lorvovo.ruiyan.entiy.Response;

/**
 * One staff member's performance: each metric with its rank in the store and in the merchant.
 */
public class PerformanceRankingDetailData extends Response {

    public String name;

    public String orgName;
    /**
     * 职位
     */
    public String position;

    public String picturePath;

    /**
     * Each metric is its own object; an absent key leaves it null, so check before reading ranks.
     */
    public DetailData pointIncome;

    public DetailData handWork;

    public DetailData product;

    public DetailData spend;

    public DetailData guestFlow;

    public DetailData newGuestAmount;

    public DetailData gusetPrice;

    public DetailData itemAmount;

    public static class DetailData {

        /**
         * An int, unlike the string figures in the rank lists.
         */
        public int amount;
        /**
         * 店内排名
         */
        public int orgRank;
        /**
         * 全部门店排名
         */
        public int merchantRank;
    }
}
