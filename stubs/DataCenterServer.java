/*
 * Stand-in for the data center's web server, for trying the applet by hand; not part of the applet.
 * Serves the JNLP file, the built jar, the data file and the interaction URL on 127.0.0.1:8765.
 * Run from the project: java stubs/DataCenterServer.java [data file]
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;

public class DataCenterServer {

	private static final AtomicInteger requests = new AtomicInteger();

	public static void main(String[] args) throws IOException {
		Path data = Paths.get(args.length > 0 ? args[0] : "stubs/data.txt");
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			if (path.equals("/interaction.jnlp")) {
				send(exchange, 200, "application/x-java-jnlp-file", Files.readAllBytes(Paths.get("stubs/interaction.jnlp")));
			} else if (path.equals("/interaction-applet.jar")) {
				send(exchange, 200, "application/java-archive", Files.readAllBytes(Paths.get("target/interaction-applet.jar")));
			} else if (path.equals("/data.txt")) {
				send(exchange, 200, "text/plain; charset=UTF-8", Files.readAllBytes(data));
			} else if (path.equals("/interaction")) {
				interact(exchange);
			} else {
				send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		});
		server.start();
		System.out.println("data center stand-in on http://127.0.0.1:8765/, data " + data);
	}

	/** Answers an action request with a text naming it and a running request number. */
	private static void interact(HttpExchange exchange) throws IOException {
		String actionId = null, nodeId = null;
		StringBuilder more = new StringBuilder();
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : (query == null ? "" : query).split("&")) {
			int i = pair.indexOf('=');
			if (i < 0) {
				continue;
			}
			String name = pair.substring(0, i), value = URLDecoder.decode(pair.substring(i + 1), "UTF-8");
			if (name.equals("actionId")) {
				actionId = value;
			} else if (name.equals("nodeId")) {
				nodeId = value;
			} else {
				more.append(' ').append(name).append('=').append(value);
			}
		}
		if ("view".equals(actionId)) {
			send(exchange, 200, "text/html; charset=UTF-8", ("<html><body><h1>View of " + nodeId + "</h1><p>" + more + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
		} else {
			send(exchange, 200, "text/plain; charset=UTF-8", ("Request #" + requests.incrementAndGet() + ": " + actionId + " " + nodeId + more).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		System.out.println(status + " " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
		exchange.getResponseHeaders().set("Content-Type", type);
		boolean head = exchange.getRequestMethod().equals("HEAD");
		exchange.sendResponseHeaders(status, head ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			if (!head) {
				out.write(body);
			}
		}
	}
}
