/*
 * Plain holder for one chat message: text, date, sender, own-message flag.
 */
package com.lorvovo.ruiyan.entiy;

public class IMchatMessageData {
    public boolean isMy;
    public String massage;
    public String date;
    public String name;//发送人的名称
}
