package com.lorvovo.ruiyan.entiy;

/**
 * What an edit dialog shows: its title, the current value, the input type (71 text, 75 number,
 * 76 phone) and an optional unit such as "kg".
 */
public class IntentInfo {

    public String title;

    public String value;

    /**
     * One of 71, 75 or 76 as listed above; nothing here checks it.
     */
    public int inputType;

    public String unit;

    public IntentInfo(String title, String value, int inputType) {
        // Leaves unit null for values that carry none.
        this(title, value, inputType, null);
    }

    public IntentInfo(String title, String value, int inputType, String unit) {
        this.title = title;
        this.value = value;
        this.inputType = inputType;
        this.unit = unit;
    }
}
