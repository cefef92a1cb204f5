/*
 * Envelope listing members near their birthday, with their store name and picture path; birthday
 * stays text in whatever form the server sends.
 */
package com.lorvovo.ruiyan.json.entiy;

import com.lorvovo.ruiyan.entiy.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Members whose birthday is near.
 */
public class BirthdayListData extends Response {

    public List<BirthdayData> objList = new ArrayList<BirthdayData>();

    public static class BirthdayData {

        public String birthday;

        public String name;

        public String orgName;

        public String picturePath;
    }
}
