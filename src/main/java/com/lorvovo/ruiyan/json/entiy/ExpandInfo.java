/*
 * Expense page; each row keeps id, type code, cost, content and creation time as text.
 */
package com.lorvovo.ruiyan.json.entiy;

import com.lorvovo.ruiyan.entiy.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of a store's expenses.
 */
public class ExpandInfo extends Response {

    public List<Info> objList = new ArrayList<Info>();

    /**
     * Because rows are Serializable, a whole ExpandInfo (Serializable through Response) can go
     * through Java serialization with rows in objList.
     */
    public static class Info implements Serializable {

        private static final long serialVersionUID = 1L;

        public String id;
        /**
         * 支出类别 code
         */
        public String type;

        public String cost;

        public String content;

        public String createTime;
    }
}
