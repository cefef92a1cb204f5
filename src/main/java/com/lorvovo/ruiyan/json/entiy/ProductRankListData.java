/*
 * Product ranking rows with name, amount and rate as text; a product selling 30 against a leader's
 * 120 would show rate "25".
 */
package com.lorvovo.ruiyan.json.entiy;

import com.lorvovo.ruiyan.entiy.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品排行, best first.
 */
public class ProductRankListData extends Response {

    public List<ProductRankData> objList = new ArrayList<ProductRankData>();

    public static class ProductRankData {

        public String name;

        public String amount;

        /**
         * 占第一名的百分比(整数)
         */
        public String rate;
    }
}
