/*
 * Latest consumption record with private text fields and getters only; no setters exist, so other
 * code can read a record but not change it.
 */
package com.lorvovo.ruiyan.performance.entiy;

/**
 * The latest consumption record shown on the home screen.
 */
public class ConsumeRecordData {

    private String cashAmount;

    private String name;

    private String orgName;

    private String time;

    public String getCashAmount() {
        return cashAmount;
    }

    public String getName() {
        return name;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getTime() {
        return time;
    }
}
