/*
 * Stores and reads chat messages and their quizzes through the two DAOs of one message database.
 * Each write is queued on AsyncTask.SERIAL_EXECUTOR, which runs tasks one at a time in the order
 * they were queued. So a message saved first, then its quiz, then a result update on that quiz
 * reach the database in that order. Every write method returns before its task has run, so a
 * caller sees the change only through the LiveData reads, which the DAOs deliver again whenever
 * the tables change.
 */
package com.bramerex.ananduarkaj.Data.MessageDatabase;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import java.util.List;

import quiz.data.QuizBundle;
import quiz.data.QuizDao;
import quiz.data.QuizEntity;

/**
 * Messages and quizzes of the message database. Writes run on AsyncTask's serial executor, like the
 * other repositories' tasks; reads are LiveData.
 */
public class MessageRepository {

    private MessageDao messageDao;
    private QuizDao quizDao;

    public MessageRepository(Application application) {
        // Both DAOs are taken from the same database instance, so message and quiz writes go
        // through the one executor queue into the same database.
        MessageDatabase db = MessageDatabase.getInstance(application);
        messageDao = db.getMessageDao();
        quizDao = db.getQuizDao();
    }

    public void saveMessage(Message message) {
        // The message object is captured by the task and read when the task runs, not when
        // saveMessage returns, so changing it after the call can change what gets stored.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> messageDao.insert(message));
    }

    /**
     * Stores a message that arrived from the server; once stored here it is taken off the server.
     */
    public void saveReceivedMessage(Message message) {
        saveMessage(message);
    }

    public void deleteMessage(String keyId) {
        AsyncTask.SERIAL_EXECUTOR.execute(() -> messageDao.deleteByKeyId(keyId));
    }

    /**
     * Each QuizBundle pairs one message with its list of quizzes, as the test reads them with
     * getMessage and getQuizzes; the list follows later saves and deletes for this friend.
     */
    public LiveData<List<QuizBundle>> getMessages(String friendId) {
        return messageDao.getMessagesByUser(friendId);
    }

    /**
     * Hands the id and the time bound to the DAO's markReceivedUpTo on the same queue, so it runs
     * after any save queued before it.
     */
    public void markReceivedUpTo(String id, long time) {
        AsyncTask.SERIAL_EXECUTOR.execute(() -> messageDao.markReceivedUpTo(id, time));
    }

    public void insertQuiz(QuizEntity quiz) {
        AsyncTask.SERIAL_EXECUTOR.execute(() -> quizDao.insert(quiz));
    }

    public void saveReceivedQuiz(QuizEntity quiz) {
        // A quiz from the server takes the same insert path as one made locally.
        insertQuiz(quiz);
    }

    public void updateQuizAnswer(String result, String id) {
        // Sets this user's own result; saveCompanionResult sets the other side's result in a
        // separate column of the same quiz.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> quizDao.updateMyResult(result, id));
    }

    public void saveCompanionResult(String result, String id) {
        AsyncTask.SERIAL_EXECUTOR.execute(() -> quizDao.updateCompanionResult(result, id));
    }

    public LiveData<List<QuizEntity>> getPendingQuizzes() {
        return quizDao.observePendingQuizzes();
    }

    public LiveData<List<QuizEntity>> getQuiz(String id) {
        return quizDao.observeQuiz(id);
    }

    /**
     * Marks the quiz as opened, so it leaves the pending list.
     */
    public void markResultOut(String id) {
        AsyncTask.SERIAL_EXECUTOR.execute(() -> quizDao.markResultOut(id));
    }
}
