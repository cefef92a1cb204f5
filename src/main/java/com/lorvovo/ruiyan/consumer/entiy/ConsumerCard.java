package com.lorvovo.ruiyan.consumer.entiy;

import com.lorvovo.ruiyan.entiy.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * A customer's remaining cards: member cards, treatment cards and value cards.
 */
public class ConsumerCard extends Response {

    /**
     * Each kind starts empty, so a kind missing from the reply reads as no cards.
     */
    public List<Detail> vip = new ArrayList<Detail>();

    public List<Detail> medication = new ArrayList<Detail>();

    public List<Detail> bankcard = new ArrayList<Detail>();

    public static class Detail {

        public String categoryName;
        /**
         * 疗程卡类别: 细分类, 期限类 or 任选类
         */
        public String productCategoryId;

        public String balance;

        public String amount;
        /**
         * 到期日期
         */
        public String todays;
    }
}
