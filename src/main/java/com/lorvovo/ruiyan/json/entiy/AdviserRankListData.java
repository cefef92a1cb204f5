/*
 * Adviser ranking as the envelope plus rows; each row keeps name, count and rate as text, so a
 * caller parses before any arithmetic.
 */
package com.lorvovo.ruiyan.json.entiy;

import com.lorvovo.ruiyan.entiy.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 顾问排行, best first.
 */
public class AdviserRankListData extends Response {

    public List<AdviserRankData> objList = new ArrayList<AdviserRankData>();

    public static class AdviserRankData {

        public String name;

        public String count;

        /**
         * 占第一名的百分比(整数)
         */
        public String rate;
    }
}
