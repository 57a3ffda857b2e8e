package example;

import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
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
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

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
 *   wait SECONDS             let the phone's clock run on (delayed work, e.g. a refresh after 2 s)
 *   pick FILE [FILE ...]     answer the gallery or camera that the screen asked for with these files
 * </pre>
 * After each line it lets the main looper and the network settle, then prints the current
 * Activity, new toasts, the dialog on top and the shown texts. No app logic lives here.
 */
@RunWith(RobolectricTestRunner.class)
public class Phone {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    private int toastsSeen;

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
        // The phone's media engine: every file or URL the app plays is a 5-second clip.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(5000, 0));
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
                else top().onBackPressed();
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
                break;
            case "pick":
                pick(line.substring(4).trim().split("\\s+"));
                break;
            default:
                throw new IllegalArgumentException("unknown command " + w[0]);
        }
    }

    /** Hands the files back, as the device's gallery or camera would, to the pick the top screen started. */
    private void pick(String[] files) {
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(top()).getNextStartedActivityForResult();
        if (asked == null) throw new IllegalArgumentException("no pick was asked for");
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
            c.setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Lets the main looper and the network calls run until nothing is left to do. */
    public void settle() {
        int quiet = 0;
        for (int i = 0; i < 200 && quiet < 6; i++) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle() || backgroundBusy();
            shadowOf(Looper.getMainLooper()).idle();
            busy |= follow();
            if (busy) {
                quiet = 0;
            } else {
                quiet++;
                try {
                    Thread.sleep(40);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    /** True while a background thread of the app's requests (RxJava, OkHttp) is running. */
    private static boolean backgroundBusy() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            String n = t.getName();
            if ((n.startsWith("RxIoScheduler") || n.startsWith("RxComputation") || n.startsWith("RxNewThread")
                    || n.startsWith("OkHttp")) && !n.contains("evictor")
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
        if (next != null && next.getComponent() != null) {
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
        if (a != null && root() != a.getWindow().getDecorView()) System.out.println("   (window on top)");
        if (a != null) System.out.println("   " + String.join(" | ", texts()));
    }
}
