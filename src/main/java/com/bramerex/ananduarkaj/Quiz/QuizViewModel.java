/*
 * Gives the quiz screens shared access to a MessageRepository for quiz rows and a
 * FriendRepository, both built from the Application. The pending-quiz LiveData is fetched once in
 * the constructor and returned as-is afterwards.
 */
package com.bramerex.ananduarkaj.Quiz;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.bramerex.ananduarkaj.Data.FriendsDatabase.FriendRepository;
import com.bramerex.ananduarkaj.Data.MessageDatabase.MessageRepository;

import quiz.data.QuizEntity;

import java.util.List;

public class QuizViewModel extends AndroidViewModel {

    private LiveData<List<QuizEntity>> pendingQuizzes;
    private MessageRepository quizRepository;
    private FriendRepository friendRepository;

    public QuizViewModel(@NonNull Application application) {

        super(application);
        quizRepository = new MessageRepository(application);
        friendRepository = new FriendRepository(application);
        pendingQuizzes = quizRepository.getPendingQuizzes();
    }

    /**
     * Returns the same LiveData instance on every call, as fetched in the constructor.
     */
    public LiveData<List<QuizEntity>> getPendingQuizzes() {

        return pendingQuizzes;
    }

    /**
     * quizId is passed straight to getQuiz. Callers pass a quiz id here.
     */
    public LiveData<List<QuizEntity>> getQuizzesFor(String quizId) {

        return quizRepository.getQuiz(quizId);
    }


    public FriendRepository getFriendRepository() {

        return this.friendRepository;
    }


    /**
     * Delegates to markResultOut on the quiz repository for the given id.
     */
    public void markQuizOpened(String quizId) {


        quizRepository.markResultOut(quizId);
    }
}
