/*
 * Holds one comment on a post. It has the implicit no-argument constructor and a getter and setter
 * for each field, so a mapper that fills objects through setters can build it. Every field,
 * including the Date timestamp, is null until set.
 */
package com.bramerex.ananduarkaj.Friendzz.Model;

import java.util.Date;

/**
 * A comment on a post: its text, time, the author's image and uid.
 */
public class Comment {

    private String content, uimg, uid;

    private Date timestamp;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public String getUimg() {
        return uimg;
    }

    public void setUimg(String uimg) {
        this.uimg = uimg;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
