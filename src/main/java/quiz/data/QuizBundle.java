/*
 * Plain holder that pairs one Message with a list of QuizEntity rows; both fields start null and
 * change only through their setters.
 */
package quiz.data;

import com.bramerex.ananduarkaj.Data.MessageDatabase.Message;

import java.util.List;

public class QuizBundle {
    private Message message;
    private List<QuizEntity> quizzes;

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public List<QuizEntity> getQuizzes() {
        return quizzes;
    }

    public void setQuizzes(List<QuizEntity> quizzes) {
        this.quizzes = quizzes;
    }
}
