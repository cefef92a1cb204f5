package com.lorvovo.ruiyan.json.entiy;

import java.io.Serializable;

/**
 * A brand a target customer bought, with the amount.
 */
public class TargetBrand implements Serializable {

    private static final long serialVersionUID = 1L;

    public String brand;

    /**
     * Text as sent; parse before summing amounts across brands.
     */
    public String amount;
}
