/*
 * Beautician ranking rows held as text; with a leader's count of 200, a row counting 50 would
 * carry a rate of "25".
 */
package com.lorvovo.ruiyan.json.entiy;

import com.lorvovo.ruiyan.entiy.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 美容师排行, best first.
 */
public class BeauticianRankListData extends Response {

    public List<BeauticianRankData> objList = new ArrayList<BeauticianRankData>();

    public static class BeauticianRankData {

        public String name;

        public String count;

        /**
         * 占第一名的百分比(整数)
         */
        public String rate;
    }
}
