/*
 * Runs a timed four-option quiz for one QuizEntity and collects the picks in a map. The quiz comes
 * from saved state or the "quiz" intent extra. onCreate seeds the map with the quiz id, binds the
 * views and parses the questions. startQuiz shows the first question, then wires the option
 * highlighting and the Confirm button; each Confirm stores an answer and moves on through
 * showNextQuestion. One two-minute timer starts with the first question, and running out of
 * questions or of time hands the map to UserActionTask and opens ResultDialog two seconds later.
 * onCreate also asks the friend repository about the quiz companion and, in its onReceived path,
 * stores the companion as a Friend.
 */
package com.bramerex.ananduarkaj.Quiz;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.bramerex.ananduarkaj.Data.FriendsDatabase.Friend;
import com.bramerex.ananduarkaj.Friendzz.Model.Questions;
import com.bramerex.ananduarkaj.Friendzz.Model.UserModal;
import com.bramerex.ananduarkaj.Friendzz.R;
import com.bramerex.ananduarkaj.Friendzz.Utils.Callback;
import com.bramerex.ananduarkaj.Friendzz.Utils.UserActionTask;

import quiz.data.QuizEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class QuizActivity extends AppCompatActivity {
    private RadioButton option1 ;
    private RadioButton option2 ;
    private RadioButton option3 ;
    private RadioButton option4 ;
    private TextView confirmButton;
    private TextView  questionCounterText ;
    private TextView timerText ;



    private TextView questionText ;
     private Questions currentQuestion;
    private ArrayList<com.bramerex.ananduarkaj.Friendzz.Model.Questions> questions;
    /**
     * Count of questions shown so far. Because showNextQuestion increments it after reading, it
     * then equals the 1-based number of the question on screen, which is used for the counter text
     * and for the answer key.
     */
    private int questionIndex ;
    /**
     * Set from questions.size() in startQuiz; showNextQuestion compares questionIndex against it
     * to decide between showing a question and finishing.
     */
    private int questionCount;
    private RadioGroup optionGroup ;
    /**
     * Cleared each time a question is shown and set when the timer reaches zero; the Confirm
     * listener does nothing while it is set.
     */
    private boolean answerLocked ;
    private QuizViewModel viewModel;
    private QuizEntity quiz ;
    /**
     * Map handed to UserActionTask on submit: "id" is put in onCreate, then one "answerN" entry
     * per confirmed question.
     */
    private HashMap<String, Object> answers;
    /**
     * Created with the activity, so its posts run on the main thread; both delayed result-dialog
     * posts go through it, which lets onDestroy drop them.
     */
    private final Handler handler = new Handler();
    /**
     * Remaining quiz time in milliseconds, refreshed on every timer tick and read by
     * updateTimerDisplay.
     */
    private long timeLeftMillis ;
    /**
     * Stays null until the first question is shown; showNextQuestion uses that null to start the
     * timer only once.
     */
    private CountDownTimer countDownTimer;
    private com.google.android.gms.ads.AdView adView;

    /**
     * Builds the dialog with the quiz entity held here; the dialog then re-reads the quiz row from
     * the repository by its id.
     */
    private void showResultDialog() {

        ResultDialog resultDialog = new ResultDialog(QuizActivity.this, quiz);
        resultDialog.show();


    }

    /**
     * Passes the answers map to UserActionTask with action 20; all three callbacks are empty, so
     * nothing here reacts to the outcome. Its two callers exclude each other: the finish path
     * cancels the timer first, so onFinish cannot follow, and the time-up path locks Confirm, so
     * the finish path is not reached.
     */
    private void submitScore() {
        new UserActionTask().execute(20, QuizActivity.this, new Callback() {
            @Override
            public void onReceived() {

            }

            @Override
            public void onValue(Object object) {


            }

            @Override
            public void onStateChanged(boolean running) {

            }
        }, answers);

    }

    /**
     * Must run before loadQuestions, because showNextQuestion writes to these views straight away.
     */
    private void bindViews(){
        questionText = findViewById(R.id.txtQuestionContainer);
        questionCounterText = findViewById(R.id.txtTotalQuestion);

        timerText=findViewById(R.id.txtViewTimer);



        optionGroup = findViewById(R.id.radio_group);
        option1 = findViewById(R.id.radio_button1);
        option2 = findViewById(R.id.radio_button2);
        option3 = findViewById(R.id.radio_button3);
        option4 = findViewById(R.id.radio_button4);

        confirmButton = findViewById(R.id.button);



    }


    /**
     * Counts down from timeLeftMillis in 1-second ticks. onFinish forces the value to exactly 0 so
     * that updateTimerDisplay takes its time-up branch.
     */
    private void startTimer() {
        countDownTimer= new CountDownTimer(timeLeftMillis,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeLeftMillis = millisUntilFinished;
                updateTimerDisplay();
            }

            @Override
            public void onFinish() {
                timeLeftMillis = 0;
                updateTimerDisplay();
            }
        }.start();

    }

    /**
     * Splits the remaining time into whole minutes and seconds. For example, 125000 ms gives 125
     * s, shown as "02:05"; 9000 ms gives "00:09" in red, because anything under 10 s turns red.
     */
    private void updateTimerDisplay() {
        int minutes = (int) (timeLeftMillis/1000)/60;
        int seconds = (int) (timeLeftMillis/1000)%60;
        String timeFormatted = String.format(Locale.getDefault(),"%02d:%02d",minutes ,seconds);

        timerText.setText(timeFormatted);
        if(timeLeftMillis < 10000){
            timerText.setTextColor(Color.RED);
        }else{
            timerText.setTextColor(ContextCompat.getColor(this,  R.color.white));
        }
        // Only reached with 0 after onFinish, since onTick stores whatever the timer reports.
        if(timeLeftMillis == 0){
            submitScore();
            // The answers are sent, so Confirm takes no more.
            answerLocked = true;
            Toast.makeText(this, "Times Up!", Toast.LENGTH_SHORT).show();
            // The result dialog opens 2 seconds after the toast; onDestroy removes this post if
            // the activity goes first.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    showResultDialog();
                }
            },2000);
        }

    }


    /**
     * Needs quiz to be non-null; the parsed list replaces any previous one and the quiz starts
     * from questionIndex as it stands.
     */
    public  void loadQuestions() {
        questions = quiz.parseQuestions();
        startQuiz();

    }


    /**
     * Resets the check and every option's style before deciding whether a question remains. On the
     * first call from startQuiz, the group listener is not attached yet.
     */
    public void showNextQuestion() {
        optionGroup.clearCheck();

        option1.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.option_default_background));
        option2.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.option_default_background));
        option3.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.option_default_background));
        option4.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.option_default_background));

        option1.setTextColor(Color.BLACK);
        option2.setTextColor(Color.BLACK);
        option3.setTextColor(Color.BLACK);
        option4.setTextColor(Color.BLACK);


        if(questionIndex<questionCount){
            // Reads four entries from getAnswer(), so each question needs at least four answer
            // strings.
            currentQuestion = questions.get(questionIndex);

            questionText.setText(currentQuestion.getQuestion());
            option1.setText(currentQuestion.getAnswer()[0]);
            option2.setText(currentQuestion.getAnswer()[1]);
            option3.setText(currentQuestion.getAnswer()[2]);
            option4.setText(currentQuestion.getAnswer()[3]);
            // For example, with five questions the first call reads index 0, then sets
            // questionIndex to 1, so the counter reads "Questions: 1/5".
            questionIndex++;
            answerLocked = false;
            confirmButton.setText("Confirm");
            questionCounterText.setText("Questions: " + questionIndex +"/"+questionCount);
            // The timer starts only on the first question, so the 120000 ms (2 minutes) covers the
            // whole quiz rather than each question.
            if(countDownTimer==null) {

                timeLeftMillis = 1000 * 60 * 2;

                startTimer();
            }

        }
        else{
            // All questions are answered. Cancelling the timer keeps onFinish from submitting a
            // second time, and the options and Confirm are made unclickable before the delayed
            // dialog.
            if(countDownTimer!=null) countDownTimer.cancel();
            submitScore();
            Toast.makeText(this, "Quiz Finshed", Toast.LENGTH_SHORT).show();


            option1.setClickable(false);
            option2.setClickable(false);
            option3.setClickable(false);
            option4.setClickable(false);
            confirmButton.setClickable(false);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                   showResultDialog();
                }
            },1000+1000);

        }
    }

    /**
     * With an empty question list, questionCount is 0 and the first showNextQuestion goes straight
     * to the finish branch, submitting a map that holds only "id".
     */
    public void startQuiz(){
        questionCount = questions.size();
        showNextQuestion();
        optionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {



                // Highlights the checked option and resets the other three. The -1 id that
                // clearCheck reports matches no case, which leaves the reset done by
                // showNextQuestion in place.
                switch (checkedId) {
                    case R.id.radio_button1:


                        option1.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));

                        option2.setTextColor(Color.BLACK);
                        option3.setTextColor(Color.BLACK);
                        option4.setTextColor(Color.BLACK);

                        option1.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.when_answer_selected));


                        option2.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.option_default_background));
                        option3.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.option_default_background));
                        option4.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.option_default_background));


                        break;

                    case R.id.radio_button2:

                        option2.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));

                        option1.setTextColor(Color.BLACK);
                        option3.setTextColor(Color.BLACK);
                        option4.setTextColor(Color.BLACK);


                        option2.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.when_answer_selected));


                        option1.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.option_default_background));
                        option3.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.option_default_background));
                        option4.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.option_default_background));


                        break;
                    case R.id.radio_button3:

                        option3.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));

                        option2.setTextColor(Color.BLACK);
                        option1.setTextColor(Color.BLACK);
                        option4.setTextColor(Color.BLACK);


                        option3.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.when_answer_selected));


                        option2.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.option_default_background));
                        option4.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.option_default_background));
                        option1.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.option_default_background));


                        break;
                    case R.id.radio_button4:

                        option4.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));

                        option2.setTextColor(Color.BLACK);
                        option3.setTextColor(Color.BLACK);
                        option1.setTextColor(Color.BLACK);


                        option4.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.when_answer_selected));


                        option2.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.option_default_background));
                        option3.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.option_default_background));
                        option1.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.option_default_background));


                        break;
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                // While locked after time-up, taps are ignored, so no answer is added after
                // submission.
                if(!(answerLocked)) {

                    if (!(option1.isChecked() || option2.isChecked() || option3.isChecked() || option4.isChecked())) {
                        Toast.makeText(QuizActivity.this, "Please Select the Answer ", Toast.LENGTH_SHORT).show();
                    } else {

                        // Looks up the checked button by id to find its position in the group.
                        RadioButton radioButton = findViewById(optionGroup.getCheckedRadioButtonId());



                        // questionIndex already holds the current question's 1-based number, and
                        // the value is the 1-based child position. For example, picking the third
                        // button on question 1 stores "answer1" → "3". This relies on the four
                        // buttons being direct children of the group, in order.
                        answers.put("answer" + questionIndex, String.valueOf(1+optionGroup.indexOfChild(radioButton)));
                        showNextQuestion();

                    }

                }

            }
        });


    }

    /**
     * The map is created before the quiz is read so that "id" can be put right after, and that put
     * needs a non-null quiz.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);

        answers = new HashMap<>();



        MobileAds.initialize(this, getString(R.string.app_id_Admob));
        adView = findViewById(R.id.adView5);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);

        // Saved state takes priority over the launching intent, so a recreated activity reads the
        // quiz it saved in onSaveInstanceState.
        quiz = savedInstanceState == null ? (getIntent().getExtras() == null ? null : (QuizEntity) getIntent().getExtras().getSerializable("quiz")) : (QuizEntity) savedInstanceState.getSerializable("quiz");
        answers.put("id",quiz.getId());

        bindViews();


        // Must be assigned before the checkFriend call below, which reaches the repository through
        // it.
        viewModel = ViewModelProviders.of(QuizActivity.this).get(QuizViewModel.class);

        loadQuestions();

       // Starts action 1 of UserActionTask with empty callbacks, so nothing here uses its result.
       new UserActionTask().execute(1, getBaseContext(), new Callback() {
            @Override
            public void onReceived() {

            }

            @Override
            public void onValue(Object object) {



            }

            @Override
            public void onStateChanged(boolean running) {

            }
        });



        // viewModel must be created before this call. In onReceived, the companion's user data is
        // fetched and stored as a Friend, whose picture field holds the user's image
        // (ResultDialog loads it as a picture).
        viewModel.getFriendRepository().checkFriend(quiz.getCompanionId(), new Callback() {
            @Override
            public void onReceived() {
                new UserActionTask().execute(3, QuizActivity.this, new Callback() {
                    @Override
                    public void onReceived() {

                    }

                    @Override
                    public void onValue(Object object) {

                        // The value is cast to UserModal. The new Friend is keyed by the companion
                        // id, starts with an empty message and a count of 0, and is inserted
                        // through the repository.
                        UserModal user = (UserModal) object;
                         Friend friend = new Friend(quiz.getCompanionId());
                        friend.setName(user.getname());
                        friend.setPicture(user.getimage());
                        friend.setMessage("");
                        friend.setCount(0);
                        viewModel.getFriendRepository().insertFriend(friend);

                    }

                    @Override
                    public void onStateChanged(boolean running) {

                    }
                }, quiz.getCompanionId());
            }

            @Override
            public void onValue(Object object) {

            }

            @Override
            public void onStateChanged(boolean running) {

            }
        });

    }
    /**
     * Cancelling the timer keeps onFinish from submitting and updating views after the screen is
     * gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(countDownTimer!=null){
            countDownTimer.cancel();
        }
        // A result dialog still pending would open on a closed screen.
        handler.removeCallbacksAndMessages(null);

    }


    /**
     * Only the quiz is saved. After recreation, the answers map, the question position and the
     * timer start over from the first question.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("quiz", quiz);
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    protected void onRestart() {

        super.onRestart();
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onStart() {

        super.onStart();
    }

    /**
     * Leaving the screen ends the activity, so a quiz cannot be resumed from the background;
     * onDestroy then cancels the timer and any pending dialog.
     */
    @Override
    protected void onStop() {
        super.onStop();
        finish();
    }
}
