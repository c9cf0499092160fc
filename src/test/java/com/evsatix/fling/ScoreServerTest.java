package com.evsatix.fling;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A score uploaded by the game's arcade code shows in the global table that its menu fetches, with
 * the stand-in score server (stubs/ScoreServer.java) on this machine as the HTTP proxy; with no
 * server answering, the table shows the server error.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScoreServerTest {

	private static final String[] PROXY = { "http.proxyHost", "http.proxyPort" };
	private final String[] saved = new String[2];
	private Process server;
	private Harness game;

	@Before
	public void startServer() throws Exception {
		int port;
		try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = free.getLocalPort();
		}
		server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "stubs/ScoreServer.java", "" + port)
				.redirectErrorStream(true).start();
		// its first line says that it listens
		new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		for (int i = 0; i < 2; i++)
			saved[i] = System.getProperty(PROXY[i]);
		System.setProperty(PROXY[0], "127.0.0.1");
		System.setProperty(PROXY[1], "" + port);
	}

	@After
	public void end() {
		game.finish();
		server.destroy();
		for (int i = 0; i < 2; i++)
			if (saved[i] == null)
				System.clearProperty(PROXY[i]);
			else
				System.setProperty(PROXY[i], saved[i]);
	}

	private Field field(String pkg, String cls, String name) {
		Class<?> c = game.cls(pkg + "." + cls);
		while (true) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				c = c.getSuperclass();
			}
		}
	}

	private Object get(Object owner, String pkg, String cls, String name) {
		try {
			return field(pkg, cls, name).get(owner);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The game's menu fetches the Global table for medium, as its "Global" button does: names and scores, or null on a server error. */
	private Object[] fetch(Object world, String pkg) throws Exception {
		Object menu = get(world, pkg, "GameWorld", "menu");
		menu.getClass().getMethod("fetchGlobalHiScore", int.class).invoke(menu, ((int[]) get(null, pkg, "Game", "DIFFICULTY_MODE"))[1]);
		if ((Boolean) get(null, pkg, "Menu", "showServerErrMsg"))
			return null;
		return new Object[] { get(menu, pkg, "Menu", "listOfNames"), get(menu, pkg, "Menu", "listOfScores") };
	}

	/**
	 * Picks the first language, lets the game load, then at an arcade game's end with a new high
	 * score (state 54) and a name entered, taps Submit and then Yes.
	 */
	private void uploadsAndShows(int width, int height, String pkg, int[] submit, int[] yes) throws Exception {
		game = Harness.launch(width, height);
		game.runUntil(() -> get(game.view, pkg, "GameCanvasSH", "gameWorld") != null, 20000);
		Object world = get(game.view, pkg, "GameCanvasSH", "gameWorld");
		Supplier<int[][]> buttons = () -> {
			Object list = get(world, pkg, "GameWorld", "langSelect");
			return list == null ? null : (int[][]) get(list, pkg, "LangSelect", "menuPointerData");
		};
		game.runUntil(() -> buttons.get() != null, 20000);
		int[] button = buttons.get()[0];
		game.tap(button[0], button[1]);
		game.runUntil(() -> get(null, pkg, "GameWorld", "gameArcade") != null, 20000);
		Object arcade = get(null, pkg, "GameWorld", "gameArcade");
		field(pkg, "Global", "difficultySelected").setInt(null, 1);
		field(pkg, "Global", "score").setInt(null, 4321);
		field(pkg, "Global", "name").set(null, "A.BC");
		field(pkg, "GameArcade", "tapText").set(null, "A.BC");
		field(pkg, "Game", "state").setByte(arcade, (byte) 54);
		Method press = arcade.getClass().getMethod("pointerPressed", int.class, int.class);
		press.invoke(arcade, submit[0], submit[1]);
		press.invoke(arcade, yes[0], yes[1]);
		assertTrue((Boolean) get(null, pkg, "GameArcade", "isNetworkSuccess"));

		Object[] table = fetch(world, pkg);
		assertArrayEquals(new String[] { "A.BC" }, (String[]) table[0]);
		assertArrayEquals(new int[] { 4321 }, (int[]) table[1]);

		server.destroy();
		server.waitFor();
		assertNull(fetch(world, pkg));
	}

	@Test
	@Config(qualifiers = Harness.BUZZ)
	public void buzz() throws Exception {
		uploadsAndShows(240, 320, "buzz", new int[] { 150, 230 }, new int[] { 60, 200 });
	}

	@Test
	@Config(qualifiers = Harness.ARISE)
	public void arise() throws Exception {
		uploadsAndShows(480, 800, "arise", new int[] { 370, 670 }, new int[] { 120, 520 });
	}

	@Test
	@Config(qualifiers = Harness.RACHAEL)
	public void rachael() throws Exception {
		uploadsAndShows(480, 854, "rachael", new int[] { 370, 670 }, new int[] { 120, 520 });
	}
}
