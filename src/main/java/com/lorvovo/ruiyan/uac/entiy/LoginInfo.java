package com.lorvovo.ruiyan.uac.entiy;

/**
 * One option of a login option list: the label shown and the code stored.
 */
public class LoginInfo {

    public String name;

    /**
     * code is what PageIntentParams keys its maps on; name is the shown label.
     */
    public String code;
}
