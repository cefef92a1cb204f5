/*
 * Diagnosis report split into five groups: personnel, customers, operations, stock and salary
 * figures. Every figure is text, and each group is its own static nested class, so it can be built
 * without an outer report.
 */
package com.lorvovo.ruiyan.json.entiy;

import com.lorvovo.ruiyan.entiy.Response;

/**
 * 诊断报告. The field names are the server's keys, capitals included.
 */
public class DiagnosisReportData extends Response {

    public Personnel PersonnelMatters;

    public Customer CustomerManagement;

    public Operation OperationManagement;

    public Stock DenominationCard;

    /**
     * The report key salaryPPoint names the whole Salary group, and the group also has a field of
     * the same name inside it.
     */
    public Salary salaryPPoint;

    public static class Personnel {
        /**
         * 员工离职
         */
        public String count;
        /**
         * 未签合同
         */
        public String contract;
    }

    public static class Customer {
        /**
         * 3-6个月会员未到店率
         */
        public String count1;
        /**
         * 6个月以上会员未到店率
         */
        public String count2;
    }

    /**
     * Eight operating figures; three use keys (orgidSpengDestination, visitCount,
     * orgidGusetPriceDestination) that differ from the spend, guestFlow and gusetPrice of the
     * staff rows.
     */
    public static class Operation {

        public String pointIncome;

        public String handWork;

        public String product;
        /**
         * 实耗
         */
        public String orgidSpengDestination;
        /**
         * 客流量
         */
        public String visitCount;

        public String newGuestAmount;
        /**
         * 客单价
         */
        public String orgidGusetPriceDestination;

        public String itemAmount;
    }

    public static class Stock {
        /**
         * 产品缺货数量
         */
        public String inventoryCount;
    }

    public static class Salary {
        /**
         * 欠款金额
         */
        public String owed;
        /**
         * 利润率
         */
        public String rate;

        public String depreciationPPoint;

        public String costPPoint;

        public String salaryPPoint;
    }
}
