/*
 * Declares the message operations that MessageDao_Impl runs against the Message table; reads come
 * back grouped into QuizBundle entries.
 */
package com.bramerex.ananduarkaj.Data.MessageDatabase;

import androidx.lifecycle.LiveData;

import java.util.List;

import quiz.data.QuizBundle;

public interface MessageDao {

    void insert(Message message);

    LiveData<List<QuizBundle>> getMessagesByUser(String userId);

    void deleteByKeyId(String keyId);

    void markReceivedUpTo(String userId, long time);

}
