package com.bramerex.ananduarkaj.Quiz;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.bramerex.ananduarkaj.Data.FriendsDatabase.FriendRepository;
import com.bramerex.ananduarkaj.Data.MessageDatabase.MessageRepository;
import com.bramerex.ananduarkaj.Friendzz.App;

import quiz.data.QuizEntity;

import java.util.List;

/**
 * Quizzes are read through MessageRepository. The full list is fetched once in the constructor and
 * cached, while getQuizzesFor queries again on every call.
 */
public class QuizViewModel extends AndroidViewModel {

    private LiveData<List<QuizEntity>> quizzes;
    private MessageRepository quizRepository;
    private FriendRepository friendRepository;

    public QuizViewModel(@NonNull Application application) {

        super(application);
        App app = (App) application;
        quizRepository = new MessageRepository(application);
        friendRepository = new FriendRepository(application);
        quizzes = quizRepository.getPendingQuizzes();
    }

    public LiveData<List<QuizEntity>> getQuizzes() {

        return quizzes;
    }

    /**
     * companionId is passed straight to getQuiz. Callers pass a quiz id here.
     */
    public LiveData<List<QuizEntity>> getQuizzesFor(String companionId) {

        return quizRepository.getQuiz(companionId);
    }


    public FriendRepository getFriendRepository() {

        return this.friendRepository;
    }


    public void deleteQuiz(String companionId) {


        quizRepository.markResultOut(companionId);
    }
}
