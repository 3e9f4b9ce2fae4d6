// The phone stand-in (tests and the start only). Robolectric plays Android; this class plays the
// rest of the phone: the 800x480 GL surface and its GL thread (a GL that compiles every shader and
// draws nothing), the finger, the BACK key, leaving the game and coming back, and it reads what the
// phone shows beyond the GL surface: dialogs, opened links, alarms and notifications.
package com.telrovan.mazraa;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

public class Phone {
    static final int WIDTH = 800, HEIGHT = 480, FRAME_MS = 16;
    private static int glIds;

    final ActivityController<MainActivity> controller;
    final MainActivity activity;
    final AndroidGraphics graphics;
    final Game game;
    private final Object gl = Proxy.newProxyInstance(Phone.class.getClassLoader(),
            new Class<?>[]{GL20.class, GL10.class}, (proxy, method, args) -> gl(method, args));
    static final ExecutorService GL_THREAD = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "GLThread");
        thread.setDaemon(true);
        return thread;
    });
    private volatile boolean drawing;
    private final Set<Object> seen = Collections.newSetFromMap(new IdentityHashMap<>());

    /** Launches MainActivity and gives it its surface, which creates the game. */
    public Phone() {
        // Every media file reports ten minutes long and no preparation delay, whatever it holds; a
        // real player reads the length from the file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        graphics = (AndroidGraphics) activity.getGraphics();
        game = (Game) activity.getApplicationListener();
        onGlThread(() -> {
            graphics.setGL20((GL20) gl);
            graphics.onSurfaceChanged((GL10) gl, WIDTH, HEIGHT);
            return null;
        });
    }

    /**
     * Unlike a real GL, every query answers zero, false, an empty string or null, and only compile
     * and link status read as success.
     */
    private static Object gl(Method method, Object[] args) {
        String name = method.getName();
        if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
            int what = (Integer) args[1];
            ((IntBuffer) args[2]).put(0, what == GL20.GL_COMPILE_STATUS || what == GL20.GL_LINK_STATUS ? 1 : 0);
        }
        Class<?> type = method.getReturnType();
        if (type == int.class)
            return name.startsWith("glGen") || name.startsWith("glCreate") ? ++glIds : 0;
        if (type == boolean.class)
            return false;
        return type == String.class ? "" : null;
    }

    private <T> T onGlThread(java.util.concurrent.Callable<T> work) {
        return get(GL_THREAD.submit(work));
    }

    private static <T> T get(Future<T> future) {
        try {
            return future.get();
        } catch (ExecutionException e) {
            if (e.getCause() instanceof RuntimeException)
                throw (RuntimeException) e.getCause();
            if (e.getCause() instanceof Error)
                throw (Error) e.getCause();
            throw new IllegalStateException(e.getCause());
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One frame: the phone's clock moves on by 16 ms, the GL thread draws, the UI thread runs what was posted. */
    public void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
        onGlThread(() -> {
            graphics.onDrawFrame((GL10) gl);
            return null;
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void seconds(float seconds) {
        for (int i = 0; i < seconds * 1000 / FRAME_MS; i++)
            frame();
    }

    /** Draws frames until done; asset loading runs on real threads, so real time passes too. */
    public void until(BooleanSupplier done) {
        long end = Instant.now().plusSeconds(120).toEpochMilli();
        while (!done.getAsBoolean()) {
            if (Instant.now().toEpochMilli() > end)
                throw new AssertionError("the phone waited two minutes in vain");
            frame();
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Waits until the game has loaded and shows its intro. */
    public void intro() {
        until(() -> game.state == Game.STATE_RUNNING);
    }

    /** Waits for the intro, taps Play and waits until the clouds have parted. */
    public RenderGame play() {
        intro();
        tap(400, 170);
        seconds(5.5f);
        return game.renderGame;
    }

    /** Taps the middle of a tile of the farm, wherever the camera is. */
    public void tapTile(int tileX, int tileY) {
        OrthographicCamera cam = game.renderGame.cam;
        float x = tileX * 100 + 50 + 50 * (tileY % 2), y = tileY * 25 + 25;
        tap((x - cam.position.x) / cam.zoom + 400, (y - cam.position.y) / cam.zoom + 240);
    }

    /** Touches in the game's coordinates: 800x480, y upwards. */
    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frame();
        touch(MotionEvent.ACTION_UP, x, y);
        frame();
    }

    /** A drag over the given number of frames; a quick one (up to 8 frames) ends in a fling. */
    public void drag(float x1, float y1, float x2, float y2, int frames) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        frame();
        for (int i = 1; i <= frames; i++) {
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / frames, y1 + (y2 - y1) * i / frames);
            frame();
        }
        touch(MotionEvent.ACTION_UP, x2, y2);
        frame();
    }

    /** Two fingers around the screen's middle, from the distance apart to the other. */
    public void pinch(float from, float to) {
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touch(MotionEvent.ACTION_DOWN, 400 - from / 2, 240);
        frame();
        touch(MotionEvent.ACTION_POINTER_DOWN | second, 400 - from / 2, 240, 400 + from / 2, 240);
        frame();
        for (int i = 1; i <= 10; i++) {
            float d = from + (to - from) * i / 10;
            touch(MotionEvent.ACTION_MOVE, 400 - d / 2, 240, 400 + d / 2, 240);
            frame();
        }
        touch(MotionEvent.ACTION_POINTER_UP | second, 400 - to / 2, 240, 400 + to / 2, 240);
        frame();
        touch(MotionEvent.ACTION_UP, 400 - to / 2, 240);
        frame();
    }

    private void touch(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            // Callers give y upwards, but Android measures it down from the top, so a y of 0
            // becomes 480.
            coords[i].y = HEIGHT - xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, n, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
        // This goes straight to the view, so the activity's own dispatchTouchEvent is skipped,
        // unlike on a phone.
        activity.gameView.dispatchTouchEvent(event);
        event.recycle();
    }

    public void back() {
        activity.gameView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        frame();
        activity.gameView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frame();
    }

    /** Home: the activity pauses and stops while the GL thread goes on drawing, as on a phone. */
    public void background() {
        drawing = true;
        Future<?> frames = GL_THREAD.submit(() -> {
            while (drawing) {
                graphics.onDrawFrame((GL10) gl);
                Thread.sleep(1);
            }
            return null;
        });
        controller.pause().stop();
        drawing = false;
        get(frames);
    }

    /** Time passes while the game is in the background or closed. */
    public static void away(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Back to the game. */
    public void foreground() {
        controller.restart().start().resume();
        frame();
    }

    /** Whether the game played sounds/NAME.ogg. */
    public boolean played(String sound) throws Exception {
        long place = activity.getAssets().openFd("sounds/" + sound + ".ogg").getStartOffset();
        return ShadowAssetSoundPool.game.wasPathPlayed("apk@" + place);
    }

    /** The message of the dialog on screen, or null. */
    public String dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? shadowOf((AlertDialog) dialog).getMessage().toString() : null;
    }

    public void answer(boolean yes) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(yes ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        frame();
    }

    /** The next activity or link that the game opened, or null. */
    public Intent opened() {
        return shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    public List<ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    public Intent alarmIntent(ScheduledAlarm alarm) {
        return shadowOf(alarm.operation).getSavedIntent();
    }

    /** The alarm goes off: its broadcast reaches the receiver. */
    public void fire(ScheduledAlarm alarm) throws Exception {
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public List<Notification> notifications() {
        return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** What appeared beyond the GL surface since the last call, one line each. */
    public List<String> shown() {
        List<String> shown = new ArrayList<>();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        if (dialog() != null && seen.add(alert))
            shown.add("dialog: " + dialog() + " [" + alert.getButton(AlertDialog.BUTTON_POSITIVE).getText()
                    + "] [" + alert.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
        for (Intent intent = opened(); intent != null; intent = opened())
            shown.add("opens: " + (intent.getData() != null ? intent.getData() : intent.getComponent().getClassName()));
        for (ScheduledAlarm alarm : alarms())
            if (seen.add(alarm))
                shown.add("alarm in " + Math.round((alarm.getTriggerAtMs() - Instant.now().toEpochMilli()) / 60000f) + " min: "
                        + alarmIntent(alarm).getStringExtra("title") + ": " + alarmIntent(alarm).getStringExtra("text"));
        for (Notification n : notifications())
            if (seen.add(n))
                shown.add("notification: " + n.extras.get(Notification.EXTRA_TITLE) + ": " + n.extras.get(Notification.EXTRA_TEXT));
        if (activity.isFinishing() && seen.add(activity))
            shown.add("the game has finished");
        return shown;
    }
}
