/*
 * Immutable holder for one community: the constructor sets all three fields and there are only
 * getters.
 */
package com.bramerex.ananduarkaj.Friendzz.Model;

/**
 * A community of the feed: its name, icon url and id.
 */
public class Community {

    private String name, imgurl, id;

    public Community(String name, String imgurl, String id) {
        this.name = name;
        this.imgurl = imgurl;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getId() {
        return id;
    }
}
