/*
 * Holds one chat message as a plain bean: MessageDao_Impl reads each field through the getters to
 * bind an insert, and fills a new instance through the setters for each row it reads back. No
 * checks are done here, so any value, including null strings, is stored as given.
 */
package com.bramerex.ananduarkaj.Data.MessageDatabase;

public class Message {

    private String keyId;
    private String senderId;
    private String userId;
    /**
     * Stored as 1 or 0 in the recv column; markReceivedUpTo sets it to 1 for matching rows.
     */
    private boolean recv=false;
    private String message;
    private long time;

    public boolean isRecv() {
        return recv;
    }

    public void setRecv(boolean recv) {
        this.recv = recv;
    }

    private String src;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    /**
     * Written to and read from the column named id, while keyId goes to key_id, the table's
     * primary key.
     */
    private int type;

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getMessage() {
        return message;
    }

    public long getTime() {
        return time;
    }

    public String getSrc() {
        return src;
    }

    /**
     * Returns the same field as getMessage, just as getTimeMillis reads the same field as getTime.
     */
    public String getMessageText() {
        return message;
    }

    public long getTimeMillis() {
        return time;
    }

    public void setSrcValue(String src) {
        this.src = src;
    }

    public void setMessageValue(String message) {
        this.message = message;
    }

    public void setTimeValue(long time) {
        this.time = time;
    }
}
