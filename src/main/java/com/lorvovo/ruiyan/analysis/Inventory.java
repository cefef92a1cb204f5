/*
 * A Response subclass holding per-brand stock rows, each with brand and current stock as Strings.
 */
package com.lorvovo.ruiyan.analysis;

import com.lorvovo.ruiyan.entiy.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of stock per brand.
 */
public class Inventory extends Response {

    /**
     * Starts as an empty list, not null.
     */
    public List<InventoryData> objList = new ArrayList<InventoryData>();

    public static class InventoryData {

        public String brand;
        /**
         * 当前库存
         */
        public String realAmount;
    }
}
