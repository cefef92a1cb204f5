/*
 * Envelope of low-stock products; each StockLackData gives a name and the current stock as text.
 */
package com.lorvovo.ruiyan.json.entiy;

import com.lorvovo.ruiyan.entiy.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Products whose stock runs low.
 */
public class StockLackListData extends Response {

    public List<StockLackData> objList = new ArrayList<StockLackData>();
}
