/*
 * Stores that have a target, each given by display name and by org code.
 */
package com.lorvovo.ruiyan.json.entiy;

import com.lorvovo.ruiyan.entiy.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores with a target set.
 */
public class ShopTargetListData extends Response {

    public List<ShopTargetData> objList = new ArrayList<ShopTargetData>();

    public static class ShopTargetData {

        public String orgName;

        /**
         * The store's code, beside its display name.
         */
        public String orgCode;
    }
}
