package com.lorvovo.ruiyan.consumer.entiy;

import com.lorvovo.ruiyan.entiy.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of customers, one customer's full record (objList.get(0)) or a page of consumption
 * records.
 */
public class ConsumerListVO extends Response {

    public List<ConsumerDetailTo> objList = new ArrayList<ConsumerDetailTo>();

    /**
     * Returns the live list, not a copy; changes made by callers reach this answer.
     */
    public List<ConsumerDetailTo> getData() {
        return objList;
    }
}
