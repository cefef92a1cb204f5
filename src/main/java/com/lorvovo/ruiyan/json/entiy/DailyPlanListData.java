package com.lorvovo.ruiyan.json.entiy;

import com.lorvovo.ruiyan.entiy.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Staff rows: the daily plan list, the staff target list, and one staff member's targets
 * (objList.get(0) then carries the eight figures).
 */
public class DailyPlanListData extends Response {

    public List<DailyPlanData> objList = new ArrayList<DailyPlanData>();

    public static class DailyPlanData implements Serializable {

        private static final long serialVersionUID = 1L;

        public String userId;

        public String name;

        public String roleName;

        public String orgName;

        /**
         * The plan list fills picturePath; target lists send image instead, so read the one that
         * list fills.
         */
        public String picturePath;
        /**
         * 头像 (target lists)
         */
        public String image;

        /**
         * The eight figures of a staff target run from here to itemAmount.
         */
        public String pointIncome;

        public String handWork;

        public String product;

        public String spend;

        public String guestFlow;

        public String newGuestAmount;

        /**
         * gusetPrice is the server's key as spelled; correcting it would leave it unfilled.
         */
        public String gusetPrice;

        public String itemAmount;
    }
}
