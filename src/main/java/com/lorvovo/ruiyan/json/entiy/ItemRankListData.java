/*
 * Project ranking rows; unlike the staff and store rankings they carry an amount instead of a
 * count, all as text.
 */
package com.lorvovo.ruiyan.json.entiy;

import com.lorvovo.ruiyan.entiy.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目排行, best first.
 */
public class ItemRankListData extends Response {

    public List<ItemRankData> objList = new ArrayList<ItemRankData>();

    public static class ItemRankData {

        public String name;

        public String amount;

        /**
         * 占第一名的百分比(整数)
         */
        public String rate;
    }
}
