/*
 * Stand-in for the course portal server that the app talks to (GameURL.URL + "interfaceapi/<module>/<action>!<method>.action?...").
 * A small working replacement on the JDK's com.sun.net.httpserver, bound to 127.0.0.1 on a free port: it routes by
 * module/action!method, keeps an in-memory store loaded from seed.json beside this file, and computes every answer from the
 * request and the store as a JSON object with an int "code" (message in "codeDesc"; -99 when the token is unknown).
 * It is test code only: the build adds stubs/portal as a test source root.
 */
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Function;

public class Portal {
	/** One request: its query (and form) parameters, the user its token names (null without one), raw files of a multipart POST. */
	public static class Req {
		public final Map<String, String> params = new HashMap<>();
		public final Map<String, byte[]> files = new HashMap<>();
		public JsonObject user;
		public String p(String name) { String v = params.get(name); return v == null ? "" : v; }
		public int i(String name, int def) { try { return Integer.parseInt(p(name).trim()); } catch (NumberFormatException e) { return def; } }
	}

	public final JsonObject store;
	/** token -> user id */
	public final Map<String, Integer> tokens = new ConcurrentHashMap<>();
	/** files uploaded by the app, by name under files/ */
	public final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
	/** "module/action!method" -> handler */
	final Map<String, Function<Req, JsonObject>> routes = new HashMap<>();
	/** routes answered without a token */
	final java.util.Set<String> open = new java.util.HashSet<>();
	private HttpServer server;

	public Portal() throws IOException {
		// seed.json, then each area's seed-<area>.json: their tables (arrays) are joined, their objects merged
		store = new JsonObject();
		File[] seeds = new File("stubs/portal/portal").listFiles((d, n) -> n.startsWith("seed") && n.endsWith(".json"));
		java.util.Arrays.sort(seeds);
		for (File f : seeds) {
			JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
			for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
				if (e.getValue().isJsonArray()) table(e.getKey()).addAll(e.getValue().getAsJsonArray());
				else if (e.getValue().isJsonObject() && store.has(e.getKey())) e.getValue().getAsJsonObject().entrySet().forEach(kv -> store.getAsJsonObject(e.getKey()).add(kv.getKey(), kv.getValue()));
				else store.add(e.getKey(), e.getValue());
			}
		}
		Core.register(this);
		Study.register(this);
		Practice.register(this);
		Community.register(this);
		Myself.register(this);
		Works.register(this);
		Media.register(this);
	}

	void route(String key, Function<Req, JsonObject> handler) { routes.put(key, handler); }

	void openRoute(String key, Function<Req, JsonObject> handler) { routes.put(key, handler); open.add(key); }

	/** Starts the server and returns its base address, the value for GameURL.URL (ends with "/"). */
	public String start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newFixedThreadPool(4));
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() { if (server != null) server.stop(0); }

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/"); // as web servers do, "a//b" is "a/b"
		byte[] body = readAll(ex.getRequestBody());
		if (path.startsWith("/files/")) { // files the portal serves: uploaded ones as sent, seeded ones (course files, the newest apk) as text
			byte[] up = uploads.get(path.substring(7));
			JsonElement f = files().get(path.substring(7));
			byte[] data = up != null ? up : f == null ? null : f.getAsString().getBytes(StandardCharsets.UTF_8);
			reply(ex, data == null ? 404 : 200, data == null ? new byte[0] : data, "application/octet-stream");
			return;
		}
		Req req = new Req();
		parseQuery(ex.getRequestURI().getRawQuery(), req.params);
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) Multipart.parse(body, type, req);
		else if (body.length > 0) parseQuery(new String(body, StandardCharsets.UTF_8), req.params);
		String key = path.replaceFirst("^/interfaceapi/", "").replaceFirst("\\.action$", "");
		Function<Req, JsonObject> h = routes.get(key);
		JsonObject answer;
		if (h == null) {
			answer = fail(-1, "没有这个接口: " + key);
		} else {
			Integer uid = tokens.get(req.p("token"));
			req.user = uid == null ? null : user(uid);
			if (req.user == null && !open.contains(key)) answer = fail(-99, "登录已过期，请重新登录");
			else answer = h.apply(req);
		}
		reply(ex, 200, answer.toString().getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
	}

	static void parseQuery(String q, Map<String, String> into) {
		if (q == null) return;
		for (String kv : q.split("&")) {
			if (kv.isEmpty()) continue;
			int i = kv.indexOf('=');
			String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
			try {
				into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
			} catch (Exception e) { // a stray '%' in a value: keep it as sent
				into.put(k, v);
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
		return out.toByteArray();
	}

	private static void reply(HttpExchange ex, int status, byte[] data, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		try (OutputStream o = ex.getResponseBody()) { o.write(data); }
	}

	// ---- store helpers ----
	public JsonArray table(String name) {
		if (!store.has(name)) store.add(name, new JsonArray());
		return store.getAsJsonArray(name);
	}

	JsonObject files() {
		if (!store.has("files")) store.add("files", new JsonObject());
		return store.getAsJsonObject("files");
	}

	public JsonObject find(String table, String field, String value) {
		for (JsonElement e : table(table)) {
			JsonObject o = e.getAsJsonObject();
			if (o.has(field) && o.get(field).getAsString().equals(value)) return o;
		}
		return null;
	}

	public JsonObject user(int id) { return find("users", "id", String.valueOf(id)); }

	public int nextId(String table) {
		int max = 0;
		for (JsonElement e : table(table)) max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
		return max + 1;
	}

	static JsonObject ok() { JsonObject o = new JsonObject(); o.addProperty("code", 0); o.addProperty("codeDesc", "成功"); return o; }

	static JsonObject fail(int code, String desc) { JsonObject o = new JsonObject(); o.addProperty("code", code); o.addProperty("codeDesc", desc); return o; }

	/** The page-th slice (1-based) of rp rows of a list, as the app's paged lists ask for it. */
	static JsonArray page(JsonArray all, Req r) {
		int page = Math.max(1, r.i("page", 1)), rp = Math.max(1, r.i("rp", 10));
		JsonArray out = new JsonArray();
		for (int i = (page - 1) * rp; i < Math.min(all.size(), page * rp); i++) out.add(all.get(i));
		return out;
	}
}
