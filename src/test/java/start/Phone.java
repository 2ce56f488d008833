/*
 * Simulates the device side around the app under Robolectric: a stack of open screens with their
 * lifecycle states, services started on demand, device requests awaiting an answer, and the texts
 * and pictures a user would see. Nothing runs on its own; settle is the pump. Each pass syncs the
 * Backend, advances the main looper and calls step, which turns the app's queued starts into
 * screens, services, permission grants or device requests, and closes finished screens with their
 * results. User actions change views or lifecycle and then settle, so screenText and screenshot
 * see the complete reaction.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Plays the phone around the app under Robolectric, for the start command and the tests: it opens
 * the activities the app starts (and hands results back), runs the services it starts, and lets a
 * user answer the requests that belong to the device (the Google account chooser, the picture
 * picker).
 */
public class Phone {

    /** An open screen and the request that opened it. */
    static class Screen {
        /**
         * Drives this screen's lifecycle; get() returns the activity itself.
         */
        final ActivityController<? extends Activity> controller;
        final Intent request;
        /**
         * -1 when the screen was not started for a result; close then sends nothing back.
         */
        final int requestCode;
        /**
         * The activity that was current when the start was handled; it receives the result on
         * close.
         */
        final Activity requester;
        /** 2 resumed, 1 paused, 0 stopped (home key): each lifecycle step is made once. */
        int state = 2;

        Screen(ActivityController<? extends Activity> controller, Intent request, int requestCode, Activity requester) {
            this.controller = controller;
            this.request = request;
            this.requestCode = requestCode;
            this.requester = requester;
        }
    }

    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * The back stack, bottom first: the last entry is the top screen that current() returns.
     */
    private final List<Screen> screens = new ArrayList<>();
    /**
     * Keyed by class name, so a second start of the same service reuses its created controller and
     * only delivers another start command.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /** A request the device answers (sign-in, picture pick): the asking activity and its intent. */
    public IntentForResult pending;
    public Activity pendingRequester;
    /**
     * The activity built last, kept after its screen closes so nextStarted can still read the
     * starts it made when no screen is open.
     */
    private Activity lastOpened;
    /** The last request the app made to the device (a chooser, a share or mail sheet, a picker). */
    public Intent asked;
    /**
     * How many toasts screenText has already printed, so each call prints only newer ones.
     */
    private int toastsSeen;
    private final List<Notification> notificationsSeen = new ArrayList<>();

    public Phone() {
        // Each Phone resets WorkManager and the process lifecycle and reinstalls the providers
        // before any screen opens.
        Devices.providers(app);
    }

    /** For a test: an empty backend, the stand-in services running, no one signed in. */
    public static Phone forTest() {
        // the app (made before the test) keeps the auth listener it added last; earlier tests' apps lose theirs
        List<Object> auth = stubs.firebase.Backend.authListeners;
        // The listener is read before reset and added back after it, so the order of these three
        // lines matters.
        Object appListener = auth.isEmpty() ? null : auth.get(auth.size() - 1);
        stubs.firebase.Backend.reset();
        if (appListener != null) auth.add(appListener);
        com.google.firebase.auth.FirebaseAuth.getInstance().signOut(); // which the app hears
        com.android.billingclient.api.BillingClient.resetTestPurchases();
        // Databases are cleared before the Phone exists, so the first screen opens new ones.
        freshDatabases();
        Devices.start();
        Phone phone = new Phone();
        try { // and the user starts unsubscribed
            // A failed reflective write is ignored, leaving the field's value as it was.
            Devices.set(com.bramerex.ananduarkaj.Friendzz.Utils.UserActionTask.class, null, "subscribed", false);
        } catch (ReflectiveOperationException ignored) {
        }
        return phone;
    }

