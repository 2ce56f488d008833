// Stands in for Firebase: the RandomQuestion callable (quiz duels), with its own small set of questions.
package stubs.firebase;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * t=1 pairs the caller with the player waiting longest (or makes the caller wait: reply
 * "Waiting"); both get the same quiz: the caller in the reply, the waiting player in its inbox
 * (sender "server-questions") with a push. A player waiting past the app's minute gets paired
 * with a "comment"; past DROP_MS it is dropped. Without the "subs" claim a player may start
 * LIMIT quizzes a day (system property quiz.daily.limit), then the reply is "Limit".
 * t=2 scores the answers (reply: the score); once both have answered each gets the other's
 * score in its inbox (sender "results"). State in the database under _quiz.
 */
final class QuizServer {
    private QuizServer() {
    }

    static final long WAIT_MS = 60_000, DROP_MS = 10 * 60_000;
    static final int COUNT = 5;
    /** question|four answers (no commas inside)|number of the right one (1 to 4). */
    private static final String[] QUESTIONS = {
            "Which planet is known as the Red Planet?|Venus,Mars,Jupiter,Saturn|2",
            "How many continents are there on Earth?|5,6,7,8|3",
            "What is the largest ocean on Earth?|Atlantic,Indian,Arctic,Pacific|4",
            "Which gas do plants take in from the air?|Oxygen,Carbon dioxide,Nitrogen,Helium|2",
            "How many days are there in a leap year?|364,365,366,367|3",
            "At how many degrees Celsius does water freeze?|0,10,32,100|1",
            "Which is the longest river in Africa?|Congo,Niger,Nile,Zambezi|3",
            "How many sides does a hexagon have?|5,6,7,8|2",
            "Which metal is liquid at room temperature?|Iron,Mercury,Silver,Tin|2",
            "What is the capital of Japan?|Osaka,Kyoto,Tokyo,Nagoya|3",
            "Which is the largest mammal?|Elephant,Blue whale,Giraffe,Hippopotamus|2",
            "How many minutes are there in an hour?|30,60,90,100|2",
    };

    static Object randomQuestion(Map<String, Object> d, String uid) {
        if (uid == null) throw new IllegalStateException("UNAUTHENTICATED");
        synchronized (Backend.class) {
            long t = ((Number) d.get("t")).longValue();
            if (t == 1) return ask(uid);
            if (t == 2) return answer(d, uid);
            throw new IllegalArgumentException("INVALID_ARGUMENT: t");
        }
    }

    private static String ask(String uid) {
        long now = System.currentTimeMillis();
        Object w = Backend.value("_quiz/waiting");
        Map<?, ?> waiting = w instanceof Map ? (Map<?, ?>) w : new HashMap<>();
        String companion = null;
        long since = 0;
        for (Map.Entry<?, ?> e : waiting.entrySet()) {
            long s = ((Number) e.getValue()).longValue();
            if (e.getKey().equals(uid)) continue;
            if (now - s > DROP_MS) Backend.putValue("_quiz/waiting/" + e.getKey(), null);
            else if (companion == null || s < since) {
                companion = (String) e.getKey();
                since = s;
            }
        }
        if (!waiting.containsKey(uid) && !play(uid, now)) return "Limit";
        if (companion == null) {
            Backend.putValue("_quiz/waiting/" + uid, now);
            return "Waiting";
        }
        Backend.putValue("_quiz/waiting/" + uid, null);
        Backend.putValue("_quiz/waiting/" + companion, null);
        String key = Backend.randomId(20), questions = pick();
        Map<String, Object> game = new HashMap<>();
        game.put("questions", questions);
        game.put("players", new HashMap<>(Map.of(uid, companion, companion, uid)));
        Backend.putValue("_quiz/games/" + key, game);

        Map<String, String> push = new HashMap<>();
        Map<String, Object> profile = Backend.document(Server.users() + "/" + uid);
        Object name = profile == null ? null : profile.get("name");
        push.put("title", "Quiz");
        push.put("body", (name != null ? name : "Someone") + " is ready for a quiz with you");
        push.put("question", key);
        Messaging.send("user_" + companion, push);
        inbox(companion, "server-questions", quiz(key, questions, uid).toString());

        JsonObject reply = quiz(key, questions, companion);
        if (now - since > WAIT_MS) reply.addProperty("comment", "Companion stopped waiting");
        return reply.toString();
    }

