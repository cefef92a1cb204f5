package com.lorvovo.ruiyan.json.entiy;

import com.lorvovo.ruiyan.entiy.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Store targets: the list of periods with their achievement, or (shopTargetDetail) the eight
 * figures of the current target in objList.get(0).
 */
public class TargetInfo extends Response {

    public List<Info> objList = new ArrayList<Info>();

    /**
     * Not static: the target form makes one with target.new Info().
     */
    public class Info {
        /**
         * "" for a month, else the period's label
         */
        public String type;

        public String time;

        public String orgName;

        /**
         * Target and reached amount as text; e.g. 8000 reached of 10000 reads as achieveRate 80.
         */
        public String targetAmount;

        public String amount;
        /**
         * 达成率 (%)
         */
        public String achieveRate;

        /**
         * The eight figures below are read from objList.get(0) of a detail answer.
         */
        public String pointIncome;

        public String handWork;

        public String product;

        public String spend;

        public String guestFlow;

        public String newGuestAmount;

        /**
         * gusetPrice follows the server's spelling; correcting it would leave it unfilled.
         */
        public String gusetPrice;

        public String itemAmount;
        /**
         * 目标月份 (its first day)
         */
        public String targetMongth;
    }
}
