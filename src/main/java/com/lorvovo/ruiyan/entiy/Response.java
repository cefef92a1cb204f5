package com.lorvovo.ruiyan.entiy;

import java.io.Serializable;

/**
 * Envelope every server answer carries: errCode 0 is success, errMsg tells why not.
 */
public class Response implements Serializable {

    private static final long serialVersionUID = 1L;

    public int errCode;

    public String errMsg;

    public boolean isSuccess() {
        // Any nonzero code is a failure, the -1 of a failed request included.
        return errCode == 0;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    /**
     * The server's message, or one naming the code when the server sent none.
     */
    public String getErrMsg(int code) {
        // Names the code passed in, not errCode; an empty message counts as none.
        return errMsg == null || errMsg.length() == 0 ? "错误码:" + code : errMsg;
    }
}
