// A stand-in for the game's online score server, for running the game on this machine; not a
// rebuild of the real one. It keeps the scores of GameArcade's upload (POST .../fling/submit_score/)
// in memory by game_mode, and answers Menu.fetchGlobalHiScore (GET .../fling/top_scores_sql/).
// Start: java stubs/ScoreServer.java PORT
// The game keeps its own host names and reaches this server as its HTTP proxy:
// -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT (requests then carry absolute URLs; the path decides).

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer {

	// game_mode -> entries {name, score}, best first (equal scores in order of arrival); the server's
	// one dispatcher thread runs the handlers one at a time
	static final Map<String, List<String[]>> scores = new HashMap<>();

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/fling/submit_score/", ScoreServer::submit);
		server.createContext("/fling/top_scores_sql/", ScoreServer::top);
		server.start();
		System.out.println("Score server listening on 127.0.0.1:" + port);
	}

	static Map<String, String> params(String text) {
		Map<String, String> map = new HashMap<>();
		if (text != null) {
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return map;
	}

	// body: game_id, game_mode, device_id, user_name, score, h (form encoded)
	static void submit(HttpExchange ex) throws IOException {
		Map<String, String> p = params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		String mode = p.get("game_mode");
		String name = p.get("user_name");
		int score = Integer.parseInt(p.get("score"));
		List<String[]> list = scores.computeIfAbsent(mode, k -> new ArrayList<>());
		int i = 0;
		while (i < list.size() && Integer.parseInt(list.get(i)[1]) >= score) {
			i++;
		}
		list.add(i, new String[] { name, String.valueOf(score) });
		System.out.println("score " + score + " by " + name + " in mode " + mode);
		reply(ex, "OK");
	}

	// query: game_id (ignored), game_mode, max_res, offset, tf (ignored). The game skips the first
	// line and counts one entry per line break, so the entries follow it with no line break after
	// the last.
	static void top(HttpExchange ex) throws IOException {
		Map<String, String> p = params(ex.getRequestURI().getRawQuery());
		int max = Integer.parseInt(p.get("max_res"));
		int offset = Integer.parseInt(p.get("offset"));
		StringBuilder body = new StringBuilder("name,score");
		List<String[]> list = scores.getOrDefault(p.get("game_mode"), List.of());
		for (int i = offset; i < list.size() && i < offset + max; i++) {
			body.append('\n').append(list.get(i)[0]).append(',').append(list.get(i)[1]);
		}
		reply(ex, body.toString());
	}

	static void reply(HttpExchange ex, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		ex.sendResponseHeaders(200, bytes.length);
		ex.getResponseBody().write(bytes);
		ex.close();
	}
}
