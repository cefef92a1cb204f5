/*
 * Latest consumption records: who paid, how much, when, in which store, plus a picture path; every
 * value is text as the server sent it.
 */
package com.lorvovo.ruiyan.json.entiy;

import com.lorvovo.ruiyan.entiy.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Latest consumption records.
 */
public class LastTurnoverData extends Response {

    public List<TurnoverData> objList = new ArrayList<TurnoverData>();

    public static class TurnoverData {

        public String cashAmount;

        public String name;

        public String time;

        public String orgName;

        public String picturePath;
    }
}
