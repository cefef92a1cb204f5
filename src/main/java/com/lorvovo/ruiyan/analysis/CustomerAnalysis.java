package com.lorvovo.ruiyan.analysis;

import com.lorvovo.ruiyan.entiy.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * The customer analyses: sources of customers, customer statistics, liabilities and debts. Each
 * fills the fields of CustomerAnalysisInfo it needs.
 */
public class CustomerAnalysis extends Response {

    /**
     * Kept apart from the rows in objList.
     */
    public int totalSum;

    /**
     * Starts empty, so a reply without objList reads as no rows.
     */
    public List<CustomerAnalysisInfo> objList = new ArrayList<CustomerAnalysisInfo>();

    public static class CustomerAnalysisInfo {
        /**
         * 客户来源: inStoreWay, count, income
         */
        public String inStoreWay;

        /**
         * Like every field here, a String: numbers arrive and stay as text.
         */
        public String count;

        public String income;
        /**
         * 客户统计: count1..count10
         */
        public String count1;

        public String count2;

        public String count3;

        public String count4;

        public String count5;

        public String count6;

        public String count7;

        public String count8;

        public String count9;

        public String count10;
        /**
         * 负债: name, picturePath, vipBalance, faceBalance, treateBalance, total; 欠款: arrearAmount
         */
        public String name;

        public String picturePath;

        public String vipBalance;

        public String faceBalance;

        public String treateBalance;

        public String total;

        public String arrearAmount;
    }
}
