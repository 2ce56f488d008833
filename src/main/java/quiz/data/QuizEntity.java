/*
 * Serializable row object for one quiz, holding its id and companion id, both result strings, the
 * questions as JSON text, a result-out flag and an update time. parseQuestions turns that JSON
 * back into Questions objects with Gson.
 */
package quiz.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bramerex.ananduarkaj.Friendzz.Model.Questions;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class QuizEntity implements Serializable {
    private String id;

    private String companionId;


    private String myResult;

    private String companionResult;

    private String questions; // serialized json for current set of questions

    /**
     * Starts false, so a newly inserted quiz is listed by observePendingQuizzes until
     * markResultOut sets it.
     */
    private boolean resultOut = false;

    /**
     * Defaults to the creation time in epoch milliseconds; rows read by the DAO overwrite it with
     * the stored value.
     */
    private long updateTime = System.currentTimeMillis();

    public void setMyResult(String myResult) {
        this.myResult = myResult;
    }

    public void setResultOut(boolean resultOut) {
        this.resultOut = resultOut;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCompanionId() {
        return companionId;
    }

    public void setCompanionId(String companionId) {
        this.companionId = companionId;
    }

    public String getMyResult() {
        return myResult;
    }

    public String getCompanionResult() {
        return companionResult;
    }

    public void setCompanionResult(String companionResult) {
        this.companionResult = companionResult;
    }

    public String getQuestions() {
        return questions;
    }

    public void setQuestions(String questions) {
        this.questions = questions;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public boolean getResultOut() {
        return resultOut;
    }

    /**
     * The TypeToken keeps the generic element type for Gson. A parsing exception is printed and
     * null returned, and a null questions string also yields null.
     */
    public ArrayList<Questions> parseQuestions() {
        try {
            Gson gson = new Gson();
            Type questionsType = new TypeToken<ArrayList<Questions>>() {
            }.getType();
            return gson.fromJson(this.questions, questionsType);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }



}
