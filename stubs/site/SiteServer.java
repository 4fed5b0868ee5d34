/*
 * Stand-in for the matchmaking site's server, which can't be had here: a small HTTP server in
 * the same JVM on a free loopback port. It keeps members and sessions in memory and answers the
 * pages that the app asks for (registration.cfm, login.cfm and password_retrieve.cfm in XML,
 * home.cfm and terms.cfm in HTML) whatever host the request names, so the JVM's proxy settings
 * can point the app's own site URLs at it.
 */
package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class SiteServer {

	/** What registration.cfm needs filled in. */
	private static final String[] REQUIRED = { "email", "username", "password", "gender", "day",
			"month", "year", "country", "region", "district" };

	private final HttpServer server;
	/** Username to the member's fields, as registered. */
	private final Map<String, Map<String, String>> members = new ConcurrentHashMap<>();
	/** Session id to username. */
	private final Map<String, String> sessions = new ConcurrentHashMap<>();

	public SiteServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Adds a member as registration.cfm would. */
	public void addMember(String username, String email, String password) {
		Map<String, String> member = new HashMap<>();
		member.put("username", username);
		member.put("email", email);
		member.put("password", password);
		members.put(username, member);
	}

	private void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String path = uri.getPath();
		Map<String, String> query = parse(uri.getRawQuery());
		String body;
		switch (path.substring(path.lastIndexOf('/') + 1)) {
		case "registration.cfm":
			body = register(query);
			break;
		case "login.cfm":
			body = login(query);
			break;
		case "password_retrieve.cfm":
			body = retrieve(query);
			break;
		case "home.cfm":
			String username = sessions.get(query.getOrDefault("session_id", ""));
			body = html(username == null ? "Please log in" : "Welcome, " + username);
			break;
		case "terms.cfm":
			body = html("Terms and conditions: members must be 18 or older and keep their details true.");
			break;
		default:
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type",
				body.startsWith("<html>") ? "text/html; charset=UTF-8" : "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private String register(Map<String, String> query) {
		for (String field : REQUIRED) {
			if (query.getOrDefault(field, "").isEmpty()) {
				return error("The " + field + " is missing");
			}
		}
		String username = query.get("username");
		if (members.containsKey(username)) {
			return error("The username " + username + " is taken");
		}
		if (findByEmail(query.get("email")) != null) {
			return error("The email " + query.get("email") + " is taken");
		}
		members.put(username, new HashMap<>(query));
		return session(username);
	}

	private String login(Map<String, String> query) {
		Map<String, String> member = members.get(query.getOrDefault("username", ""));
		if (member == null || !member.get("password").equals(query.get("password"))) {
			return error("Invalid username or password");
		}
		return session(member.get("username"));
	}

	private String retrieve(Map<String, String> query) {
		Map<String, String> member = findByEmail(query.getOrDefault("email", ""));
		if (member == null) {
			return error("No member has this email");
		}
		return "<response><result>" + escape("Your password has been sent to " + member.get("email"))
				+ "</result></response>";
	}

	private Map<String, String> findByEmail(String email) {
		for (Map<String, String> member : members.values()) {
			if (member.get("email").equalsIgnoreCase(email)) {
				return member;
			}
		}
		return null;
	}

	private String session(String username) {
		String id = UUID.randomUUID().toString();
		sessions.put(id, username);
		return "<response><session_id>" + id + "</session_id></response>";
	}

	private static String error(String message) {
		return "<response><error>" + escape(message) + "</error></response>";
	}

	private static String html(String text) {
		return "<html><body><p>" + escape(text) + "</p></body></html>";
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static Map<String, String> parse(String rawQuery) {
		Map<String, String> query = new HashMap<>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(pair.substring(0, eq),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return query;
	}
}
