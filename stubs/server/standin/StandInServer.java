/*
 * Stand-in for the app's web server (the real one cannot be had here). Not part of the app: it is
 * run on its own, with the Java 17 single-file launcher,
 *
 *     java stubs/server/standin/StandInServer.java 8765 <dir>
 *
 * and listens on 127.0.0.1:<port>; the app's URL strings point at http://127.0.0.1:8765/.
 * - GET /<name> (other than /feedback) answers the file <dir>/<name>: update.txt, db.zip, map.zip…
 * - /feedback, as a POST form body or a GET query, takes a feedback report: the parameters i, d, s,
 *   f, h, o are each URL-safe Base64 of UTF-8 text (ByteArrays.encode(PayloadEncoder.encode(text)));
 *   each is decoded and the report is appended to <dir>/feedback.txt, one "key: text" line per
 *   parameter and a blank line after it. Answers 200 (400 if a value is not Base64).
 * Tests start it in-process on 8765 with start(port, dir).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public final class StandInServer {

	static final String[] KEYS = { "i", "d", "s", "f", "h", "o" };

	public static HttpServer start(int port, Path dir) throws IOException {
		Path root = dir.toAbsolutePath().normalize();
		Files.createDirectories(root);
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			try (exchange) {
				if (exchange.getRequestURI().getPath().equals("/feedback")) {
					feedback(exchange, root);
				} else {
					serve(exchange, root);
				}
			}
		});
		server.start();
		return server;
	}

	private static void serve(HttpExchange exchange, Path root) throws IOException {
		Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
		if (!exchange.getRequestMethod().equals("GET") || !file.startsWith(root) || !Files.isRegularFile(file)) {
			exchange.sendResponseHeaders(404, -1);
			return;
		}
		exchange.sendResponseHeaders(200, Files.size(file));
		try (OutputStream out = exchange.getResponseBody()) {
			Files.copy(file, out);
		}
	}

	private static void feedback(HttpExchange exchange, Path root) throws IOException {
		String form = exchange.getRequestURI().getRawQuery();
		if (exchange.getRequestMethod().equals("POST")) {
			try (InputStream in = exchange.getRequestBody()) {
				form = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		}
		Map<String, String> params = new HashMap<>();
		for (String pair : (form == null ? "" : form).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		StringBuilder report = new StringBuilder();
		try {
			for (String key : KEYS) {
				byte[] bytes = Base64.getUrlDecoder().decode(params.getOrDefault(key, ""));
				report.append(key).append(": ").append(new String(bytes, StandardCharsets.UTF_8)).append('\n');
			}
		} catch (IllegalArgumentException e) {
			exchange.sendResponseHeaders(400, -1);
			return;
		}
		synchronized (StandInServer.class) {
			Files.writeString(root.resolve("feedback.txt"), report.append('\n'), StandardCharsets.UTF_8,
					StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		}
		System.out.print(report);
		exchange.sendResponseHeaders(200, -1);
	}

	public static void main(String[] args) throws IOException {
		if (args.length != 2) {
			System.err.println("usage: java stubs/server/standin/StandInServer.java <port> <dir>");
			System.exit(2);
		}
		start(Integer.parseInt(args[0]), Paths.get(args[1]));
		System.out.println("Stand-in server on http://127.0.0.1:" + args[0] + "/ serving " + args[1]);
	}
}
