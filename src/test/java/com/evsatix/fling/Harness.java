package com.evsatix.fling;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part of a phone, for tests and the start command: launches {@code fling} on a screen of
 * the given size, starts the game activity that it asks for, and then runs the game in real time,
 * idling the main looper and drawing the view each frame, and hands it touches and keys.
 */
public final class Harness {

	static final int FRAME_MS = 33;

	public final int width, height;
	public ActivityController<? extends Activity> controller;
	public Activity activity;
	public View view;
	public final Bitmap screen;

	public Harness(int width, int height) {
		this.width = width;
		this.height = height;
		screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}

	/** Robolectric's device qualifiers for a screen size; a test gives them in its @Config. */
	public static final String BUZZ = "w320dp-h427dp-port-ldpi", ARISE = "w320dp-h533dp-port-hdpi", RACHAEL = "w320dp-h569dp-port-hdpi";

	public static String qualifiers(int width, int height) {
		return width == 240 ? BUZZ : height == 854 ? RACHAEL : ARISE;
	}

	/** On a device of the given size (its qualifiers set), the launcher and the game it starts. */
	public static Harness launch(int width, int height) {
		Harness h = new Harness(width, height);
		h.start();
		return h;
	}

	public void start() {
		app = new AppLoader(Harness.class.getClassLoader());
		// the app's context hands out its class loader, as a phone's does
		ReflectionHelpers.setField(ReflectionHelpers.getField(RuntimeEnvironment.getApplication(), "mLoadedApk"), "mClassLoader", app);
		// the qualifiers' dp sizes miss the exact pixels by one
		ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
		display.setWidth(width);
		display.setHeight(height);
		installSounds();
		Activity launcher = Robolectric.buildActivity(cls("fling").asSubclass(Activity.class)).create().get();
		Intent intent = shadowOf(launcher).getNextStartedActivity();
		if (intent == null)
			throw new IllegalStateException("fling started no game for " + width + "x" + height);
		controller = Robolectric.buildActivity(cls(intent.getComponent().getClassName().substring(PACKAGE.length())).asSubclass(Activity.class), intent).setup();
		activity = controller.get();
		view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// as a device's window does when it gains focus, the game's focusable view takes the keys
		view.requestFocus();
	}

	private static final String PACKAGE = "com.evsatix.fling.";

	/** This launch's class loader of the app's own classes. */
	private ClassLoader app;

	/**
	 * The app runs in a process of its own, which ends with it (Fling.onDestroy kills it): each launch
	 * loads the app's own classes (the main output's com.evsatix.fling.*) afresh, so that each is
	 * initialised when the game first uses it and no static outlives its launch. Everything else comes
	 * from Robolectric's loader.
	 */
	private static final class AppLoader extends ClassLoader {
		private static final String MAIN = Harness.class.getClassLoader().getResource("com/evsatix/fling/fling.class").toString().replaceAll("com/evsatix/fling/fling.class$", "");

		AppLoader(ClassLoader parent) {
			super(parent);
		}

