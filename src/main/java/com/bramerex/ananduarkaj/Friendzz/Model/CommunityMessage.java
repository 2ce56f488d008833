/*
 * Holds one room message. It has the implicit no-argument constructor and a getter and setter for
 * each field, which is the bean shape Firestore's object mapping uses. The mapping matches
 * document fields to these property names.
 */
package com.bramerex.ananduarkaj.Friendzz.Model;

import java.util.Date;

/**
 * A message of the community room, read from its Firestore document.
 */
public class CommunityMessage {

    private String senderid, message, userimage;

    private Date time;

    /**
     * An int, so a document without a type leaves it at 0, which is none of the values the other
     * fields imply.
     */
    private int type;

    public String getSenderid() {
        return senderid;
    }

    public void setSenderid(String senderid) {
        this.senderid = senderid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUserimage() {
        return userimage;
    }

    public void setUserimage(String userimage) {
        this.userimage = userimage;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
