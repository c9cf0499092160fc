/*
 * Each game package's Menu is asked for the Hard global table (game_mode 70002) from a stub server
 * on the loopback address, and must end up with both score rows. The server sends the body in two
 * writes 300 ms apart.
 */
package com.evsatix.fling;

import static org.junit.Assert.assertArrayEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The global high-score table asks the score server for the game's table and takes the whole
 * answer, also when its body arrives in two parts.
 */
@RunWith(RobolectricTestRunner.class)
public class GlobalTableTest {

	@Test
	public void answerInTwoParts() throws Exception {
		byte[] body = "names,scores\nAnna,900\nBert,800".getBytes(StandardCharsets.UTF_8);
		// Port 0 lets the system pick a free port, read back for the proxy setting below.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			// the game's table, Hard (game_mode 70002)
			if (!ex.getRequestURI().getQuery().startsWith("game_id=5000&game_mode=70002&")) {
				ex.sendResponseHeaders(404, -1);
				return;
			}
			// Content-Length covers the whole body, so after the first 20 bytes the reader has to
			// keep waiting for the rest.
			ex.sendResponseHeaders(200, body.length);
			OutputStream out = ex.getResponseBody();
			out.write(body, 0, 20);
			out.flush();
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			out.write(body, 20, body.length - 20);
			out.close();
		});
		server.start();
		// As the HTTP proxy, the stub gets the menu's plain HTTP request whatever host it names.
		// Both properties are cleared in finally so later tests don't inherit them.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
		try {
			// 181 labels, all "x", go into each package's Global.TXT_LOOKUP before its Menu is
			// built.
			String[] labels = new String[181];
			Arrays.fill(labels, "x");
			for (String pkg : new String[] { "arise", "buzz", "rachael" }) {
				Class.forName("com.evsatix.fling." + pkg + ".Global").getField("TXT_LOOKUP").set(null, labels);
				Class<?> menuClass = Class.forName("com.evsatix.fling." + pkg + ".Menu");
				Object menu = menuClass.getConstructor().newInstance();
				menuClass.getMethod("fetchGlobalHiScore", int.class).invoke(menu, 70002);
				Field names = menuClass.getDeclaredField("listOfNames");
				names.setAccessible(true);
				// The "names,scores" header row must not appear among the names.
				assertArrayEquals(pkg, new String[] { "Anna", "Bert" }, (String[]) names.get(menu));
			}
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			server.stop(0);
		}
	}
}
