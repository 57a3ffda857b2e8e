package example;

import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.json.JSONObject;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part: Robolectric has no screen, so this plays the phone. It starts the server
 * stand-in on 127.0.0.1, points the app at it, launches the manifest's launcher Activity and then
 * does one line at a time on the current screen (from a script file or standard input):
 * <pre>
 *   click ID_NAME [N]        click the (N-th shown) view with that id
 *   clicktext TEXT           click the shown view (or list row) whose text is TEXT (\n for a line break)
 *   type ID_NAME TEXT        put TEXT into the field with that id
 *   back                     press back
 *   start CLASS [k=v ...]    start an Activity (class name, short names under com.open.parentmanager)
 *   show                     print the screen again
 *   scroll ID_NAME [N]       scroll the list with that id to row N (or to its end)
 *   wait SECONDS             let the phone's clock run on (delayed work, e.g. a refresh after 2 s), then draw the screen
 *   pick FILE [FILE ...]     answer the gallery or camera that the screen asked for with these files,
 *                            or tap them in the app's own picture grid
 *   gallery FILE [FILE ...]  put pictures into the phone's picture store (the newest last)
 *   push register ID         the push SDK hands the app its registration id
 *   push TARGET PARAM [TITLE [TEXT]]   the push SDK delivers a custom message, extras
 *                            {"target":TARGET,"param":"PARAM"} (PARAM a JSON text without spaces)
 *   notification [N]         tap the (N-th, else the latest) notification the app shows
 * </pre>
 * After each line it lets the main looper and the network settle, then prints the current
 * Activity, new toasts and notifications, the dialog on top and the shown texts. No app logic
 * lives here.
 * <p>
 * The phone's own parts: a screen of 360x800 dp; the screen on top is shown, so its timers run,
 * and drawn only after {@code wait} (so animations don't move the clock on); its next frame waits
 * for the app's network, which a phone has answered within a frame or two; {@code back} is the
 * back key, seen by the screen's onKeyDown; the user says yes to every permission request; the SMS
 * app sends what it is handed and keeps it as sent (content://sms); the picture store (MediaStore
 * images) holds what {@code gallery} put there; the media engine makes every clip a 5-second one,
 * 640x480, with a grey first frame.
 */
@RunWith(RobolectricTestRunner.class)
public class Phone {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    private int toastsSeen;
    private int notificationsSeen;
    private Gallery gallery;

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("phone.script", args.length > 0 ? args[0] : "-");
        Result result = JUnitCore.runClasses(Phone.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        StubServer server = StubServer.start(0);
        try {
            launch(server);
            String script = System.getProperty("phone.script", "-");
            BufferedReader in = new BufferedReader("-".equals(script)
                    ? new InputStreamReader(System.in, "UTF-8") : new FileReader(script));
            print();
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                System.out.println("> " + line);
                try {
                    run(line);
                } catch (Exception e) {
                    System.out.println("!! " + e);
                }
                settle();
                print();
            }
        } finally {
            server.stop();
        }
    }

    // ---- the phone, also used by the tests ----

    /** Points the app at the server and opens the launcher Activity. */
    public void launch(StubServer server) {
        System.setProperty("parentmanager.endpoint", server.url());
        // The screen of a phone of today (Robolectric's default is a small phone of 320x470).
        RuntimeEnvironment.setQualifiers("w360dp-h800dp");
        // The phone's media engine: every file or URL the app plays is a 5-second clip.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(5000, 0));
        gallery = Robolectric.setupContentProvider(Gallery.class, "media");
        Robolectric.setupContentProvider(SmsStore.class, "sms");
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app().getPackageName());
        List<ResolveInfo> found = app().getPackageManager().queryIntentActivities(main, 0);
        main.setClassName(app(), found.get(0).activityInfo.name);
        open(main, -1);
        settle();
    }

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Does one script line. */
    public void run(String line) throws Exception {
        String[] w = line.split("\\s+", 3);
        switch (w[0]) {
            case "click":
                View v = find(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 0);
                if (v == null) throw new IllegalArgumentException("no shown view " + w[1]);
                v.performClick();
                break;
            case "clicktext":
                View t = findText(root(), line.substring(10).trim().replace("\\n", "\n"));
                if (t == null) throw new IllegalArgumentException("no shown text " + line.substring(10).trim());
                while (!t.isClickable() && t.getParent() instanceof View && !(t.getParent() instanceof AdapterView)) {
                    t = (View) t.getParent();
                }
                if (!t.isClickable() && t.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) t.getParent();
                    int position = list.getPositionForView(t);
                    list.performItemClick(t, position, list.getItemIdAtPosition(position));
                } else t.performClick();
                break;
            case "type":
                EditText e = (EditText) find(w[1], 0);
                if (e == null) throw new IllegalArgumentException("no shown field " + w[1]);
                e.setText(w.length > 2 ? w[2] : "");
                break;
            case "back":
                // Back goes to a dialog of the current screen; one left on a screen below stays.
                Dialog d = ShadowDialog.getLatestDialog();
                if (d != null && d.isShowing() && activityOf(d.getContext()) == top()) d.onBackPressed();
                else {
                    // The back key, as the phone's key goes: the screen's onKeyDown/onKeyUp see it first.
                    top().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
                    top().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
                }
                break;
            case "start":
                String[] parts = line.split("\\s+");
                String name = parts[1].contains(".") && !parts[1].startsWith(".") ? parts[1]
                        : "com.open.parentmanager" + (parts[1].startsWith(".") ? "" : ".") + parts[1];
                Intent intent = new Intent().setClassName(app(), name);
                for (int i = 2; i < parts.length; i++) {
                    String[] kv = parts[i].split("=", 2);
                    putExtra(intent, kv[0], kv[1]);
                }
                open(intent, -1);
                break;
            case "show":
                break;
            case "scroll":
                View list = find(w[1], 0);
                if (list == null) throw new IllegalArgumentException("no shown list " + w[1]);
                int to = w.length > 2 ? Integer.parseInt(w[2]) : Integer.MAX_VALUE;
                if (list instanceof android.support.v7.widget.RecyclerView) {
                    android.support.v7.widget.RecyclerView rv = (android.support.v7.widget.RecyclerView) list;
                    rv.scrollToPosition(Math.min(to, rv.getAdapter().getItemCount() - 1));
                } else if (list instanceof android.widget.AbsListView) {
                    ((android.widget.AbsListView) list).setSelection(Math.min(to, ((android.widget.AbsListView) list).getCount() - 1));
                } else {
                    list.scrollTo(0, to == Integer.MAX_VALUE ? list.getHeight() * 100 : to);
                }
                break;
            case "wait":
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis((long) (Double.parseDouble(w[1]) * 1000)));
                // The screen is drawn as it stands then: slides and scrolls move on as drawing goes.
                View screen = top().getWindow().getDecorView();
                screen.draw(new android.graphics.Canvas(Bitmap.createBitmap(Math.max(1, screen.getWidth()),
                        Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888)));
                break;
            case "pick":
                pick(line.substring(4).trim().split("\\s+"));
                break;
            case "gallery":
                for (String file : line.substring(7).trim().split("\\s+")) {
                    gallery.add(new java.io.File(file).getAbsolutePath());
                }
                break;
            case "push":
                push(line.split("\\s+", 5));
                break;
            case "notification":
                List<Notification> shown = notifications();
                shown.get(w.length > 1 ? Integer.parseInt(w[1]) : shown.size() - 1).contentIntent.send();
                break;
            default:
                throw new IllegalArgumentException("unknown command " + w[0]);
        }
    }

    /**
     * Hands the files back, as the device's gallery or camera would, to the pick the top screen
     * started; with none asked for, taps the files' pictures in the list on top (the app's own
     * picture grid, which shows the picture store newest first).
     */
    private void pick(String[] files) {
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(top()).getNextStartedActivityForResult();
        if (asked == null) {
            AdapterView<?> grid = findList(root());
            if (grid == null) throw new IllegalArgumentException("no pick was asked for");
            for (String file : files) {
                int position = gallery.newestFirst().indexOf(new java.io.File(file).getAbsolutePath());
                if (position < 0) throw new IllegalArgumentException("not in the gallery: " + file);
                grid.performItemClick(null, position, grid.getItemIdAtPosition(position));
            }
            return;
        }
        Intent data = new Intent().setData(android.net.Uri.fromFile(new java.io.File(files[0]).getAbsoluteFile()));
        if (files.length > 1) {
            android.content.ClipData clip = android.content.ClipData.newRawUri("media", data.getData());
            for (int i = 1; i < files.length; i++) {
                clip.addItem(new android.content.ClipData.Item(android.net.Uri.fromFile(new java.io.File(files[i]).getAbsoluteFile())));
            }
            data.setClipData(clip);
        }
        Activity picker = top();
        shadowOf(picker).receiveResult(asked.intent, Activity.RESULT_OK, data);
        // The picker copies the files on a thread of its own: wait until it has answered.
        for (int i = 0; i < 100 && top() == picker && !picker.isFinishing(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static AdapterView<?> findList(View v) {
        if (v instanceof AdapterView && v.isShown()) return (AdapterView<?>) v;
        if (!(v instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            AdapterView<?> found = findList(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Delivers the push SDK's broadcast to the app: a registration id, or a custom message. */
    private void push(String[] w) throws org.json.JSONException {
        Intent intent;
        if ("register".equals(w[1])) {
            intent = new Intent(JPushInterface.ACTION_REGISTRATION_ID).putExtra(JPushInterface.EXTRA_REGISTRATION_ID, w[2]);
        } else {
            intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                    .putExtra(JPushInterface.EXTRA_EXTRA, new JSONObject().put("target", w[1]).put("param", w[2]).toString())
                    .putExtra(JPushInterface.EXTRA_TITLE, w.length > 3 ? w[3] : "")
                    .putExtra(JPushInterface.EXTRA_MESSAGE, w.length > 4 ? w[4] : "");
        }
        app().sendBroadcast(intent.setPackage(app().getPackageName()));
    }

    /** The notifications the app shows, the latest last. */
    public List<Notification> notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * key=123 puts an int, 123L a long, true/false a boolean, 2026-12-14 a Date (that day, 00:00),
     * anything else (or 'quoted') a String.
     */
    private static void putExtra(Intent intent, String key, String value) {
        if (value.matches("'.*'")) intent.putExtra(key, value.substring(1, value.length() - 1));
        else if (value.matches("-?\\d+")) intent.putExtra(key, Integer.parseInt(value));
        else if (value.matches("-?\\d+L")) intent.putExtra(key, Long.parseLong(value.substring(0, value.length() - 1)));
        else if (value.equals("true") || value.equals("false")) intent.putExtra(key, Boolean.parseBoolean(value));
        else if (value.matches("\\d{4}-\\d{2}-\\d{2}")) {
            intent.putExtra(key, new java.util.Date(java.sql.Date.valueOf(value).getTime()));
        } else intent.putExtra(key, value);
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent, int requestCode) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
            stack.add(c);
            requestCodes.add(requestCode);
            frame();
            c.setup();
            shown();
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Tells the top screen's views that their window is shown, as a phone does (timers such as a
     * Chronometer run only then); Robolectric adds every window as not shown. It is drawn only
     * after wait, so animations don't move the phone's clock on.
     */
    private void shown() {
        View decor = top().getWindow().getDecorView();
        org.robolectric.util.ReflectionHelpers.setField(
                org.robolectric.util.ReflectionHelpers.getField(decor, "mAttachInfo"), "mWindowVisibility", View.VISIBLE);
        decor.dispatchWindowVisibilityChanged(View.VISIBLE);
    }

    /**
     * Lets the main looper and the app's background work run until nothing is left to do (at most
     * a minute): the work handed to Rx's io and new-thread schedulers is counted from the moment it
     * is handed on until it has run, however slow the machine.
     */
    public void settle() {
        long end = System.currentTimeMillis() + 60000;
        for (int quiet = 0; quiet < 6 && System.currentTimeMillis() < end; ) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle() || backgroundBusy();
            // A phone's network answers within a frame or two, but here the phone's clock stands still
            // while it works: the screen's next frame (which moves the clock on) waits until it has answered.
            ShadowChoreographer.setPaused(true);
            shadowOf(Looper.getMainLooper()).idle();
            if (!backgroundBusy() && shadowOf(Looper.getMainLooper()).isIdle() && ShadowChoreographer.getNextVsyncTimeNanos() != 0) {
                frame();
                busy = true;
            }
            busy |= follow();
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(busy ? 5 : 40);
            } catch (InterruptedException e) {
                break;
            }
        }
        ShadowChoreographer.setPaused(false);
    }

    /** The screen's next frame comes (the phone's clock moves on to it), and later ones follow at once. */
    private static void frame() {
        ShadowChoreographer.setPaused(false);
        if (ShadowChoreographer.getNextVsyncTimeNanos() != 0) {
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
        }
    }

    /** The Rx work not yet run, with the worker that runs it (a stopped worker drops its work). */
    private static final java.util.Map<Object, rx.Scheduler.Worker> RX_WORK = new java.util.concurrent.ConcurrentHashMap<>();

    static {
        rx.plugins.RxJavaHooks.setOnIOScheduler(Phone::counted);
        rx.plugins.RxJavaHooks.setOnNewThreadScheduler(Phone::counted);
    }

    /** The scheduler, counting in RX_WORK each piece of work handed to it at once (not the delayed). */
    private static rx.Scheduler counted(rx.Scheduler scheduler) {
        return new rx.Scheduler() {
            @Override
            public Worker createWorker() {
                Worker worker = scheduler.createWorker();
                return new Worker() {
                    @Override
                    public rx.Subscription schedule(rx.functions.Action0 action) {
                        Object key = new Object();
                        RX_WORK.put(key, worker);
                        return worker.schedule(() -> {
                            try {
                                action.call();
                            } finally {
                                RX_WORK.remove(key);
                            }
                        });
                    }

                    @Override
                    public rx.Subscription schedule(rx.functions.Action0 action, long delay, java.util.concurrent.TimeUnit unit) {
                        return worker.schedule(action, delay, unit);
                    }

                    @Override
                    public void unsubscribe() {
                        worker.unsubscribe();
                    }

                    @Override
                    public boolean isUnsubscribed() {
                        return worker.isUnsubscribed();
                    }
                };
            }
        };
    }

    /** True while Rx work is left to run, or an OkHttp call of the app's (enqueued) is running. */
    private static boolean backgroundBusy() {
        RX_WORK.values().removeIf(rx.Scheduler.Worker::isUnsubscribed);
        if (!RX_WORK.isEmpty()) return true;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            String n = t.getName();
            if (n.startsWith("OkHttp") && !n.contains("evictor")
                    && (t.getState() == Thread.State.RUNNABLE || t.getState() == Thread.State.BLOCKED)) {
                return true;
            }
        }
        return false;
    }

    /** Acts as the system: runs started Services, opens started Activities, closes finished ones and hands on results. */
    @SuppressWarnings("unchecked")
    private boolean follow() {
        boolean changed = false;
        Intent service = shadowOf(app()).getNextStartedService();
        if (service != null && service.getComponent() != null) {
            try {
                Robolectric.buildService((Class<? extends android.app.Service>) Class.forName(
                        service.getComponent().getClassName()), service).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException(e);
            }
            changed = true;
        }
        Activity top = top();
        if (top == null) return false;
        Intent next = shadowOf(app()).getNextStartedActivity();
        if (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
            // The user says yes.
            String[] names = next.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            shadowOf(app()).grantPermissions(names);
            shadowOf(top).receiveResult(shadowOf(top).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[names.length]));
            changed = true;
        } else if (next != null && next.getData() != null && String.valueOf(next.getData().getScheme()).matches("sms(to)?")) {
            // The SMS app sends the text and keeps it as sent.
            ContentValues sent = new ContentValues();
            sent.put("address", next.getData().getSchemeSpecificPart());
            sent.put("body", next.getStringExtra("sms_body"));
            app().getContentResolver().insert(Uri.parse("content://sms/sent"), sent);
            System.out.println("   (SMS app) sent: " + sent.get("body"));
            changed = true;
        } else if (next != null && next.getComponent() != null) {
            org.robolectric.shadows.ShadowActivity.IntentForResult forResult =
                    shadowOf(top).getNextStartedActivityForResult();
            open(next, forResult != null ? forResult.requestCode : -1);
            changed = true;
        }
        while (!stack.isEmpty() && top().isFinishing()) {
            ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
            int requestCode = requestCodes.remove(requestCodes.size() - 1);
            Activity finished = done.get();
            done.pause().stop().destroy();
            if (stack.isEmpty()) break;
            Activity below = top();
            if (requestCode >= 0) {
                shadowOf(below).receiveResult(new Intent().setComponent(new ComponentName(app(), finished.getClass())),
                        shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
            }
            stack.get(stack.size() - 1).restart().start().resume();
            shown();
            changed = true;
        }
        for (int i = stack.size() - 2; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                stack.remove(i).destroy();
                requestCodes.remove(i);
                changed = true;
            }
        }
        return changed;
    }

    private static Activity activityOf(android.content.Context c) {
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    /** The window on top: the last shown dialog or popup of the current Activity, else the Activity. */
    public View root() {
        View decor = top().getWindow().getDecorView();
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View w = windows.get(i);
            if (w != decor && w.isShown() && w.isAttachedToWindow() && activityOf(w.getContext()) == top()) {
                return w;
            }
        }
        return decor;
    }

    public View find(String idName, int n) {
        int id = app().getResources().getIdentifier(idName, "id", app().getPackageName());
        if (id == 0) throw new IllegalArgumentException("no id " + idName);
        List<View> found = new ArrayList<>();
        collect(root(), id, found);
        return found.size() > n ? found.get(n) : null;
    }

    private static void collect(View v, int id, List<View> out) {
        if (!v.isShown()) return;
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), id, out);
        }
    }

    private static View findText(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findText(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The shown texts of the window on top, in order. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        texts(root(), out);
        return out;
    }

    private static void texts(View v, List<String> out) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            String s = String.valueOf(((TextView) v).getText()).trim();
            if (s.isEmpty() && v instanceof EditText && ((EditText) v).getHint() != null) {
                s = "[" + ((EditText) v).getHint() + "]";
            }
            if (!s.isEmpty()) out.add(s);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), out);
        }
    }

    /** The latest toast, if one was shown since the last call. */
    public List<String> newToasts() {
        List<String> out = new ArrayList<>();
        int count = ShadowToast.shownToastCount();
        if (count > toastsSeen && ShadowToast.getTextOfLatestToast() != null) out.add(ShadowToast.getTextOfLatestToast());
        toastsSeen = count;
        return out;
    }

    private void print() {
        Activity a = top();
        System.out.println("== " + (a == null ? "(no activity)" : a.getClass().getSimpleName()));
        for (String t : newToasts()) System.out.println("   toast: " + t);
        List<Notification> shown = notifications();
        for (; notificationsSeen < shown.size(); notificationsSeen++) {
            Bundle n = shown.get(notificationsSeen).extras;
            System.out.println("   notification " + notificationsSeen + ": " + n.get(Notification.EXTRA_TITLE)
                    + " | " + n.get(Notification.EXTRA_TEXT));
        }
        if (a != null && root() != a.getWindow().getDecorView()) System.out.println("   (window on top)");
        if (a != null) System.out.println("   " + String.join(" | ", texts()));
    }

    /** A store of the phone's that only lists and adds. */
    abstract static class Store extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The phone's picture store (MediaStore's images): the pictures put there, newest first. */
    public static class Gallery extends Store {
        private final List<String> paths = new ArrayList<>();

        void add(String path) {
            paths.remove(path);
            paths.add(0, path);
        }

        /** The stored pictures that still exist, newest first, as a query lists them. */
        List<String> newestFirst() {
            List<String> out = new ArrayList<>();
            for (String p : paths) if (new java.io.File(p).exists()) out.add(p);
            return out;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(columns);
            for (String p : newestFirst()) {
                BitmapFactory.Options size = new BitmapFactory.Options();
                size.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(p, size);
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    row[i] = MediaStore.MediaColumns.DATA.equals(columns[i]) ? p
                            : MediaStore.MediaColumns.WIDTH.equals(columns[i]) ? size.outWidth
                            : MediaStore.MediaColumns.HEIGHT.equals(columns[i]) ? size.outHeight : null;
                }
                c.addRow(row);
            }
            return c;
        }
    }

    /** The phone's SMS store (content://sms): sent texts (type 2), newest first; .../inbox lists the received. */
    public static class SmsStore extends Store {
        private final List<Object[]> texts = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            String box = uri.getLastPathSegment();
            MatrixCursor c = new MatrixCursor(new String[]{"address", "body", "date", "type"});
            for (Object[] t : texts) {
                if (box == null || ("inbox".equals(box) ? 1 : 2) == (int) t[3]) c.addRow(t);
            }
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            texts.add(0, new Object[]{values.getAsString("address"), values.getAsString("body"),
                    System.currentTimeMillis(), "inbox".equals(uri.getLastPathSegment()) ? 1 : 2});
            getContext().getContentResolver().notifyChange(uri, null);
            return uri;
        }
    }

    /** The phone's media engine for MediaMetadataRetriever: any file is a 5-second clip, 640x480, with a grey first frame. */
    @Implements(MediaMetadataRetriever.class)
    public static class MediaRetriever extends ShadowMediaMetadataRetriever {
        @Implementation
        @Override
        protected void setDataSource(String path) {
            addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
            addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
            addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "480");
            Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.GRAY);
            addFrame(path, 0, frame);
            super.setDataSource(path);
        }
    }
}