    /** Counts a quiz the player starts today; false when over the limit without a subscription. */
    private static boolean play(String uid, long now) {
        long day = now / 86_400_000L;
        Object p = Backend.value("_quiz/plays/" + uid);
        long n = p instanceof Map && Long.valueOf(day).equals(((Map<?, ?>) p).get("day")) ? ((Number) ((Map<?, ?>) p).get("n")).longValue() : 0;
        if (!Boolean.TRUE.equals(AuthStore.claims(uid).get("subs")) && n >= Long.getLong("quiz.daily.limit", 10)) return false;
        Map<String, Object> m = new HashMap<>();
        m.put("day", day);
        m.put("n", n + 1);
        Backend.putValue("_quiz/plays/" + uid, m);
        return true;
    }

    private static JsonObject quiz(String key, String questions, String companion) {
        JsonObject o = new JsonObject();
        o.addProperty("key", key);
        o.addProperty("question", questions);
        o.addProperty("companionid", companion);
        return o;
    }

    /** COUNT questions at random, as the JSON list the app's Questions model reads. */
    private static String pick() {
        List<String> all = new ArrayList<>(List.of(QUESTIONS));
        Collections.shuffle(all);
        JsonArray a = new JsonArray();
        for (String q : all.subList(0, COUNT)) {
            String[] f = q.split("\\|");
            JsonObject o = new JsonObject();
            o.addProperty("question", f[0]);
            o.addProperty("answer", f[1]);
            o.addProperty("answerNr", Integer.parseInt(f[2]));
            a.add(o);
        }
        return a.toString();
    }

    private static String answer(Map<String, Object> d, String uid) {
        String path = "_quiz/games/" + d.get("id");
        Object g = Backend.value(path);
        if (!(g instanceof Map)) return "Finished";
        Map<?, ?> game = (Map<?, ?>) g;
        Object companion = ((Map<?, ?>) game.get("players")).get(uid);
        Map<?, ?> scores = game.get("scores") instanceof Map ? (Map<?, ?>) game.get("scores") : new HashMap<>();
        if (companion == null || scores.containsKey(uid)) return "Finished";
        JsonArray questions = JsonParser.parseString((String) game.get("questions")).getAsJsonArray();
        int score = 0;
        for (int i = 0; i < questions.size(); i++) {
            String nr = questions.get(i).getAsJsonObject().get("answerNr").getAsString();
            if (nr.equals(String.valueOf(d.get("answer" + (i + 1))))) score++;
        }
        Object other = scores.get(companion);
        if (other == null) {
            Backend.putValue(path + "/scores/" + uid, score);
        } else {
            inbox(uid, "results", result(String.valueOf(other), d.get("id")));
            inbox((String) companion, "results", result(String.valueOf(score), d.get("id")));
            Backend.putValue(path, null);
        }
        return String.valueOf(score);
    }

    private static String result(String res, Object key) {
        JsonObject o = new JsonObject();
        o.addProperty("res", res);
        o.addProperty("id", String.valueOf(key));
        return o.toString();
    }

    /** Puts a server message where the recipient's FirebaseServices listens. */
    private static void inbox(String to, String sender, String message) {
        String key = FirebaseDatabase.getInstance().getReference(Server.inbox()).push().getKey();
        Map<String, Object> m = new HashMap<>();
        m.put("friendid", to);
        m.put("senderid", sender);
        m.put("message", message);
        m.put("time", System.currentTimeMillis());
        m.put("type", 2);
        Backend.putValue(Server.inbox() + "/" + key, m);
    }
}
