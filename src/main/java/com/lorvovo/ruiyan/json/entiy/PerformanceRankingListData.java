/*
 * Staff performance ranking rows held as text; each row also carries the staff member's userId.
 */
package com.lorvovo.ruiyan.json.entiy;

import com.lorvovo.ruiyan.entiy.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 员工业绩排行, best first.
 */
public class PerformanceRankingListData extends Response {

    public List<PerformanceRankingData> objList = new ArrayList<PerformanceRankingData>();

    public static class PerformanceRankingData {

        public String name;

        public String count;

        /**
         * 占第一名的百分比(整数)
         */
        public String rate;

        /**
         * The only id among the rank rows shown here.
         */
        public String userId;
    }
}
