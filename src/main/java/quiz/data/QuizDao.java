/*
 * Declares the quiz table operations: two observable queries returning LiveData lists, one insert,
 * and three single-column updates that select the row by quiz id.
 */
package quiz.data;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface QuizDao {


    public LiveData<List<QuizEntity>> observeQuiz(String id);

    public LiveData<List<QuizEntity>> observePendingQuizzes();


    public void insert(QuizEntity quiz);


    public void updateMyResult(String myResult, String id);

    public void markResultOut(String id);

    public void updateCompanionResult(String companionResult, String id);

}