    /**
     * The app keeps each local database in a process-wide field, which outlives a test's app and
     * its data folder: each test opens them anew, so none sees an earlier test's rows.
     */
    public static void freshDatabases() {
        for (Class<?> c : new Class<?>[] {com.bramerex.ananduarkaj.Data.FriendsDatabase.FriendsDatabase.class,
                com.bramerex.ananduarkaj.Data.GiftDatabase.GiftDatabase.class,
                com.bramerex.ananduarkaj.Data.MessageDatabase.MessageDatabase.class,
                com.bramerex.ananduarkaj.Data.UserData.UserDataDatabase.class}) {
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                // Only fields typed as the database class itself, which hold its instance, are
                // cleared.
                if (f.getType() != c) continue;
                try {
                    Devices.set(c, null, f.getName(), null);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** Opens the manifest's launcher activity. */
    public Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // requestCode -1 and no requester: the launcher screen sends no result when it closes.
        open(intent, -1, null);
        // Settling lets start-up posts, service starts and follow-on activities run before
        // current() is read.
        settle(300);
        return current();
    }

    /** Opens an activity of the app with this intent, as another screen or a notification would. */
    public Activity start(Intent intent) {
        open(intent, -1, null);
        settle(300);
        return current();
    }

    public Activity current() {
        // null when no screen is open, for example after the last one finished.
        return screens.isEmpty() ? null : screens.get(screens.size() - 1).controller.get();
    }

    /** Runs the main looper and the phone's part for at least the given time. */
    public void settle(long millis) {
        long end = System.currentTimeMillis() + millis, last = System.currentTimeMillis();
        do {
            stubs.firebase.Backend.sync(); // another run's changes reach this one's listeners
            // The looper clock advances by the real time since the previous pass, at least 1 ms,
            // so delayed posts fall due at the pace they would on a phone.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(1, System.currentTimeMillis() - last))); // the phone's clock runs
            last = System.currentTimeMillis();
            // step's work may post more messages, which the plain idle after it runs.
            boolean changed = step();
            shadowOf(Looper.getMainLooper()).idle();
            // A change keeps the loop going until 100 ms pass without one: a change 250 ms into
            // settle(300) moves the end to about 350 ms.
            if (changed) end = Math.max(end, System.currentTimeMillis() + 100);
            try {
                // Sleeping lets the app's background threads progress between passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and settling stops early.
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Lets time pass on the phone's clock too, so that delayed posts run. */
    public void pass(long millis) {
        // Each step jumps the looper clock 100 ms, then settles 100 ms of real time, which
        // advances it further; pass(250) takes three steps, so more than 300 ms pass on the
        // phone's clock.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            settle(100);
        }
    }

    /** Observes the LiveData until its value passes the check (its writes run on background threads). */
    public static <T> T await(LiveData<T> live, Predicate<T> check) throws InterruptedException {
        // An empty observer makes the LiveData active, which some sources need before they load;
        // it is never removed.
        live.observeForever(value -> { });
        // Polls every 20 ms for up to 10 seconds, idling the main looper so posted value updates
        // land.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = live.getValue();
            if (value != null && check.test(value)) return value;
        }
        throw new AssertionError("no matching value, last: " + live.getValue());
    }

    /** Waits until the check holds, running the phone meanwhile. */
    public boolean waitFor(java.util.function.BooleanSupplier check, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // The check runs after each settle(50), and a settle that sees changes runs longer, so
            // the wait can overrun millis.
            settle(50);
            if (check.getAsBoolean()) return true;
        }
        return false;
    }

    private boolean step() {
        boolean changed = false;
        Intent service;
        // Every queued service start runs before the activity starts are handled.
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            startService(service);
            changed = true;
        }
        IntentForResult started;
        // Starts made while one is handled, such as in a new screen's onCreate, are queued too and
        // taken in this same loop.
        while ((started = nextStarted()) != null) {
            Activity requester = current();
            // An implicit intent has no component, so cls is null and the start counts as a
            // request to the device.
            String cls = started.intent.getComponent() == null ? null : started.intent.getComponent().getClassName();
            // Permission requests are answered at once without a screen, and only when an activity
            // can receive the result.
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.intent.getAction()) && requester != null) {
                // the user allows what the app asks
                String[] names = started.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                shadowOf(app).grantPermissions(names);
                // A new int array is all 0, which is PackageManager.PERMISSION_GRANTED, so every
                // permission reads as allowed.
                int[] granted = new int[names.length];
                requester.onRequestPermissionsResult(started.requestCode, names, granted);
                System.out.println("== permissions allowed: " + String.join(", ", names));
            } else if (cls == null || !isAppActivity(cls)) {
                // the device's part: an account chooser, a picker, a mail or share sheet
                System.out.println("== the app asks the device: " + describe(started.intent));
                // asked keeps every device request for tests to inspect; only requests made for a
                // result wait in pending, and a newer one replaces an older one.
                asked = started.intent;
                if (started.requestCode >= 0) {
                    pending = started;
                    pendingRequester = requester;
                }
            } else {
                // CLEAR_TASK finishes every open screen, and the loop at the end of step closes
                // them in this same call.
                if ((started.intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                    for (Screen s : new ArrayList<>(screens)) s.controller.get().finish();
                }
                Screen task = singleTask(started.intent);
                if (task != null) { // the open one comes to the front and the screens above it close
                    // Screens above the single-task screen are finished and closed below, and the
                    // screen itself gets the intent through onNewIntent.
                    for (Screen s : screens.subList(screens.indexOf(task) + 1, screens.size())) s.controller.get().finish();
                    task.controller.newIntent(started.intent);
                } else {
                    open(started.intent, started.requestCode, requester);
                }
            }
            changed = true;
        }
        // Walking from the top down keeps indexes valid while close removes entries, and closes
        // upper screens before the ones beneath.
        for (int i = screens.size() - 1; i >= 0; i--) {
            Screen s = screens.get(i);
            if (s.controller.get().isFinishing()) {
                close(s);
                changed = true;
            }
        }
        return changed;
    }

