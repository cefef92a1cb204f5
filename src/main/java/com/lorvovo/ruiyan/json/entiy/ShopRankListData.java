/*
 * Store ranking rows held as text; comparing two counts needs parsing first, since string order
 * puts "9" after "10".
 */
package com.lorvovo.ruiyan.json.entiy;

import com.lorvovo.ruiyan.entiy.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店排行, best first.
 */
public class ShopRankListData extends Response {

    public List<ShopRankData> objList = new ArrayList<ShopRankData>();

    public static class ShopRankData {

        public String name;

        public String count;

        /**
         * 占第一名的百分比(整数)
         */
        public String rate;
    }
}
