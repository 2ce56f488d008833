/*
 * Declares inserting a gift, marking one as shown and observing all stored gifts; GiftDaoImpl
 * implements it.
 */
package com.bramerex.ananduarkaj.Data.GiftDatabase;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface GiftDao {

    void insert(Gift2 gift);

    void markShown(String id);

    LiveData<List<Gift2>> loadGifts();

}