    /** The intent, with the extras of a chooser or a send (the text, subject, addresses) spelled out. */
    static String describe(Intent i) {
        StringBuilder b = new StringBuilder(i.toString());
        String action = i.getAction();
        // Only chooser and send intents are expanded; a chooser's nested intent is described
        // recursively, and string arrays such as addresses print by content.
        if ((Intent.ACTION_CHOOSER.equals(action) || Intent.ACTION_SEND.equals(action)) && i.getExtras() != null) {
            for (String k : i.getExtras().keySet()) {
                Object v = i.getExtras().get(k);
                b.append("\n     ").append(k).append(" = ").append(v instanceof Intent ? describe((Intent) v)
                        : v instanceof String[] ? java.util.Arrays.toString((String[]) v) : v);
            }
        }
        return b.toString();
    }

    private IntentForResult nextStarted() {
        // Robolectric logs each start twice (with and without its request code): both are taken
        Activity any = current() != null ? current() : lastOpened;
        if (any != null) {
            // Taking the activity's record and then dropping the matching app-level one keeps the
            // start from being handled twice.
            IntentForResult r = shadowOf(any).getNextStartedActivityForResult();
            if (r != null) shadowOf(app).getNextStartedActivity();
            return r;
        }
        // With no activity at all, the app-level queue is read and the start counts as not for a
        // result.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : new IntentForResult(intent, -1);
    }

