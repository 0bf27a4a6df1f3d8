/*
 * Stand-in backend for tests and local runs (not the real server): a small HTTP server on the JDK's
 * com.sun.net.httpserver that answers every /huiju/api/... path the app names and /huiju/update/...,
 * computing each reply from in-memory state seeded from stubs/seed.json.
 * Run: java stubserver.StubServer <port> [seed.json]; tests: StubServer.start(0) gives the port, StubServer.stop().
 * Requests may carry a JSON body, form parameters or query parameters; all are read into one object.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class StubServer {

	private static HttpServer server;
	/** Seeded state: one array of JSON objects per kind (users, infos, types, comments, ...); tests may read and change it. */
	public static JsonObject db;
	/** sid handed out by get_random -> phone of the user logged in with it ("" until then). */
	static final Map<String, String> sessions = new HashMap<>();
	static final Map<String, Function<JsonObject, JsonObject>> api = new HashMap<>();
	/** Images sent by the app (portraits, post photos), served under /huiju/upload/<n>.jpg. */
	static final List<byte[]> uploads = new ArrayList<>();
	/** http://<host the request named>/huiju/ of the request being served. */
	static String base = "";
	private static final SecureRandom random = new SecureRandom();

	public static void main(String[] args) throws IOException {
		int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : null);
		System.out.println("stub server on http://localhost:" + port + "/huiju/");
	}

	/** Starts on the port (0: a free one) with stubs/seed.json; returns the bound port. */
	public static int start(int port) throws IOException {
		return start(port, null);
	}

	public static synchronized int start(int port, String seedPath) throws IOException {
		stop();
		String path = seedPath != null ? seedPath : System.getProperty("stub.seed", "stubs/seed.json");
		// the file, or a seed.json on the class path when there is no such file
		byte[] seed = Files.exists(Paths.get(path)) ? Files.readAllBytes(Paths.get(path)) : StubServer.class.getResourceAsStream("/seed.json").readAllBytes();
		db = JsonParser.parseString(new String(seed, StandardCharsets.UTF_8)).getAsJsonObject();
		sessions.clear();
		uploads.clear();
		api.clear();
		Api.register();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/huiju/", StubServer::handle);
		server.start(); // one dispatcher thread: requests are served one at a time, so state needs no locks
		return server.getAddress().getPort();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	private static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath(), rest = path.substring(7);
		base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/huiju/";
		byte[] out;
		String type = "application/json; charset=utf-8";
		try {
			if (rest.startsWith("update/") && rest.endsWith(".xml")) {
				out = Api.versionXml().getBytes(StandardCharsets.UTF_8);
				type = "text/xml; charset=utf-8";
			} else if (rest.startsWith("update/")) {
				out = Api.apk(rest.substring(7));
				type = "application/vnd.android.package-archive";
			} else if (rest.startsWith("upload/")) {
				int n = Integer.parseInt(rest.replaceAll("\\D", ""));
				out = uploads.get(n);
				type = "image/jpeg";
			} else if (rest.startsWith("files/")) { // attachments named by the seed: a one-page PDF naming the file
				String t = "BT /F1 18 Tf 40 700 Td (" + rest.replaceAll("[^\\w.]", "_") + ") Tj ET";
				out = ("%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj 2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj "
						+ "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>endobj "
						+ "4 0 obj<</Length " + t.length() + ">>stream\n" + t + "\nendstream endobj "
						+ "5 0 obj<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n").getBytes(StandardCharsets.UTF_8);
				type = "application/pdf";
			} else if (rest.startsWith("statistics/")) {
				out = Modules.statistics(rest, params(ex)).getBytes(StandardCharsets.UTF_8);
				type = "text/html; charset=utf-8";
			} else {
				Function<JsonObject, JsonObject> h = api.get(rest.replaceFirst("^api/", ""));
				if (h == null) {
					send(ex, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
					return;
				}
				JsonObject reply;
				try {
					reply = h.apply(params(ex));
				} catch (Api.Refuse r) {
					reply = fail(r.getMessage());
				}
				out = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
			}
		} catch (RuntimeException e) {
			out = new Gson().toJson(fail("服务器错误: " + e)).getBytes(StandardCharsets.UTF_8);
		}
		send(ex, 200, type, out);
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	/** Query parameters, then the body: a JSON object, or form parameters. */
	static JsonObject params(HttpExchange ex) throws IOException {
		JsonObject q = new JsonObject();
		form(ex.getRequestURI().getRawQuery(), q);
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
		if (body.startsWith("{")) {
			JsonParser.parseString(body).getAsJsonObject().entrySet().forEach(e -> q.add(e.getKey(), e.getValue()));
		} else {
			form(body, q);
		}
		return q;
	}

	private static void form(String s, JsonObject q) {
		if (s == null || s.isEmpty()) return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
			String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8);
			q.addProperty(k, v);
		}
	}

	// ---- helpers shared by the handlers ----

	static String newSid() {
		String sid = Long.toHexString(random.nextLong());
		sessions.put(sid, "");
		return sid;
	}

	private static int serial = 1000;

	/** A new id for comments, posts, replies and orders, unique while the process runs. */
	static String nextId() {
		return String.valueOf(++serial);
	}

	static long randVerify() {
		return 100000 + random.nextInt(900000);
	}

	static JsonObject ok() {
		JsonObject o = new JsonObject();
		o.addProperty("code", 0);
		return o;
	}

	static JsonObject fail(String text) {
		JsonObject o = new JsonObject();
		o.addProperty("code", 1);
		o.addProperty("failinfo", text);
		return o;
	}

	static JsonArray kind(String name) {
		if (!db.has(name)) db.add(name, new JsonArray());
		return db.getAsJsonArray(name);
	}
}
