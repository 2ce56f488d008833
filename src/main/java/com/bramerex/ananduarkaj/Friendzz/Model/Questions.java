/*
 * Holds a question text, its answers stored as one comma-separated string, and an int answerNr.
 */
package com.bramerex.ananduarkaj.Friendzz.Model;

public class Questions {

    private String question, answer;
    private int answerNr;

    public Questions() {
    }

    public Questions(String question, String answer, int answerNr) {
        this.question = question;
        this.answer = answer;
        this.answerNr = answerNr;
    }

    /**
     * Splits the stored string at each comma, so "a,b,c" gives three entries and trailing empty
     * entries are dropped; answer must be set first, since split is called on it.
     */
    public String[] getAnswer() {
        return answer.split(",");
    }

    public int getAnswerNr() {
        return answerNr;
    }

    public String getQuestion() {
        return question;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setAnswerNr(int answerNr) {
        this.answerNr = answerNr;
    }

    public void setQuestion(String question) {
        this.question = question;
    }
}
