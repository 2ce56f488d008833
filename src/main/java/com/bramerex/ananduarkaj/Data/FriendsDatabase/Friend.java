/*
 * Holds one friend's state: identity, name and picture, the latest message text, a counter, the
 * last sent message's id and time, and pending, blocked and favorite flags. FriendRepository's
 * update task changes timestamp, count and message on an instance read from FriendDao and writes
 * that same object back. It is Serializable, so a whole Friend can be written with Java
 * serialization.
 */
package com.bramerex.ananduarkaj.Data.FriendsDatabase;

import java.io.Serializable;

public class Friend implements Serializable {

    private String name;
    private String picture;
    /**
     * Raised by one for each incoming interaction and set to zero by an outgoing one in
     * FriendRepository's update task.
     */
    private int count;
    private String lastSendMessageId;
    private String id;
    private String message;
    private long lastSendMessageTime;
    private boolean pending = false;
    private boolean blocked;
    /**
     * Starts as the construction time; FriendRepository's update task overwrites it with the
     * current time on each recorded interaction.
     */
    private long timestamp = System.currentTimeMillis();
    private boolean favorite;

    /**
     * Only id is set here; every other field keeps its default (null, 0 or false, with timestamp
     * at construction time) until its setter runs.
     */
    public Friend(String id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public String getLastSendMessageId() {
        return lastSendMessageId;
    }

    public long getLastSendMessageTime() {
        return lastSendMessageTime;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public String getPicture() {
        // Never returns null: an unset picture reads as "no", so callers cannot tell it from a
        // stored "no".
        return picture == null ? "no" : picture;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the same value as getName, with no fallback when the name is unset.
     */
    public String getDisplayName() {
        return name;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public boolean isPending() {
        return pending;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setLastSendMessageId(String lastSendMessageId) {
        this.lastSendMessageId = lastSendMessageId;
    }

    public void setLastSendMessageTime(long lastSendMessageTime) {
        this.lastSendMessageTime = lastSendMessageTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setId(String id) {
        this.id = id;
    }
}
