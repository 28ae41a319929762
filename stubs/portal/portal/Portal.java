/*
 * Stand-in for the course portal server that the app talks to (GameURL.URL + "interfaceapi/<module>/<action>!<method>.action?...").
 * A small working replacement on the JDK's com.sun.net.httpserver, bound to 127.0.0.1 on a free port: it routes by
 * module/action!method, keeps an in-memory store loaded from seed.json beside this file, and computes every answer from the
 * request and the store as a JSON object with an int "code" (message in "codeDesc"; -99 when the token is unknown); an
 * answer naming a "location" (a page route) sends the app on to that file. Under files/ it serves the uploads and every file
 * a seed names (a range from an offset as asked).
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
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Function;

public class Portal {
	/** One request: its query (and form) parameters, the user its token names (null without one), raw files of a multipart POST. */
	public static class Req {
		public final Map<String, String> params = new HashMap<>();
		public final Map<String, byte[]> files = new LinkedHashMap<>();
		public JsonObject user;
		public String p(String name) { String v = params.get(name); return v == null ? "" : v; }
		public int i(String name, int def) { try { return Integer.parseInt(p(name).trim()); } catch (NumberFormatException e) { return def; } }
	}

	public final JsonObject store;
	/** token -> user id */
	public final Map<String, Integer> tokens = new ConcurrentHashMap<>();
	/** the address (path and query) of every request, in order */
	public final java.util.List<String> requested = java.util.Collections.synchronizedList(new java.util.ArrayList<>());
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
		java.util.Set<String> named = new java.util.TreeSet<>();
		for (File f : seeds) {
			String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
			for (java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"files/([^\"?]+)").matcher(text); m.find(); ) named.add(m.group(1));
			JsonObject seed = JsonParser.parseString(text).getAsJsonObject();
			for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
				if (e.getValue().isJsonArray()) table(e.getKey()).addAll(e.getValue().getAsJsonArray());
				else if (e.getValue().isJsonObject() && store.has(e.getKey())) e.getValue().getAsJsonObject().entrySet().forEach(kv -> store.getAsJsonObject(e.getKey()).add(kv.getKey(), kv.getValue()));
				else store.add(e.getKey(), e.getValue());
			}
		}
		// every file a seed names is served: a short page for a page, a picture (see picture()) or a few bytes for the rest
		for (String n : named) if (!files().has(n)) files().addProperty(n, n.endsWith(".html") ? "<html><body>" + n + "</body></html>" : n.substring(n.lastIndexOf('.') + 1));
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
		requested.add(ex.getRequestURI().toString());
		if (path.startsWith("/files/")) { // files the portal serves: uploaded ones as sent, seeded pictures drawn, other seeded ones as text
			String name = path.substring(7), type = java.net.URLConnection.guessContentTypeFromName(name);
			type = type == null ? "application/octet-stream" : type.startsWith("text/") ? type + ";charset=UTF-8" : type;
			byte[] data = uploads.get(name);
			JsonElement f = files().get(name);
			if (data == null && f != null) data = name.matches(".*\\.(jpg|png)") ? picture(name) : f.getAsString().getBytes(StandardCharsets.UTF_8);
			String range = ex.getRequestHeaders().getFirst("Range"); // "bytes=<from>-": a resumed download asks for the rest
			int from = range != null && range.matches("bytes=\\d+-") ? Integer.parseInt(range.substring(6, range.length() - 1)) : -1;
			if (data == null) reply(ex, 404, new byte[0], type);
			else if (from >= data.length) {
				ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
				reply(ex, 416, new byte[0], type);
			} else {
				if (from >= 0) ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
				reply(ex, from < 0 ? 200 : 206, java.util.Arrays.copyOfRange(data, Math.max(0, from), data.length), type);
			}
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
		if (answer.has("location")) ex.getResponseHeaders().set("Location", "/" + answer.get("location").getAsString()); // a page: on to its file
		reply(ex, answer.has("location") ? 302 : 200, answer.toString().getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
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

	/** A seeded picture: a plain solid-colour image in its name's format, its colour taken from the name. */
	static byte[] picture(String name) throws IOException {
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < 64 * 48; i++) img.setRGB(i % 64, i / 64, name.hashCode() & 0xffffff);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		javax.imageio.ImageIO.write(img, name.endsWith(".png") ? "png" : "jpg", out);
		return out.toByteArray();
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
