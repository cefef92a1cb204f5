package com.lorvovo.ruiyan.json.entiy;

import com.lorvovo.ruiyan.entiy.Response;

/**
 * The current app version the server offers.
 */
public class UpdateInfo extends Response {
    /**
     * versionCode of the offered apk
     */
    public int code;
    /**
     * 1 = the update is compulsory
     */
    public int isForce;
    /**
     * the apk's address
     */
    public String url;

    /**
     * Private with a getter, unlike the public fields; still filled by field name.
     */
    private String info;

    public String getInfo() {
        return info;
    }
}