    /** The open screen of the intent's activity when the manifest launches it singleTask, else null. */
    private Screen singleTask(Intent intent) {
        try {
            // Only manifest components with launchMode singleTask qualify; an unknown component
            // throws NameNotFoundException and gives null.
            if (app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode != ActivityInfo.LAUNCH_SINGLE_TASK) return null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        // A finishing screen is skipped, so a singleTask activity that is closing is opened anew.
        for (Screen s : screens) if (intent.getComponent().equals(s.controller.get().getComponentName()) && !s.controller.get().isFinishing()) return s;
        return null;
    }

    private boolean isAppActivity(String cls) {
        try {
            // Google Play services classes are excluded, so their sign-in activities count as the
            // device's part and are answered through answer.
            return Activity.class.isAssignableFrom(Class.forName(cls)) && !cls.startsWith("com.google.android.gms.");
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent, int requestCode, Activity requester) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity top = current();
            // The top screen is paused only if still resumed, so each lifecycle step is made once.
            if (top != null && !top.isFinishing() && screens.get(screens.size() - 1).state == 2) {
                screens.get(screens.size() - 1).controller.pause();
                screens.get(screens.size() - 1).state = 1;
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            lastOpened = controller.get();
            // Pushed before setup, so current() already returns the new activity while it is
            // created, and starts made in its onCreate are read from it.
            screens.add(new Screen(controller, intent, requestCode, requester));
            controller.setup();
            Screen below = screens.size() > 1 ? screens.get(screens.size() - 2) : null;
            // A floating, dialog-like window leaves the screen below paused but not stopped.
            if (below != null && below.state == 1 && !below.controller.get().isFinishing() && !controller.get().getWindow().isFloating()) {
                below.controller.stop(); // a full-screen activity on top stops the one below
                below.state = 0;
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void close(Screen s) {
        // Decided before removal, since current() changes once s is gone.
        boolean wasTop = current() == s.controller.get();
        screens.remove(s);
        stop(s);
        s.controller.destroy();
        // The result the activity set goes back only when it was started for a result and its
        // requester is still alive.
        if (s.requestCode >= 0 && s.requester != null && !s.requester.isFinishing()) {
            shadowOf(s.requester).receiveResult(s.request, shadowOf(s.controller.get()).getResultCode(),
                    shadowOf(s.controller.get()).getResultIntent());
        }
        // Only when the top screen closed does the new top come back, restarted first if it had
        // been stopped.
        if (wasTop && !screens.isEmpty() && !current().isFinishing()) {
            Screen top = screens.get(screens.size() - 1);
            if (top.state == 0) top.controller.restart();
            top.controller.resume();
            top.state = 2;
        }
    }

    private void startService(Intent intent) {
        String cls = intent.getComponent().getClassName();
        ServiceController<? extends Service> controller = services.get(cls);
        try {
            if (controller == null) {
                @SuppressWarnings("unchecked")
                Class<? extends Service> c = (Class<? extends Service>) Class.forName(cls);
                controller = Robolectric.buildService(c, intent).create();
                services.put(cls, controller);
            }
            controller.withIntent(intent).startCommand(0, services.size());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Closes every open screen, as the end of the process would (for a test's end). */
    public void close() {
        // Top first; unlike close(Screen), this delivers no results and resumes no screen.
        for (int i = screens.size() - 1; i >= 0; i--) {
            stop(screens.get(i));
            screens.get(i).controller.destroy();
        }
        screens.clear();
    }

    /** Pauses and stops the screen, each step only if it was not made yet. */
    private static void stop(Screen s) {
        // From resumed both steps run, from paused only stop, from stopped none; a screen under a
        // floating one (state 1) gets stop alone.
        if (s.state == 2) s.controller.pause();
        if (s.state >= 1) s.controller.stop();
        s.state = 0;
    }

    /** Answers the pending device request with a result. */
    public void answer(int resultCode, Intent data) {
        IntentForResult request = pending;
        Activity requester = pendingRequester;
        // pending is cleared before the result goes out, so a request made while the result is
        // handled becomes the next pending one.
        pending = null;
        pendingRequester = null;
        if (request == null || requester == null) throw new IllegalStateException("the app asked the device nothing");
        shadowOf(requester).receiveResult(request.intent, resultCode, data);
        settle(300);
    }

    /** Answers a pending picture pick with a file (a camera's answer also carries it as its thumbnail). */
    public void pick(File file) {
        // decodeFile gives null for a file that is not an image, and the extra is then null.
        answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file))
                .putExtra("data", android.graphics.BitmapFactory.decodeFile(file.getPath())));
    }

    public void back() {
        // A showing dialog takes the back key before the activity.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        } else if (current() != null) {
            current().onBackPressed();
        }
        settle(300);
    }

    /** The window the user sees on top: a showing dialog, else the current activity. */
    public View top() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) return dialog.getWindow().getDecorView();
        return current() == null ? null : current().getWindow().getDecorView();
    }

    /** A shown view whose id name or text is the given word, searched in the top window first. */
    public View find(String what) {
        // The activity window is searched second, for when a dialog is on top and the word is not
        // in it.
        View found = find(top(), what);
        if (found == null && current() != null) found = find(current().getWindow().getDecorView(), what);
        return found;
    }

    private static View find(View v, String what) {
        // A hidden view is skipped with its whole subtree.
        if (v == null || !v.isShown()) return null;
        // Id names match exactly, texts ignoring case and surrounding spaces; the first match in
        // depth-first child order wins.
        if (what.equals(idName(v)) || (v instanceof TextView && what.equalsIgnoreCase(((TextView) v).getText().toString().trim()))) return v;
        String desc = String.valueOf(v.getContentDescription());
        if (what.equals(desc) || desc.endsWith("/" + what)) return v; // a description, or a URL's last part
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), what);
                if (f != null) return f;
            }
        }
        return null;
    }

    public void tap(String what) {
        View v = find(what);
        // With no view found, a spinner item of that text in the top window is chosen instead.
        if (v == null && choose(top(), what)) return;
        if (v == null) throw new IllegalArgumentException("no view " + what);
        if (clickItem(v)) return;
        View target = v;
        // Climbs to the nearest clickable ancestor, checking at each level whether the view is a
        // row of an AdapterView.
        while (!v.isClickable() && v.getParent() instanceof View) {
            if (clickItem(v)) return;
            v = (View) v.getParent();
        }
        // A row inside a RecyclerView gets touch events instead of performClick unless its own
        // clickable view handles the click.
        if (!touchRow(target, v, v.hasOnClickListeners(), false)) v.performClick();
        settle(300);
    }

    /** An item (a row or cell) of a list or grid: the list reports its click. */
    private boolean clickItem(View v) {
        if (!(v.getParent() instanceof AdapterView)) return false;
        AdapterView<?> list = (AdapterView<?>) v.getParent();
        // getPositionForView maps the row view back to its adapter position, and the item id comes
        // from that position.
        int at = list.getPositionForView(v);
        list.performItemClick(v, at, list.getItemIdAtPosition(at));
        settle(300);
        return true;
    }

    /** Picks the item of that text in a shown spinner (its drop-down list is the device's). */
    private boolean choose(View v, String what) {
        if (v == null || !v.isShown()) return false;
        if (v instanceof Spinner && selectItem((Spinner) v, what)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (choose(((ViewGroup) v).getChildAt(i), what)) return true;
        }
        return false;
    }

    public void longPress(String what) {
        View v = find(what);
        if (v == null) throw new IllegalArgumentException("no view " + what);
        View target = v;
        while (!v.isLongClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        // handled is always true here, so the list is touched only when the long-clickable view is
        // the list, one of its ancestors, or outside it.
        if (!touchRow(target, v, true, true)) v.performLongClick();
        settle(300);
    }

    /**
     * A row of a list whose own views don't take the click (handled is false, or the clickable view
     * is the list or above it) is touched on the list at the row's centre, as a finger would, for
     * the list's item touch listeners.
     */
    private boolean touchRow(View target, View clickable, boolean handled, boolean longPress) {
        View list = target;
        while (list != null && !(list instanceof RecyclerView))
            list = list.getParent() instanceof View ? (View) list.getParent() : null;
        // A listened-to clickable view strictly inside the list handles the click itself; with
        // handled false the list is always touched.
        if (list == null || handled && clickable != list && isInside(clickable, list)) return false;
        int[] at = new int[2], origin = new int[2];
        target.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        // The target's centre relative to the list: a 280×60 row at (40, 300) in a list at (0,
        // 200) is touched at (180, 130).
        float x = at[0] - origin[0] + target.getWidth() / 2f, y = at[1] - origin[1] + target.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // For a long press the looper clock jumps past the long-press timeout between down and up,
        // so the list's gesture handling sees a long press.
        if (longPress) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(android.view.ViewConfiguration.getLongPressTimeout() + 100));
        long up = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, x, y, 0));
        return true;
    }

    private static boolean isInside(View v, View ancestor) {
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) if (p == ancestor) return true;
        return false;
    }

    /** Selects the item with the given text in a list or spinner (an AdapterView). */
    public void select(String what, String item) {
        View v = find(what);
        // Text matching only returns TextViews, so the list must be named by its id or
        // description.
        if (!(v instanceof AdapterView)) throw new IllegalArgumentException("no list " + what);
        if (!selectItem((AdapterView<?>) v, item)) throw new IllegalArgumentException("no item " + item + " in " + what);
    }

    private boolean selectItem(AdapterView<?> list, String item) {
        for (int i = 0; i < list.getCount(); i++) {
            // Items are compared by their String.valueOf text, ignoring case; the first match is
            // selected.
            if (item.equalsIgnoreCase(String.valueOf(list.getItemAtPosition(i)))) {
                list.setSelection(i);
                settle(300);
                return true;
            }
        }
        return false;
    }

    /** The current screen's options menu: with an item's title or id name it chooses it, else it lists them. */
    public String menu(String item) {
        Activity a = current();
        // A new menu is built on every call from onCreateOptionsMenu, and choosing calls
        // onOptionsItemSelected directly.
        android.view.Menu menu = new androidx.appcompat.view.menu.MenuBuilder(a);
        a.onCreateOptionsMenu(menu);
        StringBuilder items = new StringBuilder("== menu:");
        for (int i = 0; i < menu.size(); i++) {
            android.view.MenuItem m = menu.getItem(i);
            // Only positive ids have resource names; other items are listed by title alone.
            String id = m.getItemId() > 0 ? a.getResources().getResourceEntryName(m.getItemId()) : null;
            if (item != null && (item.equalsIgnoreCase(String.valueOf(m.getTitle())) || item.equals(id))) {
                a.onOptionsItemSelected(m);
                settle(300);
                return null;
            }
            items.append(' ').append(m.getTitle()).append(id == null ? "" : " #" + id).append(';');
        }
        // Reaching here with an item means no title or id matched.
        if (item != null) throw new IllegalArgumentException("no menu item " + item);
        return items.toString();
    }

    public void type(String what, String text) {
        View v = find(what);
        if (!(v instanceof EditText)) throw new IllegalArgumentException("no text field " + what);
        ((EditText) v).setText(text);
        settle(100);
    }

    public static String idName(View v) {
        // View.NO_ID is -1; no id at or below 0 has a resource name, and an id whose lookup throws
        // also gives null.
        if (v.getId() == View.NO_ID || v.getId() <= 0) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The visible texts of the top window, a line each with the view's id. */
    public String screenText() {
        StringBuilder out = new StringBuilder();
        Activity a = current();
        out.append("== screen ").append(a == null ? "(none)" : a.getClass().getSimpleName())
                .append(a != null && screens.get(screens.size() - 1).state == 0 ? " (in the background)" : "").append('\n');
        if (a != null) dump(a.getWindow().getDecorView(), out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("== dialog\n");
            dump(dialog.getWindow().getDecorView(), out);
        }
        // Compares the count of shown toasts with toastsSeen, printing a line for each new one; a
        // toast with its own view shows that view's texts joined.
        for (; toastsSeen < ShadowToast.shownToastCount(); toastsSeen++) {
            android.widget.Toast t = ShadowToast.getLatestToast();
            out.append("== toast: ").append(t.getView() != null ? texts(t.getView()) : ShadowToast.getTextOfLatestToast()).append('\n');
        }
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            // Each notification is printed only the first time it is seen.
            if (notificationsSeen.contains(n)) continue;
            notificationsSeen.add(n);
            out.append("== notification (channel ").append(n.getChannelId()).append("): ")
                    .append(n.extras.getCharSequence(Notification.EXTRA_TITLE)).append(" | ")
                    .append(n.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
        }
        if (pending != null) out.append("== waiting for the device: ").append(pending.intent).append('\n');
        return out.toString();
    }

    private static String texts(View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView) b.append(((TextView) v).getText());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /** The home key: the screen on top is paused and stopped, and the app goes to the background. */
    public void home() {
        // Only the top screen needs stopping, since opening it already paused or stopped those
        // below; the longer settle lets the app react to leaving.
        if (!screens.isEmpty()) stop(screens.get(screens.size() - 1));
        settle(1000);
    }

    /** Turns the phone: the screen on top is made anew from the state it saved. */
    public Activity rotate() {
        // recreate saves the activity's state and builds a new instance from it; the screen keeps
        // its place and request.
        screens.get(screens.size() - 1).controller.recreate();
        settle(300);
        return current();
    }

    /** Taps the latest notification in the shade: its content intent is sent. */
    public void openNotification() {
        Notification n = null;
        for (Notification x : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications())
            if ((x.flags & Notification.FLAG_GROUP_SUMMARY) == 0 && (n == null || x.when >= n.when)) n = x;
        if (n == null) throw new IllegalStateException("no notification");
        try {
            n.contentIntent.send();
            // the next notification's intent replaces these extras on a phone; Robolectric would merge them
            n.contentIntent.cancel();
        } catch (android.app.PendingIntent.CanceledException e) {
            throw new IllegalStateException(e);
        }
        settle(300);
    }

    /**
     * The device's job scheduler runs the app's scheduled jobs now (as "cmd jobscheduler run"
     * does): each WorkManager job is handed to WorkManager as its job service would. Returns the
     * worker's log lines (WorkManager's "Worker result ..." tells how each ended).
     */
    public List<String> runJobs(long millis) {
        androidx.work.impl.WorkManagerImpl wm = androidx.work.impl.WorkManagerImpl.getInstance(app);
        int logged = org.robolectric.shadows.ShadowLog.getLogs().size();
        List<String> ids = new ArrayList<>();
        for (JobInfo job : app.getSystemService(JobScheduler.class).getAllPendingJobs()) {
            // Jobs without this extra are skipped, as are ones the processor already runs.
            String id = job.getExtras().getString("EXTRA_WORK_SPEC_ID");
            if (id != null && !wm.getProcessor().isEnqueued(id)) {
                ids.add(id);
                wm.startWork(id);
            }
        }
        // Waits until none of the started ids is still enqueued, or until millis pass.
        waitFor(() -> ids.stream().noneMatch(wm.getProcessor()::isEnqueued), millis);
        List<String> lines = new ArrayList<>();
        List<org.robolectric.shadows.ShadowLog.LogItem> logs = org.robolectric.shadows.ShadowLog.getLogs();
        // Only log lines written since the jobs started are read; Math.min covers a log list that
        // got shorter.
        for (org.robolectric.shadows.ShadowLog.LogItem l : logs.subList(Math.min(logged, logs.size()), logs.size()))
            for (String id : ids) if (l.msg.contains(id) && l.msg.startsWith("Worker result")) lines.add(l.msg);
        // Work still running when the wait ends is reported by its id.
        for (String id : ids) if (wm.getProcessor().isEnqueued(id)) lines.add("Work [ id=" + id + " ] still running");
        return lines;
    }

    private static void dump(View v, StringBuilder out) {
        if (!v.isShown()) return;
        String id = idName(v);
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            CharSequence hint = ((TextView) v).getHint();
            // Empty text views are left out, but text fields always appear, with their hint when
            // empty.
            if (text.length() > 0 || v instanceof EditText) {
                out.append("  ").append(v.getClass().getSimpleName()).append(id == null ? "" : "#" + id).append(": \"")
                        .append(text).append('"').append(text.length() == 0 && hint != null ? " (hint: " + hint + ")" : "").append('\n');
            }
        } else if (id != null && v.isClickable()) {
            out.append("  ").append(v.getClass().getSimpleName()).append('#').append(id).append(" (tap)\n");
        } else if (v.getContentDescription() != null && !(v instanceof ViewGroup)) {
            out.append("  ").append(v.getClass().getSimpleName()).append(": [").append(v.getContentDescription()).append("]\n");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), out);
        }
    }

    /** Writes a PNG of the current screen with a showing dialog drawn over it. */
    public File screenshot(File file) throws Exception {
        Activity a = current();
        if (a == null) return null;
        View root = a.getWindow().getDecorView();
        // At least 1×1, since a bitmap cannot be created with a zero width or height, as before
        // the first layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View d = dialog.getWindow().getDecorView();
            canvas.save();
            // The dialog is drawn centred over the activity.
            canvas.translate((root.getWidth() - d.getWidth()) / 2f, (root.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
            canvas.restore();
        }
        // The absolute path gives a bare file name a parent folder, and missing folders are made
        // before writing.
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return file;
    }
}
