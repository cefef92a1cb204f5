package com.lorvovo.ruiyan.json.entiy;

import com.lorvovo.ruiyan.entiy.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Daily plan entries; the list shows one row per entry and reads no field.
 */
public class DailyPlanDetailsListData extends Response {

    public List<DailyPlanDetailsData> objList = new ArrayList<DailyPlanDetailsData>();

    /**
     * No fields: answer keys are dropped and only the row count is used.
     */
    public static class DailyPlanDetailsData {
    }
}
