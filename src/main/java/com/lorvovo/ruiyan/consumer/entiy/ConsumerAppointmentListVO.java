package com.lorvovo.ruiyan.consumer.entiy;

import com.lorvovo.ruiyan.entiy.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the reminder lists: today's member birthdays, members to call back, today's
 * appointments.
 */
public class ConsumerAppointmentListVO extends Response {

    /**
     * One type for all three reminder lists. Only the birthday list fills birthday.
     */
    public List<Item> objList = new ArrayList<Item>();

    public static class Item {

        public String name;

        public String phone;

        public String picturePath;

        public String orgName;

        /**
         * A non-null value marks a birthday row in AdapterMessageRemind.
         */
        public String birthday;
        /**
         * 预约时间 / 上次到店时间
         */
        public String time;
        /**
         * 预约服务
         */
        public String productName;
    }
}
