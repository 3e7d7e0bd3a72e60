/*
 * Stand-in for the device and the player: runs the app under Robolectric, starts the stand-in server,
 * launches FusionSDKLaunchActivity and plays the lines typed on standard input (README, "Start").
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mk.ywchengshi.baidu.R;
import com.welbelix.fusionsdk.FusionSDK;
import com.welbelix.fusionsdk.FusionSDKLaunchActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Device {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private int toasts;

    public static void main(String[] args) {
        JUnitCore.main(Device.class.getName());
    }

    @Test
    public void play() throws Exception {
        ShadowLog.stream = new PrintStream(System.out) { // the fusion layer's log only
            @Override
            public void println(String s) {
                if (s.contains("/FusionSDK:")) {
                    super.println("> log " + s);
                }
            }
        };
        // no app to sign in with (SSO) is installed
        shadowOf(app).declareActionUnbindable("com.baidu.appsearch.action.HandleSSOService");
        shadowOf(app).declareActionUnbindable("com.baidu.tieba.sso.HandleSSOService");
        StandInServer.start(app.getString(R.string.bdp_server_debug));
        stack.add(Robolectric.buildActivity(FusionSDKLaunchActivity.class).setup());
        settle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; !stack.isEmpty() && (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            System.out.println("> " + line);
            try {
                run(line.trim().split("\\s+", 3));
            } catch (Exception e) {
                System.out.println("> failed: " + e);
            }
            settle();
        }
    }

    private void run(String[] w) {
        FusionSDK sdk = FusionSDK.getInstance();
        Dialog d = dialog();
        switch (w[0]) {
            case "login": sdk.login(game()); break;
            case "logout": sdk.logout(game()); break;
            case "pay": game().pay(Double.parseDouble(w[1]), w.length > 2 ? w[2] : "Gold"); break;
            case "exit": sdk.exit(game()); break;
            case "float": sdk.showFloatView(game(), "on".equals(w[1])); break;
            case "type": ((TextView) find(w[1])).setText(w[2]); break;
            case "click": find(w.length > 2 ? w[1] + " " + w[2] : w[1]).performClick(); break;
            case "back":
                if (d != null) {
                    d.onBackPressed();
                } else {
                    top().onBackPressed();
                }
                break;
            case "screen":
                System.out.println("> activity " + top().getClass().getName());
                dump(top().findViewById(android.R.id.content));
                if (d != null) {
                    System.out.println("> dialog");
                    dump(d.findViewById(android.R.id.content));
                }
                System.out.println("> last toast: " + ShadowToast.getTextOfLatestToast());
                break;
            default: System.out.println("> unknown line");
        }
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    private GameActivity game() {
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get() instanceof GameActivity) {
                return (GameActivity) c.get();
            }
        }
        throw new IllegalStateException("the game activity is not open");
    }

    /** The last dialog showing over the foreground activity. */
    private Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context c = shown.get(i).getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            if (shown.get(i).isShowing() && c == top()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** A view of the dialog, else of the foreground activity, by its id name (the app's or android's), else by its text. */
    private View find(String name) {
        Resources res = app.getResources();
        int id = res.getIdentifier(name, "id", app.getPackageName());
        id = id != 0 ? id : res.getIdentifier(name, "id", "android");
        View v = dialog() != null ? dialog().findViewById(id) : null;
        v = v != null ? v : top().findViewById(id);
        v = v != null || dialog() == null ? v : withText(dialog().getWindow().getDecorView(), name);
        v = v != null ? v : withText(top().getWindow().getDecorView(), name);
        if (v == null) {
            throw new IllegalArgumentException("no view " + name);
        }
        return v;
    }

    private static View withText(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        View found = null;
        for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found = withText(((ViewGroup) v).getChildAt(i), text);
        }
        return found;
    }

    private void dump(View v) {
        if (!v.isShown()) {
            return;
        }
        String id = "";
        try {
            id = v.getId() == View.NO_ID ? "" : v.getResources().getResourceEntryName(v.getId());
        } catch (Resources.NotFoundException e) {
            // an id made at run time
        }
        String text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(">   " + v.getClass().getSimpleName() + " id=" + id + " \"" + text + "\"");
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            dump(((ViewGroup) v).getChildAt(i));
        }
    }

    /** Runs the main looper, 100 ms of its clock a round, until nothing happened for ten rounds. */
    private void settle() throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int quiet = 0, round = 0; quiet < 10 && round < 300; round++) {
            long next = looper.getNextScheduledTaskTime().toMillis();
            boolean busy = next != 0 && next <= SystemClock.uptimeMillis() + 100;
            looper.idleFor(Duration.ofMillis(100));
            busy |= activities();
            if (ShadowToast.shownToastCount() != toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("> toast: " + ShadowToast.getTextOfLatestToast());
            }
            quiet = busy ? 0 : quiet + 1;
            Thread.sleep(20);
        }
        if (stack.isEmpty()) {
            System.out.println("> the app has ended");
        }
    }

    /** Opens the activities started, closes the ones finished; only the top one is resumed. */
    private boolean activities() throws Exception {
        boolean changed = false;
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; changed = true) {
            if (!stack.isEmpty()) {
                // The covered activity is only paused here, never stopped, unlike Android, which
                // also stops an activity hidden by a full-screen one. When the top activity
                // closes, the one below is therefore just resumed, with no restart or start call.
                stack.get(stack.size() - 1).pause();
            }
            Class<? extends Activity> type = Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class);
            stack.add(Robolectric.buildActivity(type, i).setup());
            System.out.println("> opened " + type.getSimpleName());
        }
        for (int k = stack.size() - 1; k >= 0; k--) {
            ActivityController<? extends Activity> c = stack.get(k);
            if (c.get().isFinishing()) {
                boolean wasTop = k == stack.size() - 1;
                (wasTop ? c.pause() : c).stop().destroy();
                stack.remove(k);
                System.out.println("> closed " + c.get().getClass().getSimpleName());
                if (wasTop && !stack.isEmpty()) {
                    stack.get(stack.size() - 1).resume();
                }
                changed = true;
            }
        }
        return changed;
    }
}
