package com.lorvovo.ruiyan.json.entiy;

import com.lorvovo.ruiyan.entiy.Response;

/**
 * 经营评分
 */
public class OperatingRatingsListData extends Response {
    /**
     * 0..100
     */
    public int total;
}
