package com.lorvovo.ruiyan.json.entiy;

/**
 * A product whose stock runs low.
 */
public class StockLackData {

    public String productName;

    /**
     * Text as sent; parse before comparing quantities.
     */
    public String currentStock;
}
