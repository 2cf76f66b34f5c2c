// Stand-in for the game's online score server, which can't be had here: a small server on the
// JDK's own HTTP server that keeps the submitted names and scores in memory and lists the best.
// Start: java stubs/server/ScoreServer.java [port]   (default 8480, on 127.0.0.1 only)
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ScoreServer {
	private final List<String> names = new ArrayList<String>();
	private final List<Integer> scores = new ArrayList<Integer>();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8480;
		HttpServer server = start(port);
		System.out.println("score server on http://127.0.0.1:" + server.getAddress().getPort());
	}

	/** Starts the server on the port (0 picks a free one) and returns it running. */
	public static HttpServer start(int port) throws IOException {
		final ScoreServer scores = new ScoreServer();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/wapsite/SubmitScore.asp", exchange -> {
			Map<String, String> query = query(exchange);
			try {
				scores.add(query.get("name"), Integer.parseInt(query.get("score")));
				reply(exchange, 200, "OK");
			} catch (RuntimeException e) {
				reply(exchange, 400, "name and score wanted");
			}
		});
		server.createContext("/wapsite/ShowScore.asp", exchange -> {
			String top = query(exchange).get("top");
			try {
				reply(exchange, 200, scores.list(top == null ? 10 : Integer.parseInt(top)));
			} catch (NumberFormatException e) {
				reply(exchange, 400, "top must be a number");
			}
		});
		server.start();
		return server;
	}

	synchronized void add(String name, int score) {
		if (name == null)
			throw new IllegalArgumentException("no name");
		int at = 0;
		while (at < scores.size() && scores.get(at) >= score)
			at++;
		names.add(at, name);
		scores.add(at, score);
	}

	/** The best entries first, at most top, as name~~score~~...; null~~null when none are kept. */
	synchronized String list(int top) {
		if (names.isEmpty())
			return "null~~null";
		StringBuilder reply = new StringBuilder();
		for (int i = 0; i < names.size() && i < top; i++)
			reply.append(names.get(i)).append("~~").append(scores.get(i)).append("~~");
		return reply.toString();
	}

	private static Map<String, String> query(HttpExchange exchange) throws UnsupportedEncodingException {
		Map<String, String> values = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return values;
	}

	private static void reply(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
