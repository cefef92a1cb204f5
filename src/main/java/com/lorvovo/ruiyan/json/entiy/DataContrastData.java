package com.lorvovo.ruiyan.json.entiy;

import com.lorvovo.ruiyan.entiy.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据比对: one metric month by month, this year against last year (at most 12 each).
 */
public class DataContrastData extends Response {

    public int maxCount;

    public List<ContrastData> thisYear = new ArrayList<ContrastData>();

    public List<ContrastData> lastYear = new ArrayList<ContrastData>();

    public static class ContrastData {

        /**
         * Numeric, unlike most figures here, so it can be charted without parsing.
         */
        public double amount;
    }
}
