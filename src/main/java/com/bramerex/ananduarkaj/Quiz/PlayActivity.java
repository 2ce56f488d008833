/*
 * Starts a quiz from one of three sources: the first pending quiz without a result, a quiz passed
 * in the intent, or one delivered by the task started from the play button. While a search runs,
 * canPlay blocks the back button and a 60-second CountDownTimer shows the remaining seconds.
 * openQuiz, the task's onReceived callback or the timer's end lifts the block. openQuiz cancels
 * the timer, marks the quiz opened in QuizViewModel and starts QuizActivity.
 */
package com.bramerex.ananduarkaj.Quiz;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.MobileAds;
import com.bramerex.ananduarkaj.Friendzz.R;
import com.bramerex.ananduarkaj.Friendzz.Utils.Callback;
import com.bramerex.ananduarkaj.Friendzz.Utils.UserActionTask;
import quiz.data.QuizEntity;

import java.util.List;

public class PlayActivity extends AppCompatActivity {
    private QuizViewModel viewModel;
    private LottieAnimationView actionAnimation;
    private TextView statusText;
    private Button playButton;
    /**
     * False from a play tap until the task reports back, a quiz opens or the timer finishes;
     * onBackPressed refuses to leave while it is false.
     */
    private boolean canPlay = true;
    private CountDownTimer waitTimer;
    /**
     * Does nothing on null; cancelling the timer first stops its onFinish from showing the
     * no-opponent message after the quiz has opened.
     */
    private void openQuiz(QuizEntity quiz) {
        if (quiz != null) {
            if (waitTimer != null) waitTimer.cancel();
            canPlay = true;


            viewModel.markQuizOpened(quiz.getId());
            Intent intent = new Intent(PlayActivity.this, QuizActivity.class);
            intent.putExtra("quiz", quiz);

            startActivity(intent);

        }

    }

    private void startInboxService() {


        // Action 1 is started on every creation, with a callback that ignores all three events.
        new UserActionTask().execute(1, PlayActivity.this, new Callback() {
            @Override
            public void onStateChanged(boolean state) {

            }

            @Override
            public void onReceived() {

            }

            @Override
            public void onValue(Object value) {

            }
        });

    }

    @Override
    public void onBackPressed() {


        if (canPlay) {
            super.onBackPressed();

        } else {
            Toast.makeText(this, "Please Wait :) ", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_play);

        playButton = findViewById(R.id.bt_playbutton);
        actionAnimation = findViewById(R.id.lav_actionBar);
        statusText = findViewById(R.id.text);

        // Fades from invisible to visible over one second, then reverses once, so each start gives
        // about two seconds of blink.
        final AlphaAnimation blink = new AlphaAnimation(0.0f, 1.0f);

        blink.setDuration(1000);
        blink.setRepeatCount(1);


        blink.setRepeatMode(Animation.REVERSE);
        viewModel = ViewModelProviders.of(this).get(QuizViewModel.class);
        MobileAds.initialize(PlayActivity.this,getString(R.string.app_id_Admob));
        startInboxService();

        if (getIntent() != null) {
            // The "playnow" extra only hides the button, which leaves the pending-quiz observer
            // below as the route into a quiz.
            if (getIntent().hasExtra("playnow")) {


                playButton.setVisibility(View.GONE);
                statusText.setText("Fetching Questions ... ");
            } else if (getIntent().hasExtra("id")) {

                playButton.setVisibility(View.GONE);
                statusText.setText("Fetching Questions ... ");
                // The "id" extra holds the serialized QuizEntity itself, cast directly, and finish
                // closes this screen once QuizActivity is launched.
                openQuiz((QuizEntity) getIntent().getSerializableExtra("id"));
                finish();

            }

        }
        // Only the first pending quiz is checked; if its result is already out, nothing opens,
        // even when later quizzes have no result.
        viewModel.getPendingQuizzes().observe(this, new Observer<List<QuizEntity>>() {
            @Override
            public void onChanged(List<QuizEntity> quizEntities) {

                if (!quizEntities.isEmpty()) {
                    QuizEntity quiz = quizEntities.get(0);
                    if (!quiz.getResultOut()) {
                        openQuiz(quiz);
                        finish();
                    }
                }

            }
        });


        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Blocks back navigation and further taps for the whole search.
                canPlay = false;
                statusText.setVisibility(View.VISIBLE);
                statusText.startAnimation(blink);
                playButton.setClickable(false);

                actionAnimation.playAnimation();

                // Action 19 may deliver a quiz through onValue, which is then opened; onReceived
                // only lifts the back-button block.
                new UserActionTask().execute(19, PlayActivity.this, new Callback() {
                    @Override
                    public void onStateChanged(boolean state) {

                    }

                    @Override
                    public void onReceived() {
                        canPlay = true;


                    }

                    @Override
                    public void onValue(Object value) {
                        QuizEntity quiz = (QuizEntity) value;
                        openQuiz(quiz);
                    }
                });


                waitTimer = new CountDownTimer(60 * 1000, 1000) {
                    public void onTick(long millisUntilFinished) {

                        // Shows the whole seconds left without padding: 45000 ms reads "0:45" and
                        // 5000 ms reads "0:5".
                        playButton.setText("0:" + millisUntilFinished / 1000);

                    }

                    // After 60 seconds with no quiz, the status is hidden, reworded and shown
                    // again so the blink restarts; the button stays unclickable.
                    public void onFinish() {
                        statusText.setVisibility(View.GONE);

                        statusText.setText(" Seems No One is Ready for Quiz " +
                                " \n We will notify you when opponent comes \n Chat With Others in mean time:) ");
                        statusText.setVisibility(View.VISIBLE);
                        statusText.startAnimation(blink);

                        canPlay = true;

                        actionAnimation.cancelAnimation();

                    }

                }.start();

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks and onFinish from updating the views of a destroyed activity.
        if (waitTimer != null) waitTimer.cancel();
    }

}
