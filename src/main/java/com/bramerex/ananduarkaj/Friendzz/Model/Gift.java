/*
 * Holds one gift as two ints, giftid and giftsrc, and an amount kept as a String, each readable
 * and replaceable through a getter and setter.
 */
package com.bramerex.ananduarkaj.Friendzz.Model;

public class Gift {

    private int giftsrc, giftid;

    private String giftmoney;

    /**
     * Arguments come in the order id, source, money, unlike the field declaration, which lists
     * giftsrc first.
     */
    public Gift(int giftid, int giftsrc, String giftmoney) {
        this.giftid = giftid;
        this.giftsrc = giftsrc;
        this.giftmoney = giftmoney;
    }

    public int getGiftid() {
        return giftid;
    }

    public String getGiftmoney() {
        return giftmoney;
    }

    public int getGiftsrc() {
        return giftsrc;
    }

    public void setGiftid(int giftid) {
        this.giftid = giftid;
    }

    public void setGiftmoney(String giftmoney) {
        this.giftmoney = giftmoney;
    }

    public void setGiftsrc(int giftsrc) {
        this.giftsrc = giftsrc;
    }
}
