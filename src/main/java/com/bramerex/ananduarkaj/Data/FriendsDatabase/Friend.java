package com.bramerex.ananduarkaj.Data.FriendsDatabase;

import java.io.Serializable;

/**
 * Plain value holder for one friend; timestamp defaults to creation time and pending to false.
 */
public class Friend implements Serializable {

    private String name;
    private String nickname;
    private int count;
    private String photo;
    private String id;
    private String message;
    private long lastSeen;
    private boolean pending = false;
    private boolean blocked;
    /**
     * Moved to now by recordInteraction in FriendRepository.
     */
    private long timestamp = System.currentTimeMillis();
    private boolean favorite;

    /**
     * id is the only value required at construction; all other fields start at their defaults.
     */
    public Friend(String id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public String getPhoto() {
        return photo;
    }

    public long getLastSeen() {
        return lastSeen;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public String getNickname() {
        // Never returns null: an unset nickname reads as "no", so callers cannot tell it from a
        // stored "no".
        return nickname == null ? "no" : nickname;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getId() {
        return id;
    }

    /**
     * Same value as getName.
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

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setLastSeen(long lastSeen) {
        this.lastSeen = lastSeen;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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
