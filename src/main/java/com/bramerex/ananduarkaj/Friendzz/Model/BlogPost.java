/*
 * Holds one feed post: author id, image url, description, thumbnail and time from the
 * five-argument constructor, plus author name and picture, community id, like count, an update
 * value and a post id that only setters fill. It can also carry a Google Mobile Ads
 * UnifiedNativeAd object, reached either through the public adView field or through its getter and
 * setter; postid is public in the same way. Implementing Serializable lets a whole post be written
 * with Java object serialization.
 */
package com.bramerex.ananduarkaj.Friendzz.Model;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.io.Serializable;
import java.util.Date;

public class BlogPost implements Serializable {

    private String userimage, username;
    private int communityid;

    public UnifiedNativeAd adView;

    public String postid;

    private String userid, desc, image_thumb;

    private String url;

    private int likesCount;

    private Date time;

    private  int update;

    /**
     * Leaves every field at its default: null for references and 0 for communityid, likesCount and
     * update.
     */
    public BlogPost() {
        }

    /**
     * Fills only the five given fields; author name and image, postid, adView and the three int
     * fields keep their defaults until set.
     */
    public BlogPost(String userid, String url, String desc, String image_thumb, Date time) {
        this.userid = userid;
        this.url = url;
        this.desc = desc;
        this.image_thumb = image_thumb;
        this.time = time;
    }

    public UnifiedNativeAd getAdView() {
        return adView;
    }

    public int getCommunityid() {
        return communityid;
    }

    public String getDesc() {
        return desc;
    }

    public String getImage_thumb() {
        return image_thumb;
    }

    public String getPostid() {
        return postid;
    }

    public String getUserimage() {
        return userimage;
    }

    public String getUsername() {
        return username;
    }

    public int getlikesCount() {
        return likesCount;
    }

    public Date gettime() {
        return time;
    }

    public int getupdate() {
        return update;
    }

    public String geturl() {
        return url;
    }

    public String getuserid() {
        return userid;
    }

    public void setAdView(UnifiedNativeAd adView) {
        this.adView = adView;
    }

    public void setCommunityid(int communityid) {
        this.communityid = communityid;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImage_thumb(String image_thumb) {
        this.image_thumb = image_thumb;
    }

    public void setPostid(String postid) {
        this.postid = postid;
    }

    public void setUserimage(String userimage) {
        this.userimage = userimage;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setlikesCount(int likesCount) {
        this.likesCount = likesCount;
    }

    public void settime(Date time) {
        this.time = time;
    }

    public void setupdate(int update) {
        this.update = update;
    }

    public void seturl(String url) {
        this.url = url;
    }

    public void setuserid(String userid) {
        this.userid = userid;
    }
}
