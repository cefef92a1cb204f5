/*
 * Holds a paged customer result with two totals: objList carries one Info per customer, with
 * amount, ids, name, picture path and its own list of TargetBrand entries. Both lists start empty
 * rather than null.
 */
package com.lorvovo.ruiyan.json.entiy;

import com.lorvovo.ruiyan.entiy.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TargetCustomer extends Response {

    private static final long serialVersionUID = 1L;

    public int totalCount;

    public int totalSum;

    public List<TargetCustomer.Info> objList = new ArrayList<TargetCustomer.Info>();

    public class Info implements Serializable {

        public String amount;

        public String consumerId;

        public String name;

        public String userId;

        public List<TargetBrand> brandList = new ArrayList<TargetBrand>();

        public String picturePath;
    }
}
