/*
 * Plain mutable holder for one user's stored profile and search settings, read and written through
 * getters and setters. Boxed fields start with defaults: coins, searchMin and appRating are 0,
 * searchMax is 120 and notification is true. Setters may still replace these defaults with null.
 * isSearchEqual compares the search gender and search place of two records.
 */
package com.bramerex.ananduarkaj.Data.UserData;

public class UserRecord {
    private String userId;
    private int request,message;
    private boolean subscription;
    private String searchGender;
    private String searchPlace;
    private int gif;
    private String name, status, gender, country, image;
    private Integer coins=0, searchMin=0, searchMax=120, appRating=0;
    /**
     * Boxed, unlike subscription, so it can hold null as well as true and false.
     */
    private Boolean notification=true;

    public void setNotification(Boolean notification) {
        this.notification = notification;
    }

    public void setRequest(int request) {
        this.request = request;
    }

    public void setSearchGender(String searchGender) {
        this.searchGender = searchGender;
    }

    public void setSearchMax(Integer searchMax) {
        this.searchMax = searchMax;
    }

    public void setSearchMin(Integer searchMin) {
        this.searchMin = searchMin;
    }

    public void setSearchPlace(String searchPlace) {
        this.searchPlace = searchPlace;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubscription(boolean subscription) {
        this.subscription = subscription;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The result starts true, and only a completed comparison that finds a difference turns it
     * false. The equals calls run on this record's values, so a null here throws and is caught,
     * while a null on the other side makes equals return false. Example: this has gender "m" and
     * place null, and the other has "m" and "x". The genders match, the place call throws, and the
     * method returns true.
     */
    public boolean isSearchEqual(UserRecord another){
        boolean result=true;

        // A null argument yields true without comparing anything.
        if(another==null) return true;

        try{
            if(
                    (!this.searchGender.equals(another.searchGender)) ||
                            (!this.searchPlace.equals(another.searchPlace))
            ) result=false;
        }catch (Exception e){
            // a missing search value counts as equal
        }

        return result;
    }

    public Integer getAppRating() {
        return appRating;
    }

    public Integer getCoins() {
        return coins;
    }

    public String getCountry() {
        return country;
    }

    public String getGender() {
        return gender;
    }

    public int getGif() {
        return gif;
    }

    public String getImage() {
        return image;
    }

    public int getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public Boolean getNotification() {
        return notification;
    }

    public int getRequest() {
        return request;
    }

    public String getSearchGender() {
        return searchGender;
    }

    public Integer getSearchMax() {
        return searchMax;
    }

    public Integer getSearchMin() {
        return searchMin;
    }

    public String getSearchPlace() {
        return searchPlace;
    }

    public String getStatus() {
        return status;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isSubscription() {
        return subscription;
    }

    public void setAppRating(Integer appRating) {
        this.appRating = appRating;
    }

    public void setCoins(Integer coins) {
        this.coins = coins;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGif(int gif) {
        this.gif = gif;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMessage(int message) {
        this.message = message;
    }

    public void setName(String name) {
        this.name = name;
    }
}
