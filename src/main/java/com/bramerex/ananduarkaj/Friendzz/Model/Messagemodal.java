/*
 * Mutable holder for one outgoing message. It has a setter for each field and does no checks, so
 * type is not limited to the listed codes and key stays null until setkey is called. The key
 * accessors are spelled getkey and setkey.
 */
package com.bramerex.ananduarkaj.Friendzz.Model;

/**
 * An outgoing message as the screens hand it to UserActionTask: type (1 gif, 2 text, 3 picture,
 * 4 quiz), text or url, the friend it goes to, time and the server key.
 */
public class Messagemodal {

    private int type;

    private String message, friend, key;

    /**
     * A long that stays 0 until setTime is called.
     */
    private long time;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getFriend() {
        return friend;
    }

    public void setFriend(String friend) {
        this.friend = friend;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getkey() {
        return key;
    }

    public void setkey(String key) {
        this.key = key;
    }
}
