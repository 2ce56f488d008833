package start;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The start command (README): runs the app from its manifest under Robolectric, with the stand-in
 * services started, and lets a user or a piped script drive it from standard input. After each
 * command it prints the screen's texts with their view ids and writes a PNG of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    static final String END = "\u0004end";
    static final String HELP = "commands: tap ID|TEXT, longpress ID|TEXT, type ID|TEXT WORDS, back, wait SECONDS, "
            + "screenshot, signin NAME EMAIL, pick FILE, select ID|TEXT ITEM, menu [ITEM], home, notification, jobs, "
            + "push TO KEY=VALUE|KEY=VALUE..., quit";

    /**
     * Reads standard input here, outside Robolectric's sandbox (which gives the app an empty one),
     * and hands the lines to the run through a queue of the JDK's, which both sides share.
     */
    public static void main(String[] args) {
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        System.getProperties().put("start.input", lines);
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (IOException ignored) {
            }
            lines.add(END);
        });
        reader.setDaemon(true);
        reader.start();
        System.exit(JUnitCore.runClasses(AppStart.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Devices.start();
        Phone phone = new Phone();
        File out = new File(System.getProperty("start.out", "target/start"));
        phone.launch();
        int shot = 0;
        show(phone, new File(out, String.format("%03d.png", shot++)));
        System.out.println(HELP);
        @SuppressWarnings("unchecked")
        BlockingQueue<String> in = (BlockingQueue<String>) System.getProperties().get("start.input");
        for (String line; !(line = in.take()).equals(END); ) {
            String[] w = line.trim().split("\\s+", 3);
            if (w[0].isEmpty() || w[0].startsWith("#")) continue;
            System.out.println("> " + line.trim());
            try {
                switch (w[0]) {
                    case "tap": phone.tap(rest(w)); break;
                    case "longpress": phone.longPress(rest(w)); break;
                    case "type": phone.type(w[1], w.length > 2 ? w[2] : ""); break;
                    case "back": phone.back(); break;
                    case "wait": phone.pass((long) (Double.parseDouble(w[1]) * 1000)); break;
                    case "screenshot": break;
                    case "signin": Devices.signIn(phone, w[1], w[2]); break;
                    case "pick": phone.pick(new File(rest(w))); break;
                    case "home": phone.home(); break;
                    case "notification": phone.openNotification(); break;
                    case "jobs": for (String l : phone.runJobs(10000)) System.out.println("== job: " + l); break;
                    case "push": push(w[1], w.length > 2 ? w[2] : ""); phone.settle(300); break;
                    case "select": phone.select(w[1], w[2]); break;
                    case "menu": if (w.length > 1) phone.menu(rest(w)); else System.out.println(phone.menu(null)); break;
                    case "quit": phone.home(); return; // the app is left before its process ends, as on a phone
                    default: System.out.println(HELP); continue;
                }
            } catch (RuntimeException e) {
                System.out.println("!! " + e);
            }
            show(phone, new File(out, String.format("%03d.png", shot++)));
        }
        System.out.println("== end of input");
    }

    /** A push from the server (as the console's test message): to a topic or user_UID, with data. */
    private static void push(String to, String data) {
        java.util.Map<String, String> d = new java.util.HashMap<>();
        for (String kv : data.split("\\|")) if (kv.contains("=")) d.put(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
        stubs.firebase.Messaging.send(to, d);
    }

    private static String rest(String[] w) {
        return w.length > 2 ? w[1] + " " + w[2] : w[1];
    }

    private static void show(Phone phone, File png) throws Exception {
        System.out.print(phone.screenText());
        File written = phone.screenshot(png);
        if (written != null) System.out.println("== png " + written.getPath());
    }
}
