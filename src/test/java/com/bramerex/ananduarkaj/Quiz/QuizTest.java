/*
 * Plays the quiz between the app's user and a second player who acts only through the
 * RandomQuestion callable. A payload with t set to 1 asks to play, and one with t set to 2, the
 * game id and answer1 to answer5 sends answers. The game and its questions, stored as a JSON
 * string, are read back from _quiz/games to know the correct answers. The tests cover a paired
 * game that ends in a result, a lone player who waits out the timeout and then runs out of answer
 * time, and a rotated quiz left before its result dialog appears.
 */
package com.bramerex.ananduarkaj.Quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.bramerex.ananduarkaj.Friendzz.View.Chat.Chat;
import com.bramerex.ananduarkaj.Friendzz.People;
import com.bramerex.ananduarkaj.Friendzz.R;
import com.google.firebase.firestore.FieldValue;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import start.Phone;
import stubs.firebase.Backend;
import stubs.firebase.Functions;

/** Job 17: a quiz between the app's user and a second player, who plays through the server's callable. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    /** The second player: a profile, then RandomQuestion calls with its uid. */
    private static String secondPlayer(String uid) {
        // The profile is written under nativeName("api2") with id bob-<uid>, online at server
        // time, and returns that id as the player's uid.
        Map<String, Object> profile = new HashMap<>();
        profile.put("name", "Bob");
        profile.put("image", "no");
        profile.put("online", FieldValue.serverTimestamp());
        Backend.putDocument(Functions.nativeName("api2") + "/bob-" + uid, profile);
        return "bob-" + uid;
    }

    private static Object call(String uid, Map<String, Object> data) throws Exception {
        // Calls the callable with uid as the caller, so the same helper acts for either player.
        return Functions.invoke("RandomQuestion", data, uid);
    }

    private static Map<String, Object> ask() {
        Map<String, Object> d = new HashMap<>();
        d.put("t", 1);
        return d;
    }

    private static String game() {
        // Takes the first key under _quiz/games, so it expects exactly one game per test.
        return (String) ((Map<?, ?>) Backend.value("_quiz/games")).keySet().iterator().next();
    }

    private static JsonArray questions(String key) {
        // The questions are stored as a JSON string and parsed into an array of objects with
        // question and answerNr.
        return JsonParser.parseString((String) Backend.value("_quiz/games/" + key + "/questions")).getAsJsonArray();
    }

    @Test
    public void aQuizBetweenTwoPlayersEndsInAResult() throws Exception {
        Phone phone = Phone.forTest();
        Backend.section("remoteconfig").addProperty("showdisc", "y");
        String ann = People.signUp(phone, "Ann", "ann.quiz@example.com");
        String bob = secondPlayer(ann);
        // The second player asks first and is told to wait, so the app user's play below is paired
        // at once.
        assertEquals("Waiting", call(bob, ask()));
        phone.tap("Explore");
        phone.tap("randommeetquiz");
        PlayActivity play = (PlayActivity) phone.current();
        phone.tap("bt_playbutton"); // Bob waits: RandomQuestion pairs them
        assertTrue(phone.waitFor(() -> phone.current() instanceof QuizActivity, 10000));
        String key = game();
        // The app user always picks radio_button1, so the expected score counts the questions
        // whose answerNr is 1.
        int mine = 0;
        for (JsonElement q : questions(key)) {
            if (q.getAsJsonObject().get("answerNr").getAsInt() == 1) mine++;
            // Each question must appear on screen in its stored order before it is answered.
            assertTrue(phone.screenText().contains(q.getAsJsonObject().get("question").getAsString()));
            phone.tap("radio_button1");
            phone.tap("button");
        }
        assertTrue(phone.waitFor(() -> phone.find("Waiting For Result..") != null, 10000));
        // Moves the main looper's clock on two minutes so that any quiz timer still running would
        // fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertEquals("Quiz Finshed", ShadowToast.getTextOfLatestToast()); // the timer stopped: no "Times Up!"
        // the play screen's wait ended with the quiz found
        assertFalse(((TextView) play.findViewById(R.id.text)).getText().toString().contains("Seems No One"));

        Map<String, Object> answers = new HashMap<>();
        answers.put("t", 2);
        answers.put("id", key);
        // Sends every stored answerNr, so all five are correct and the reply is "5".
        for (int i = 0; i < 5; i++) answers.put("answer" + (i + 1), questions(key).get(i).getAsJsonObject().get("answerNr").getAsString());
        assertEquals("5", call(bob, answers));
        // The second player has 5 of 5, so the app user's result is expected to read Lost.
        assertTrue(phone.waitFor(() -> phone.find("Lost") != null, 10000));
        String result = phone.screenText();
        assertTrue(result, result.contains("My Score\n" + mine + " / 5") && result.contains("Bob Score\n5 / 5"));
        phone.tap("chat");
        assertTrue(phone.waitFor(() -> phone.current() instanceof Chat, 10000));
    }

    @Test
    public void aLonePlayersWaitEndsAndTimeRunningOutSendsTheAnswers() throws Exception {
        Phone phone = Phone.forTest();
        Backend.section("remoteconfig").addProperty("showdisc", "y");
        String ann = People.signUp(phone, "Ada", "ada.quiz@example.com");
        phone.tap("Explore");
        phone.tap("randommeetquiz");
        phone.tap("bt_playbutton");
        // Sixty-one seconds lets the play screen's wait run out with no partner found.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        phone.settle(300);
        assertTrue(phone.screenText().contains("Seems No One is Ready"));

        // A second player asking now is paired with the waiting user, and the reply names the
        // companion.
        assertTrue(call(secondPlayer(ann), ask()).toString().contains("companionid")); // the quiz reaches Ada's inbox
        assertTrue(phone.waitFor(() -> phone.current() instanceof QuizActivity, 10000));
        String key = game();
        // Picks the correct answer for the first question only.
        phone.tap("radio_button" + questions(key).get(0).getAsJsonObject().get("answerNr").getAsString());
        phone.tap("button");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        // After two minutes the answer time is over, so this tap no longer advances the quiz.
        phone.tap("radio_button1"); // too late: the second question stays
        phone.tap("button");
        assertNotNull(phone.find("Questions: 2/5"));
        phone.settle(300);
        assertTrue(phone.waitFor(() -> Backend.value("_quiz/games/" + key + "/scores/" + ann) != null, 10000));
        // The answers sent at the timeout score 1, the one correct first answer.
        assertEquals(1L, ((Number) Backend.value("_quiz/games/" + key + "/scores/" + ann)).longValue());
        assertTrue(phone.waitFor(() -> phone.find("Waiting For Result..") != null, 10000));
        assertNotNull(phone.find("My Score\n1 / 5"));
    }

    @Test
    public void aTurnedQuizGoesOnAndLeavingBeforeTheResultOpensNoDialog() throws Exception {
        Phone phone = Phone.forTest();
        Backend.section("remoteconfig").addProperty("showdisc", "y");
        String eve = People.signUp(phone, "Eve", "eve.quiz@example.com");
        assertEquals("Waiting", call(secondPlayer(eve), ask()));
        phone.tap("Explore");
        phone.tap("randommeetquiz");
        phone.tap("bt_playbutton");
        assertTrue(phone.waitFor(() -> phone.current() instanceof QuizActivity, 10000));
        // Rotation recreates the activity, and the first question must still be shown afterwards.
        phone.rotate();
        assertTrue(phone.screenText().contains(questions(game()).get(0).getAsJsonObject().get("question").getAsString()));
        QuizActivity quiz = (QuizActivity) phone.current();
        for (int i = 0; i < 5; i++) {
            phone.tap("radio_button1");
            phone.tap("button");
        }
        // Leaving right after the last answer destroys the quiz within the three idle seconds, so
        // its result dialog never opens.
        phone.home(); // before the result's two seconds are up
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(quiz.isDestroyed());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ResultDialog);
    }
}
