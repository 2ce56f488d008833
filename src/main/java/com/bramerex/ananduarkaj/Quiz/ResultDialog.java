/*
 * Dialog that shows the user's and the companion's quiz scores and who won. onCreate loads the
 * user's own picture from an external-storage file, looks up the companion Friend for its name and
 * picture, and observes the quiz row by id so the scores update as results arrive. The chat button
 * opens Chat once the Friend is loaded. It shares QuizViewModel with its host through
 * ViewModelProviders.of(activity), so the host must be a FragmentActivity and a LifecycleOwner.
 */
package com.bramerex.ananduarkaj.Quiz;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.bramerex.ananduarkaj.Data.FriendsDatabase.Friend;
import com.bramerex.ananduarkaj.Friendzz.R;
import com.bramerex.ananduarkaj.Friendzz.Utils.Callback;
import com.bramerex.ananduarkaj.Friendzz.Utils.UserActionTask;
import com.bramerex.ananduarkaj.Friendzz.View.Chat.Chat;

import de.hdodenhof.circleimageview.CircleImageView;

import quiz.data.QuizEntity;

import java.io.File;
import java.util.List;

public class ResultDialog extends Dialog {
    private Activity activity;
    private TextView resultText ,friendScoreText , myScoreText;
    private CircleImageView friendImage ,userImage;
    private QuizViewModel viewModel;
    private Friend friend;
    private Button chatButton;
    private QuizEntity quiz ;
    /**
     * Default label until the Friend loads. The observer below also uses it, so the friend score
     * line shows whichever label is current at that moment.
     */
    private String friendScoreLabel = "Friend Score" ;

    public ResultDialog(Activity activity ,QuizEntity quiz) {
        super(activity);
        this.activity = activity;
        this.quiz = quiz;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        resultText = findViewById(R.id.result);
        friendScoreText = findViewById(R.id.friendsc);

        myScoreText = findViewById(R.id.mysc);

        friendImage = findViewById(R.id.friendimage);
        userImage = findViewById(R.id.userimage);
        chatButton = findViewById(R.id.chat);
            // Scoped to the host activity, so this is the same QuizViewModel instance QuizActivity
            // created.
            viewModel = ViewModelProviders.of((FragmentActivity) activity).get(QuizViewModel.class);

            // The directory is created if missing. The picture is loaded only when the "user" file
            // exists; otherwise the image from the layout stays.
            File fileDir = new File(Environment.getExternalStorageDirectory(), "Friendzz/User");
            if (!fileDir.exists()) { //if doesn't exist then create it
                fileDir.mkdirs();
            }
            File file = new File(fileDir, "user");
            if (file.exists()) {
                RequestCreator creator = Picasso.get().load(file);
                creator.placeholder(R.drawable.default_avatar);
                creator.into(userImage);
            }

        if (quiz != null) {
            viewModel.getFriendRepository().checkFriend(quiz.getCompanionId(), new Callback() {


                @Override
                public void onReceived() {

                }

                @Override
                public void onValue(Object object) {

                    // This field is what the chat button waits for. Any exception while setting
                    // the label or the picture is swallowed, leaving the defaults.
                    friend = (Friend) object;
                    try {

                        friendScoreLabel = friend.getName() + " Score";
                        if (quiz.getCompanionResult() != null) {
                            // For example, a companion result of "4" shows as "<name> Score", then
                            // "4 / 5" on the next line.
                            String scoreFriend = friendScoreLabel + "\n" + Integer.parseInt(quiz.getCompanionResult()) + " / 5\n ";
                            friendScoreText.setText(scoreFriend);
                        }

                        RequestCreator creator = Picasso.get().load(friend.getPicture());
                        creator.placeholder(R.drawable.default_avatar);
                        creator.into(friendImage);
                    } catch (Exception ex) {

                    }
                }

                @Override
                public void onStateChanged(boolean running) {

                }


            });

        }

        // Starts action 1 of UserActionTask with empty callbacks, the same call QuizActivity makes
        // in onCreate.
        new UserActionTask().execute(1, activity, new Callback() {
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

        // Tied to the host's lifecycle, so the observer stops with the activity; each change to
        // the row re-runs it, and only the first list element is used.
        viewModel.getQuizzesFor(quiz.getId()).observe((LifecycleOwner) activity, new Observer<List<QuizEntity>>() {

            @Override
            public void onChanged(List<QuizEntity> quizEntities) {
                if (!quizEntities.isEmpty()) {
                    quiz = quizEntities.get(0);

                    // Both results must be present. Ties count as a win: 3 vs 3 shows "You Won :)
                    // ", while 2 vs 4 shows "Lost".
                    if ((quiz.getMyResult() != null && quiz.getCompanionResult() != null) && (Integer.parseInt(quiz.getMyResult()) < Integer.parseInt(quiz.getCompanionResult()))) {
                        resultText.setText("Lost");
                    } else if ((quiz.getMyResult() != null && quiz.getCompanionResult() != null) && Integer.parseInt(quiz.getMyResult()) >= Integer.parseInt(quiz.getCompanionResult())) {
                        resultText.setText("You Won :) ");


                    }

                    // With both scores, both lines are filled in. Otherwise only the user's own
                    // score is shown, if present, and the result reads "Waiting For Result..".
                    if ((quiz.getMyResult() != null && quiz.getCompanionResult() != null)) {
                        String scoreMy = String.format("My Score\n%s / 5\n ", quiz.getMyResult());
                        myScoreText.setText(scoreMy);
                        String scoreFriend = String.format("%s\n%s / 5\n ", friendScoreLabel, quiz.getCompanionResult());
                        friendScoreText.setText(scoreFriend);
                    } else {


                        if (quiz.getMyResult() != null) {
                            String scoreMy = String.format("My Score\n%s / 5\n ", quiz.getMyResult());

                            myScoreText.setText(scoreMy);
                        }
                        resultText.setText("Waiting For Result..");
                    }


                }


            }


        });

        // friend stays null until checkFriend's onValue runs, so early taps only show a loading
        // toast.
        chatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (friend != null) {

                    Intent chat = new Intent(activity, Chat.class);
                    chat.putExtra("friend", friend);
                    activity.startActivity(chat);
                } else {
                    Toast.makeText(activity, "Loading..", Toast.LENGTH_LONG).show();

                }
            }
        });

    }
}
