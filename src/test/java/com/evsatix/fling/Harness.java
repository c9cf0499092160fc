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
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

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
		newProcess();
		// the qualifiers' dp sizes miss the exact pixels by one
		ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
		display.setWidth(width);
		display.setHeight(height);
		installSounds();
		fling launcher = Robolectric.buildActivity(fling.class).create().get();
		Intent intent = shadowOf(launcher).getNextStartedActivity();
		if (intent == null)
			throw new IllegalStateException("fling started no game for " + width + "x" + height);
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> game = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			controller = Robolectric.buildActivity(game, intent).setup();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		activity = controller.get();
		view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// as a device's window does when it gains focus, the game's focusable view takes the keys
		view.requestFocus();
	}

	/** The app's statics as a new process has them, read before the first launch. */
	private static Map<Field, Object> freshStatics;

	/**
	 * The app runs in a process of its own, which ends with it (Fling.onDestroy kills it): before a
	 * launch, the app's statics are put back as a new process has them.
	 */
	private static void newProcess() {
		try {
			if (freshStatics == null) {
				freshStatics = new HashMap<>();
				Path classes = Paths.get(fling.class.getResource("fling.class").toURI()).getParent();
				try (Stream<Path> files = Files.walk(classes)) {
					for (Path f : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
						String name = "com.evsatix.fling." + classes.relativize(f).toString().replace(File.separatorChar, '.').replaceAll("[.]class$", "");
						for (Field field : Class.forName(name, true, Harness.class.getClassLoader()).getDeclaredFields())
							if (Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
								field.setAccessible(true);
								freshStatics.put(field, copy(field.get(null)));
							}
					}
				}
				return;
			}
			for (Map.Entry<Field, Object> e : freshStatics.entrySet()) {
				Object value = e.getKey().get(null);
				if (!Modifier.isFinal(e.getKey().getModifiers()))
					e.getKey().set(null, copy(e.getValue()));
				else if (value != null && value.getClass().isArray())
					for (int i = 0; i < Array.getLength(value); i++)
						Array.set(value, i, copy(Array.get(e.getValue(), i)));
			}
		} catch (ReflectiveOperationException | URISyntaxException | IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Object copy(Object value) {
		if (value == null || !value.getClass().isArray())
			return value;
		int length = Array.getLength(value);
		Object copy = Array.newInstance(value.getClass().getComponentType(), length);
		for (int i = 0; i < length; i++)
			Array.set(copy, i, copy(Array.get(value, i)));
		return copy;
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
			return Class.forName("com.evsatix.fling." + name, false, Harness.class.getClassLoader());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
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

	public void draw() {
		if (view != null && !activity.isFinishing()) {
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
