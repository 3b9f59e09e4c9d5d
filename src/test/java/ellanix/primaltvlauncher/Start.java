package ellanix.primaltvlauncher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.tv.TvContract;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * The start: HomeActivity from the manifest's launcher intent, under Robolectric, with the host's part
 * (Host), then the keys of -Dkeys played one by one (UP DOWN LEFT RIGHT CENTER BACK MENU, LONG for a long
 * press of CENTER, text:abc to type). After each step it prints the focused view and the visible texts
 * and writes target/start/step-N.png. Run by the README's start command; left out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television", shadows = Host.MediaStoreImages.class)
public class Start {

    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
    private final Deque<Integer> requestCodes = new ArrayDeque<>();
    private AccServMapButton keyService;

    @Test
    public void start() throws Exception {
        Host.install();
        // what the hosts hold for this start: two trailers on r/trailers and one program to watch next
        Host.reddit.addPost("trailers", "First Trailer", "standin", "https://www.youtube.com/watch?v=trailer001", false);
        Host.reddit.addPost("trailers", "Second Trailer", "standin", "https://youtu.be/trailer002", false);
        ContentValues program = new ContentValues();
        program.put("title", "Half-watched Film");
        program.put("intent_uri", new Intent(Intent.ACTION_VIEW).setPackage("com.standin.videoplayer").toUri(Intent.URI_INTENT_SCHEME));
        RuntimeEnvironment.getApplication().getContentResolver().insert(TvContract.WatchNextPrograms.CONTENT_URI, program);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        open(launcher);
        // the user answers yes to the launcher's request to read TV listings
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_TV_LISTINGS");
        // the user has turned on the launcher's accessibility service; keys pass through it first
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(RuntimeEnvironment.getApplication(), AccServMapButton.class).flattenToString());
        keyService = Robolectric.setupService(AccServMapButton.class);
        keyService.onServiceConnected();
        step(0, "start");
        String keys = System.getProperty("keys", "").trim();
        int n = 1;
        for (String key : keys.isEmpty() ? new String[0] : keys.split("\\s+")) {
            press(key);
            step(n++, key);
        }
    }

    /** Starts the app's activity that answers the intent, as the device does. */
    private void open(Intent intent) throws Exception {
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
        Class<? extends Activity> type = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        activities.push(Robolectric.buildActivity(type, intent).setup());
        requestCodes.push(-1);
    }

    private void press(String key) throws InterruptedException {
        Window target = window();
        if (key.startsWith("text:")) {
            for (KeyEvent e : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(key.substring(5).toCharArray())) {
                dispatch(target, e);
            }
            return;
        }
        boolean longPress = key.equals("LONG");
        int code = KeyEvent.keyCodeFromString("KEYCODE_" + (longPress ? "DPAD_CENTER" : key.matches("UP|DOWN|LEFT|RIGHT|CENTER") ? "DPAD_" + key : key));
        long now = SystemClock.uptimeMillis();
        dispatch(target, new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
        if (longPress) {
            idle(1);
        }
        // the key goes up in the window that has focus by then (a popup a long press opened)
        dispatch(window(), new KeyEvent(now, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, code, 0));
    }

    /** A key filtering accessibility service sees each key first and may swallow it. */
    private void dispatch(Window target, KeyEvent e) {
        if (!keyService.onKeyEvent(e)) {
            target.dispatch(e);
        }
    }

    private void step(int n, String key) throws Exception {
        idle(3);
        followStartedActivities();
        Window w = window();
        View focus = w.root.findFocus();
        System.out.println("== step " + n + " (" + key + ") in " + w.name + ": focus " + describe(focus));
        List<String> texts = new ArrayList<>();
        visibleTexts(w.root, texts);
        System.out.println("   texts: " + texts);
        File dir = new File("target/start");
        dir.mkdirs();
        View decor = activities.peek().get().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // a first frame starts what runs from the first draw on (a wallpaper's cross-fade), as the screen does
        decor.draw(canvas);
        idle(1);
        decor.draw(canvas);
        if (w.root != decor) {
            // a dialog is centred; a popup stands where its layout params put it
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) w.root.getLayoutParams();
            boolean centred = lp.gravity == Gravity.NO_GRAVITY || (lp.gravity & Gravity.CENTER) == Gravity.CENTER;
            canvas.translate(centred ? (decor.getWidth() - w.root.getWidth()) / 2f : lp.x,
                    centred ? (decor.getHeight() - w.root.getHeight()) / 2f : lp.y);
            w.root.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, "step-" + n + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Activities of this app that the last step started come to the front; finished ones leave and
     * hand their result back, as the device does. Other apps' intents are printed; those started for a
     * result get the answer their user would give (Host.answer).
     */
    private void followStartedActivities() throws Exception {
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            ShadowActivity front = shadowOf(activities.peek().get());
            ShadowActivity.IntentForResult forResult = front.peekNextStartedActivityForResult();
            if (forResult != null) {
                front.getNextStartedActivityForResult();
                forResult = forResult.intent.filterEquals(started) ? forResult : null;
            }
            System.out.println("   started: " + started);
            String app = RuntimeEnvironment.getApplication().getPackageName();
            if (started.getComponent() == null || !started.getComponent().getPackageName().equals(app)) {
                Intent answer = forResult == null ? null : Host.answer(started);
                if (answer != null) {
                    System.out.println("   answered: RESULT_OK " + (answer.getData() != null ? answer.getData() : answer.getExtras()));
                    front.callOnActivityResult(forResult.requestCode, Activity.RESULT_OK, answer);
                    idle(1);
                }
                continue;
            }
            if (started.getComponent().getClassName().equals(HomeActivity.class.getName())) {
                while (activities.size() > 1) {
                    activities.pop().pause().stop().destroy();
                    requestCodes.pop();
                }
                activities.peek().newIntent(started).resume();
            } else {
                activities.push(Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup());
                requestCodes.push(forResult != null ? forResult.requestCode : -1);
            }
            idle(1);
        }
        while (activities.size() > 1 && activities.peek().get().isFinishing()) {
            Activity finished = activities.pop().pause().stop().destroy().get();
            int requestCode = requestCodes.pop();
            if (requestCode >= 0) {
                shadowOf(activities.peek().get()).callOnActivityResult(requestCode, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
            }
            activities.peek().restart().resume();
            idle(1);
        }
    }

    /** The front window: the last shown window of the front activity, its dialogs and popups included. */
    private Window window() {
        Activity activity = activities.peek().get();
        View top = activity.getWindow().getDecorView();
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.isShown() && ownedBy(root.getContext(), activity)) {
                top = root;
            }
        }
        return new Window(top == activity.getWindow().getDecorView() ? activity.getClass().getSimpleName()
                : top.getClass().getSimpleName(), top);
    }

    private static boolean ownedBy(Context context, Activity activity) {
        while (context != activity && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context == activity;
    }

    /** Lets the given time pass on the main looper, with real time between for the app's own threads. */
    private static void idle(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 4; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
    }

    private static String describe(View v) {
        if (v == null) {
            return "none";
        }
        String name;
        try {
            name = v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            name = String.valueOf(v.getId());
        }
        List<String> texts = new ArrayList<>();
        visibleTexts(v, texts);
        return v.getClass().getSimpleName() + " " + name + (v.getTag() != null ? " tag=" + v.getTag() : "") + " " + texts;
    }

    private static void visibleTexts(View v, List<String> texts) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof WebView) {
            texts.add("[page " + ((WebView) v).getUrl() + ", user agent: " + ((WebView) v).getSettings().getUserAgentString() + "]");
        } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString().replace('\n', ' '));
        } else if (v.getContentDescription() != null) {
            texts.add("[" + v.getContentDescription() + "]");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                visibleTexts(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }

    private static final class Window {
        final String name;
        final View root;

        Window(String name, View root) {
            this.name = name;
            this.root = root;
        }

        void dispatch(KeyEvent e) {
            // through the window's view root, as the device delivers keys (leaves touch mode, then focus)
            if (!root.hasWindowFocus()) {
                ((ShadowViewRootImpl) Shadow.extract(root.getViewRootImpl())).callWindowFocusChanged(true);
            }
            root.getViewRootImpl().dispatchInputEvent(e);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
