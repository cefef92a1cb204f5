/*
 * Customer ranking rows held as text; unlike the other rank rows, each also carries a membership
 * level code.
 */
package com.lorvovo.ruiyan.json.entiy;

import com.lorvovo.ruiyan.entiy.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 顾客排行, best first.
 */
public class ConsumerRankListData extends Response {

    /**
     * Starts empty when built with new.
     */
    public List<ConsumerRankData> objList = new ArrayList<ConsumerRankData>();

    public static class ConsumerRankData {

        public String name;

        public String count;

        /**
         * 占第一名的百分比(整数)
         */
        public String rate;

        /**
         * 会员级别 code
         */
        public String level;
    }
}
