package com.lorvovo.ruiyan.json.entiy;

import com.lorvovo.ruiyan.entiy.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 利润统计: one ProfitData per month (or year), bars drawn against maxCount.
 */
public class ProfitListData extends Response {

    public int maxCount;

    /**
     * Named dateTime but holds one ProfitData per period.
     */
    public List<ProfitData> dateTime = new ArrayList<ProfitData>();
}