		@Override
		protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
			synchronized (getClassLoadingLock(name)) {
				Class<?> c = findLoadedClass(name);
				URL url = c == null && name.startsWith(PACKAGE) ? getParent().getResource(name.replace('.', '/') + ".class") : null;
				if (url != null && url.toString().startsWith(MAIN))
					try (InputStream in = url.openStream()) {
						byte[] bytes = in.readAllBytes();
						c = defineClass(name, bytes, 0, bytes.length);
					} catch (IOException e) {
						throw new ClassNotFoundException(name, e);
					}
				return c != null ? c : super.loadClass(name, resolve);
			}
		}
	}

	/**
	 * Lets Robolectric's MediaPlayer accept the game's sound resources, as a device's decoder would:
	 * each gets the length of its WAV data (the data chunk's size over the fmt chunk's byte rate).
	 */
	public static void installSounds() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			// MediaPlayer.create(context, id) gives the source android.resource://package/id
			String uri = ReflectionHelpers.getField(source, "dataSource");
			int id = Integer.parseInt(uri.substring(uri.lastIndexOf('/') + 1));
			try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(id)) {
				ByteBuffer wav = ByteBuffer.wrap(in.readAllBytes()).order(ByteOrder.LITTLE_ENDIAN);
				int chunk = 12, byteRate = 0;
				for (; wav.getInt(chunk) != 0x61746164; chunk += 8 + wav.getInt(chunk + 4)) // "data"
					if (wav.getInt(chunk) == 0x20746d66) // "fmt "
						byteRate = wav.getInt(chunk + 16);
				return new ShadowMediaPlayer.MediaInfo((int) (wav.getInt(chunk + 4) * 1000L / byteRate), 0);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		});
	}

	/** Runs the game for the given time: the main looper is idled, the clock advanced and the view drawn each frame. */
	public void run(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			try {
				Thread.sleep(FRAME_MS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
			draw();
		} while (System.currentTimeMillis() < end);
	}

	/** Runs frames until the condition holds; fails after the given time. */
	public void runUntil(BooleanSupplier condition, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("condition not reached in " + ms + " ms");
			run(FRAME_MS);
		}
	}

	/** Taps until the game shows what the test waits for; fails after 30 taps. */
	public void tapUntil(int x, int y, BooleanSupplier done) {
		for (int i = 0; !done.getAsBoolean(); i++) {
			if (i == 30)
				throw new AssertionError("nothing came of taps at " + x + "," + y);
			tap(x, y);
			run(300);
		}
	}

	/** A class of the app's as this launch has it, by its name under com.evsatix.fling ("arise.Menu"). */
	public Class<?> cls(String name) {
		try {
			return Class.forName(PACKAGE + name, false, app);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A static field of the app's as this launch has it, by its class's name and its own ("arise.Global.mode"). */
	public Object get(String name) {
		int dot = name.lastIndexOf('.');
		return field(null, cls(name.substring(0, dot)), name.substring(dot + 1));
	}

	/**
	 * A first run on 480x800 or 480x854 (copy pkg), from the language list: English, the intro, Done
	 * on the sound menu, the tutorial's texts and its two flings, then the main menu.
	 */
	public void firstRun(String pkg, int languageY, int doneY) {
		runUntil(() -> mode(pkg) == 70, 10000);
		tapUntil(240, languageY, () -> mode(pkg) == 0);
		tapUntil(240, 400, () -> mode(pkg) == 1);
		tapUntil(240, doneY, () -> mode(pkg) == 85);
		tapUntil(240, 400, () -> state(pkg, "gameTutorial") == 6);
		swipe(379, 341, 289, 341);
		runUntil(() -> state(pkg, "gameTutorial") == 8, 5000);
		swipe(241, 341, 331, 341);
		runUntil(() -> state(pkg, "gameTutorial") == 9, 5000);
		tapUntil(240, 400, () -> mode(pkg) == 1);
	}

	/** On 480x800 (arise), from the main menu: Play, the mode icon at x, Start Game, its help pages and popup, then the board. */
	public void startArise(int modeX, int mode, String game) {
		tapUntil(240, 292, () -> menuState("arise") == 3);
		tap(modeX, 347);
		tapUntil(350, 615, () -> mode("arise") == mode);
		tapUntil(240, 400, () -> state("arise", game) == 30);
	}

	/** Global.mode of the app's copy pkg ("arise"): the screen that the game world shows. */
	public int mode(String pkg) {
		return (Integer) get(pkg + ".Global.mode");
	}

	/** The menu's state in copy pkg. */
	public int menuState(String pkg) {
		return (Integer) field(get(pkg + ".MenuManager.inst"), cls(pkg + ".Menu"), "state");
	}

	/** The state of the game mode that GameWorld holds under the given name (gameTutorial, gameChallenge). */
	public int state(String pkg, String game) {
		return (Byte) field(get(pkg + ".GameWorld." + game), cls(pkg + ".Game"), "state");
	}

	/** A field of the game's, read by a test to wait on or to assert. */
	public static Object field(Object o, Class<?> c, String name) {
		try {
			Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** True while another app has the screen. */
	private boolean away;

	public void draw() {
		if (view != null && !activity.isFinishing() && !away) {
			screen.eraseColor(0);
			view.draw(new Canvas(screen));
		}
	}

	private void touch(int action, float x, float y, long downTime) {
		MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		activity.dispatchTouchEvent(e);
		e.recycle();
	}

	public void tap(int x, int y) {
		long down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, x, y, down);
		run(100);
		touch(MotionEvent.ACTION_UP, x, y, down);
		run(300);
	}

	/** Down, a few moves, up. */
	public void swipe(int x1, int y1, int x2, int y2) {
		long down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, x1, y1, down);
		run(FRAME_MS);
		for (int i = 1; i <= 4; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4f, y1 + (y2 - y1) * i / 4f, down);
			run(FRAME_MS);
		}
		touch(MotionEvent.ACTION_UP, x2, y2, down);
		run(300);
	}

	public void key(int code) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		run(100);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		run(300);
	}

	public void shot(File png) throws IOException {
		draw();
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/**
	 * Another app takes the screen (onPause, onStop) for the given time, while the game's loop runs on
	 * with no input; then the same activity comes back (onRestart, onStart, onResume).
	 */
	public void away(long ms) {
		controller.pause().stop();
		away = true;
		run(ms);
		away = false;
		controller.restart().resume();
		run(FRAME_MS);
	}

	/** Leaves the app as a user does (pause, stop, destroy), and ends the game's loop thread. */
	public void finish() {
		if (!activity.isDestroyed())
			controller.pause().stop().destroy();
		endLoop();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Ends the game's loop thread, as the end of its process would. */
	public void endLoop() {
		try {
			Field running = view.getClass().getDeclaredField("isRunning");
			running.setAccessible(true);
			running.setBoolean(Modifier.isStatic(running.getModifiers()) ? null : view, false);
			Thread.sleep(200);
		} catch (ReflectiveOperationException | InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}
}
