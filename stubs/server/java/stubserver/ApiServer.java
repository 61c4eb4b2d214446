/*
 * Replacement API server (stand-in for the mall's backend, which cannot be had here): HTTP plumbing,
 * parameter parsing, sessions, the response envelope, static files and the test hooks. It answers
 * <host>/api.php?api=<module>&method=<name> from in-memory state loaded from seed.json, and serves the
 * wap pages, images, uploaded media and the update APK. Test hooks are Java methods only.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpCookie;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.Mall.*;

public class ApiServer {
	static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
	static final String SESSION_COOKIE = "WINEBUYER_SESSION";
	/** The update download: an empty zip archive (an APK is a zip). */
	static final byte[] APK = {0x50, 0x4B, 0x05, 0x06, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

	/** One API method: returns the envelope's info or throws Fail. */
	interface Handler {
		JsonElement handle(Req r);
	}

	/** A business failure: the envelope's code and message. */
	static final class Fail extends RuntimeException {
		final String code;

		Fail(String code, String message) {
			super(message);
			this.code = code;
		}

		Fail(String message) {
			this("0x0001", message);
		}
	}

	/** One request: query and body parameters merged, the first file part, the session. */
	static final class Req {
		final Map<String, String> params = new LinkedHashMap<>();
		String base, token = "";
		JsonObject buyer;
		byte[] file;

		/** The first non-empty of the named parameters, or "". */
		String p(String... names) {
			for (String name : names) {
				String value = params.get(name);
				if (value != null && !value.isEmpty()) return value;
			}
			return "";
		}

		int num(String name, int fallback) {
			try {
				return Integer.parseInt(p(name).trim());
			} catch (NumberFormatException e) {
				return fallback;
			}
		}

		/** PHP-style array parameters name[key]=value as key → value. */
		Map<String, String> arr(String name) {
			Map<String, String> result = new LinkedHashMap<>();
			for (Map.Entry<String, String> e : params.entrySet())
				if (e.getKey().startsWith(name + "[") && e.getKey().endsWith("]"))
					result.put(e.getKey().substring(name.length() + 1, e.getKey().length() - 1), e.getValue());
			return result;
		}

		JsonObject buyer() {
			if (buyer == null) throw new Fail("0x0002", "请先登录");
			return buyer;
		}

		String url(String path) {
			return base + path;
		}
	}

	final Mall mall;
	final Map<String, Handler> routes = new HashMap<>();
	private HttpServer server;

	public ApiServer() {
		mall = new Mall(new File(System.getProperty("stubserver.seed", "stubs/server/seed.json")));
		new Accounts(this);
		new Catalog(this);
		new Checkout(this);
		new Orders(this);
	}

	void route(String name, Handler handler) {
		routes.put(name, handler);
	}

	public int start(int port) {
		try {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		server.createContext("/", this::serve);
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public String baseUrl() {
		return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
	}

	public static void main(String[] args) {
		ApiServer apiServer = new ApiServer();
		apiServer.start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
		System.out.println("Replacement API server at " + apiServer.baseUrl());
	}

	// ---- test hooks (not reachable over HTTP) ----

	/** The last SMS code sent to the mobile, or null. */
	public String smsCode(String mobile) {
		synchronized (mall) {
			return mall.smsCodes.get(mobile);
		}
	}

	/** The admin's review decision; approving also applies the profile edits awaiting review. */
	public void setReviewStatus(String mobile, String status, String note) {
		synchronized (mall) {
			JsonObject buyer = mall.buyerByMobile(mobile);
			buyer.addProperty("review_status", status);
			buyer.addProperty("note", note == null ? "" : note);
			if ("approve".equals(status) && buyer.has("tmp")) {
				for (Map.Entry<String, JsonElement> e : buyer.getAsJsonObject("tmp").entrySet()) buyer.add(e.getKey(), e.getValue());
				buyer.remove("tmp");
			}
		}
	}

	/** Changes the server's state directly, as its operators would (app version, stock, ...). */
	public void withState(java.util.function.Consumer<JsonObject> change) {
		synchronized (mall) {
			change.accept(mall.state);
		}
	}

	/** Passes the answers of one method ("module/method") through change, as a server that answers otherwise would. */
	public void answer(String name, java.util.function.UnaryOperator<JsonElement> change) {
		synchronized (mall) {
			Handler handler = routes.get(name);
			routes.put(name, r -> change.apply(handler.handle(r)));
		}
	}

	/** {"buyer": stored buyer (profile, cart, addresses, coupons, wallet...), "orders": the buyer's orders} as JSON. */
	public String stateJson(String mobile) {
		synchronized (mall) {
			JsonObject buyer = mall.buyerByMobile(mobile);
			JsonArray orders = new JsonArray();
			for (JsonObject order : objects(mall.all("orders"))) if (s(order, "customer_id").equals(s(buyer, "customer_id"))) orders.add(order);
			return GSON.toJson(obj("buyer", buyer, "orders", orders));
		}
	}

	// ---- HTTP ----

	private void serve(HttpExchange exchange) throws IOException {
		System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
		try {
			synchronized (mall) {
				Req r = request(exchange);
				String path = exchange.getRequestURI().getPath();
				if (path.equals("/api.php")) {
					send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(api(r)).getBytes(StandardCharsets.UTF_8));
				} else if (path.startsWith("/img/") && !path.contains("..")) {
					File file = new File(mall.root, path);
					if (file.isFile()) send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
					else send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				} else if (path.startsWith("/media/") && mall.uploads.containsKey(path.substring(7))) {
					byte[] data = mall.uploads.get(path.substring(7));
					send(exchange, 200, data.length > 1 && data[0] == (byte) 0x89 && data[1] == 'P' ? "image/png" : "image/jpeg", data);
				} else if (path.equals("/download/winebuyer.apk")) {
					send(exchange, 200, "application/vnd.android.package-archive", APK);
				} else {
					String html = Pages.page(mall, r, path);
					String header = exchange.getRequestHeaders().getFirst("TOKENID");
					if (header != null && !header.isEmpty()) exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + header + "; Path=/");
					if (html == null) send(exchange, 404, "text/html; charset=utf-8", "<html><head><title>404 error</title></head><body>页面不存在</body></html>".getBytes(StandardCharsets.UTF_8));
					else send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private JsonObject api(Req r) {
		String name = r.p("api") + "/" + r.p("method");
		JsonObject envelope = new JsonObject();
		try {
			Handler handler = routes.get(name);
			if (handler == null) throw new Fail("0x0404", "未知接口 " + name);
			JsonElement info = handler.handle(r);
			envelope.addProperty("result", "success");
			envelope.addProperty("code", "0");
			envelope.add("info", info == null ? new JsonObject() : info);
		} catch (Fail f) {
			envelope.addProperty("result", "fail");
			envelope.addProperty("code", f.code);
			envelope.addProperty("info", f.getMessage());
		}
		JsonObject customer = new JsonObject();
		if (r.buyer != null) {
			JsonObject b = r.buyer;
			customer.addProperty("token", s(b, "token"));
			customer.add("buyer", obj("customer_id", i(b, "customer_id"), "mobile", s(b, "mobile"), "region_id", s(b, "region_id"),
					"region_ids", mall.regionIds(b), "review_status", s(b, "review_status"), "note", s(b, "note")));
		}
		envelope.add("customer", customer);
		return envelope;
	}

	/** Starts a new session for the buyer (the previous token stops working). */
	void startSession(Req r, JsonObject buyer) {
		r.token = mall.newToken();
		buyer.addProperty("token", r.token);
		r.buyer = buyer;
	}

	private Req request(HttpExchange exchange) throws IOException {
		Req r = new Req();
		String host = exchange.getRequestHeaders().getFirst("Host");
		r.base = "http://" + (host != null ? host : exchange.getLocalAddress().getHostString() + ":" + exchange.getLocalAddress().getPort());
		parseForm(exchange.getRequestURI().getRawQuery(), r.params);
		byte[] body = readAll(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase().startsWith("multipart/form-data")) parseMultipart(body, type, r);
		else parseForm(new String(body, StandardCharsets.UTF_8), r.params);
		String token = exchange.getRequestHeaders().getFirst("TOKENID");
		if (token == null || token.isEmpty()) token = r.p("token");
		if (token.isEmpty()) token = cookie(exchange.getRequestHeaders().getFirst("Cookie"));
		r.token = token;
		r.buyer = mall.buyerByToken(token);
		return r;
	}

	private static String cookie(String header) {
		if (header != null)
			for (String part : header.split(";")) {
				for (HttpCookie c : HttpCookie.parse(part.trim())) if (c.getName().equals(SESSION_COOKIE)) return c.getValue();
			}
		return "";
	}

	/** application/x-www-form-urlencoded pairs; empty pairs ("&&") are skipped. */
	private static void parseForm(String text, Map<String, String> params) throws IOException {
		if (text == null) return;
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	/** multipart/form-data: text parts become parameters, the first file part (whatever its name) the upload. */
	private static void parseMultipart(byte[] body, String type, Req r) {
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split(Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) continue;
			String head = part.substring(0, split);
			String data = part.substring(split + 4);
			if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
			byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
			boolean isFile = attribute(head, "filename") != null || head.toLowerCase().matches("(?s).*content-type:\\s*+(?!text/plain).*");
			if (isFile) {
				if (r.file == null) r.file = bytes;
			} else if (attribute(head, "name") != null) {
				r.params.put(attribute(head, "name"), new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}

	private static String attribute(String head, String key) {
		Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE).matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
