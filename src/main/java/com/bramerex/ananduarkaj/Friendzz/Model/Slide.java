/*
 * Holds one slide's image and colour as ints and its title and description as strings; only image
 * and title have setters, so colour and description stay as the constructor set them.
 */
package com.bramerex.ananduarkaj.Friendzz.Model;

public class Slide {

    private int  Image,color;

    private String Title,desc;

    public Slide(int image,String title,String desc, int color) {
        this.Image = image;
        this.Title = title;
        this.desc = desc;
        this.color = color;
    }

    public int  getColor() {
        return color;
    }

    public int getImage() {
        return Image;
    }

    public String getTitle() {
        return Title;
    }

    public String getdesc() {
        return desc;
    }

    public void setImage(int image) {
        Image = image;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
