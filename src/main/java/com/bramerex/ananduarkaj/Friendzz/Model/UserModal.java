/*
 * Holds a user profile in a form Firestore can map. Each value has two accessor sets: the
 * capitalized ones are marked @Exclude, which Firestore's mapper skips, so document fields come
 * from the lowercase accessors plus getGender and setGender, giving name, image, status, id,
 * country, birth, rating, online and gender. The lowercase getters also supply defaults the
 * capitalized ones lack, and the online value is kept internally as epoch milliseconds.
 */
package com.bramerex.ananduarkaj.Friendzz.Model;

import com.google.firebase.firestore.Exclude;

import java.io.Serializable;
import java.util.Date;

public class UserModal implements Serializable {

    private String name, image,
            status, id, country,Gender;

    /**
     * Nullable so an unset rating can be told apart; getrating turns null into 5 while getRating
     * returns it as is.
     */
    private Float rating;

    /**
     * Epoch milliseconds; read and written as a Date through getonline and setonline.
     */
    private long time;

    private Integer birth;

    public UserModal() {

    }
    @Exclude
    public Integer getBirth() {
        return  birth;
    }
    @Exclude
    public String getCountry() {
        return country;
    }

    public String getGender() {
        return Gender;
    }

    @Exclude
    public String getId() {
        return id;
    }

    @Exclude
    public String getImage() {
        return image;
    }

    @Exclude
    public String getName() {
        return name;
    }

    @Exclude
    public Float getRating() {
        return rating;
    }

    @Exclude
    public String getStatus() {
        return status;
    }

    @Exclude
    public long getTime() {
        return time;
    }

    /**
     * Unboxes with 0 for a missing birth, so callers never see null here, unlike getBirth.
     */
    public int getbirth() {
        return birth != null ? birth : 0;
    }

    public String getcountry() {
        return country;
    }

    public String getid() {
        return id;
    }

    public String getimage() {
        return image;
    }

    public String getname() {
        return name;
    }

    /**
     * Wraps the stored milliseconds in a new Date; with time never set this is 0, the epoch.
     */
    public Date getonline() {
        return new Date(time);
    }

    public Float getrating() {
        return rating == null ? 5f : rating;
    }

    public String getstatus() {
        return status;
    }

    @Exclude
    public void setBirth(Integer birth) {
        this.birth = birth;
    }

    @Exclude
    public void setCountry(String country) {
        this.country = country;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    @Exclude
    public void setId(String id) {
        this.id = id;
    }

    @Exclude
    public void setImage(String image) {
        this.image = image;
    }

    @Exclude
    public void setName(String name) {
        this.name = name;
    }

    @Exclude
    public void setRating(Float rating) {
        this.rating = rating;
    }

    @Exclude
    public void setStatus(String status) {
        this.status = status;
    }

    @Exclude
    public void setTime(long time) {
        this.time = time;
    }

    public void setbirth(int birth) {
        this.birth = birth;
    }

    public void setcountry(String country) {
        this.country = country;

    }

    public void setid(String id) {
        this.id = id;

    }

    public void setimage(String image) {
        this.image = image;

    }

    public void setname(String name) {
        this.name = name;

    }

    /**
     * A null Date stores the current clock, so the user reads as seen now instead of failing on
     * getTime.
     */
    public void setonline(Date online) {
        time = online != null ? online.getTime() : System.currentTimeMillis();
    }

    public void setrating(Float rating) {
        this.rating = rating;

    }

    public void setstatus(String status) {
        this.status = status;
    }

}
