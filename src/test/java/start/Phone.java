package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays the phone around the app under Robolectric, for the start command and the tests: it opens
 * the activities the app starts (and hands results back), runs the services it starts, and lets a
 * user answer the requests that belong to the device (the Google account chooser, the picture
 * picker).
 */
public class Phone {

    /** An open screen and the request that opened it. */
    static class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent request;
        final int requestCode;
        final Activity requester;

        Screen(ActivityController<? extends Activity> controller, Intent request, int requestCode, Activity requester) {
            this.controller = controller;
            this.request = request;
            this.requestCode = requestCode;
            this.requester = requester;
        }
    }

    public final Application app = RuntimeEnvironment.getApplication();
    private final List<Screen> screens = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /** A request the device answers (sign-in, picture pick): the asking activity and its intent. */
    public IntentForResult pending;
    public Activity pendingRequester;
    private int toastsSeen;

    public Phone() {
        Devices.providers(app);
    }

    /** For a test: an empty backend, the stand-in services running, no one signed in. */
    public static Phone forTest() {
        stubs.firebase.Backend.reset();
        Devices.start();
        return new Phone();
    }

    /** Opens the manifest's launcher activity. */
    public Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(intent, -1, null);
        Activity launched = current(); // the launcher activity, even when it has moved on while the phone settles
        settle(300);
        return launched;
    }

    /** Opens an activity of the app with this intent, as another screen or a notification would. */
    public Activity start(Intent intent) {
        open(intent, -1, null);
        settle(300);
        return current();
    }

    public Activity current() {
        return screens.isEmpty() ? null : screens.get(screens.size() - 1).controller.get();
    }

    /** Runs the main looper and the phone's part for at least the given time. */
    public void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = step();
            shadowOf(Looper.getMainLooper()).idle();
            if (changed) end = Math.max(end, System.currentTimeMillis() + 100);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Lets time pass on the phone's clock too, so that delayed posts run. */
    public void pass(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            settle(100);
        }
    }

    /** Waits until the check holds, running the phone meanwhile. */
    public boolean waitFor(java.util.function.BooleanSupplier check, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            settle(50);
            if (check.getAsBoolean()) return true;
        }
        return false;
    }

    private boolean step() {
        boolean changed = false;
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            startService(service);
            changed = true;
        }
        IntentForResult started;
        while ((started = nextStarted()) != null) {
            Activity requester = current();
            String cls = started.intent.getComponent() == null ? null : started.intent.getComponent().getClassName();
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.intent.getAction()) && requester != null) {
                // the user allows what the app asks
                String[] names = started.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                shadowOf(app).grantPermissions(names);
                int[] granted = new int[names.length];
                requester.onRequestPermissionsResult(started.requestCode, names, granted);
                System.out.println("== permissions allowed: " + String.join(", ", names));
            } else if (cls == null || !isAppActivity(cls)) {
                // the device's part: an account chooser, a picker, a mail or share sheet
                System.out.println("== the app asks the device: " + started.intent);
                if (started.requestCode >= 0) {
                    pending = started;
                    pendingRequester = requester;
                }
            } else {
                if ((started.intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                    for (Screen s : new ArrayList<>(screens)) s.controller.get().finish();
                }
                open(started.intent, started.requestCode, requester);
            }
            changed = true;
        }
        for (int i = screens.size() - 1; i >= 0; i--) {
            Screen s = screens.get(i);
            if (s.controller.get().isFinishing()) {
                close(s);
                changed = true;
            }
        }
        return changed;
    }

    private IntentForResult nextStarted() {
        Activity top = current();
        if (top != null) return shadowOf(top).getNextStartedActivityForResult();
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : new IntentForResult(intent, -1);
    }

    private boolean isAppActivity(String cls) {
        try {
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
            if (top != null && !top.isFinishing()) screens.get(screens.size() - 1).controller.pause();
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            screens.add(new Screen(controller, intent, requestCode, requester));
            controller.setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void close(Screen s) {
        boolean wasTop = current() == s.controller.get();
        screens.remove(s);
        s.controller.pause().stop().destroy();
        if (s.requestCode >= 0 && s.requester != null && !s.requester.isFinishing()) {
            shadowOf(s.requester).receiveResult(s.request, shadowOf(s.controller.get()).getResultCode(),
                    shadowOf(s.controller.get()).getResultIntent());
        }
        if (wasTop && !screens.isEmpty()) screens.get(screens.size() - 1).controller.resume();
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

    /** Answers the pending device request with a result. */
    public void answer(int resultCode, Intent data) {
        IntentForResult request = pending;
        Activity requester = pendingRequester;
        pending = null;
        pendingRequester = null;
        if (request == null || requester == null) throw new IllegalStateException("the app asked the device nothing");
        shadowOf(requester).receiveResult(request.intent, resultCode, data);
        settle(300);
    }

    /** Answers a pending picture pick with a file (a camera's answer also carries it as its thumbnail). */
    public void pick(File file) {
        answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file))
                .putExtra("data", android.graphics.BitmapFactory.decodeFile(file.getPath())));
    }

    public void back() {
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
        View found = find(top(), what);
        if (found == null && current() != null) found = find(current().getWindow().getDecorView(), what);
        return found;
    }

    private static View find(View v, String what) {
        if (v == null || !v.isShown()) return null;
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
        if (v == null) throw new IllegalArgumentException("no view " + what);
        if (v.getParent() instanceof android.widget.AdapterView) {
            // an item of a list: the list reports its click
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
            list.performItemClick(v, list.getPositionForView(v), list.getItemIdAtPosition(list.getPositionForView(v)));
            settle(300);
            return;
        }
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        settle(300);
    }

    public void longPress(String what) {
        View v = find(what);
        if (v == null) throw new IllegalArgumentException("no view " + what);
        while (!v.isLongClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performLongClick();
        settle(300);
    }

    public void type(String what, String text) {
        View v = find(what);
        if (!(v instanceof EditText)) throw new IllegalArgumentException("no text field " + what);
        ((EditText) v).setText(text);
        settle(100);
    }

    public static String idName(View v) {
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
        out.append("== screen ").append(a == null ? "(none)" : a.getClass().getSimpleName()).append('\n');
        if (a != null) dump(a.getWindow().getDecorView(), out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("== dialog\n");
            dump(dialog.getWindow().getDecorView(), out);
        }
        for (; toastsSeen < ShadowToast.shownToastCount(); toastsSeen++) {
            android.widget.Toast toast = ShadowToast.getLatestToast();
            View custom = toast == null ? null : toast.getView(); // a toast of the app's own layout
            out.append("== toast: ").append(custom != null ? textOf(custom) : ShadowToast.getTextOfLatestToast()).append('\n');
        }
        if (pending != null) out.append("== waiting for the device: ").append(pending.intent).append('\n');
        return out.toString();
    }

    private static CharSequence textOf(View v) {
        if (v instanceof TextView) return ((TextView) v).getText();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            CharSequence t = textOf(((ViewGroup) v).getChildAt(i));
            if (t != null) return t;
        }
        return null;
    }

    private static void dump(View v, StringBuilder out) {
        if (!v.isShown()) return;
        String id = idName(v);
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            CharSequence hint = ((TextView) v).getHint();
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
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View d = dialog.getWindow().getDecorView();
            canvas.save();
            canvas.translate((root.getWidth() - d.getWidth()) / 2f, (root.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
            canvas.restore();
        }
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return file;
    }
}
