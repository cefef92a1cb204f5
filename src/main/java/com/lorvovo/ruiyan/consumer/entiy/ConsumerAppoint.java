/*
 * A Response subclass holding one customer's appointment rows: time, store, service and duration,
 * each kept as a String.
 */
package com.lorvovo.ruiyan.consumer.entiy;

import com.lorvovo.ruiyan.entiy.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of one customer's appointments.
 */
public class ConsumerAppoint extends Response {

    /**
     * Starts empty, not null.
     */
    public List<Item> objList = new ArrayList<Item>();

    public static class Item {

        public String time;

        public String orgName;

        public String productName;
        /**
         * 时长(分钟)
         */
        public String duration;
    }
}
