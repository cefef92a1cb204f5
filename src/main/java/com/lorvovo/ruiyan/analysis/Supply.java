/*
 * A Response subclass holding per-supplier purchase rows, with paid, deduction and remaining
 * amounts all kept as Strings.
 */
package com.lorvovo.ruiyan.analysis;

import com.lorvovo.ruiyan.entiy.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of purchases per supplier.
 */
public class Supply extends Response {

    public List<SupplyData> objList = new ArrayList<SupplyData>();

    public static class SupplyData {

        public String supplier;

        public String paid;

        public String deduction;

        public String remainPay;
    }
}
