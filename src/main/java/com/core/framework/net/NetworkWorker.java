/*
 * Runs HTTP requests on a thread pool and reports each outcome on the main thread. The public
 * methods pass the caller's params to execute, which copies them and queues call on the pool. call
 * uses connect to open the connection, encode the params and add the session headers, then reads
 * the JSON envelope and posts one onSuccess or onFail through mainHandler. A shared instance comes
 * from getInstance. Any exception, a non-2xx status or a body that does not parse ends in onFail
 * with code "-1".
 */
package com.core.framework.net;

import android.os.Handler;
import android.os.Looper;

import com.core.framework.app.MyApplication;
import com.core.framework.util.LogUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求：在后台线程请求接口，在主线程回调
 */
public class NetworkWorker {

	/** errorMsg of a transport failure: no network, timeout, IO error, non-2xx or non-JSON body. */
	private static final String NETWORK_ERROR = "网络异常";
	/** errorMsg of a server failure whose info is not a message. */
	private static final String REQUEST_FAILED = "请求失败";
	/**
	 * Both timeouts are in milliseconds: 15 s to connect and 30 s to read.
	 */
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

	/**
	 * Created on first use inside the synchronized getInstance.
	 */
	private static NetworkWorker instance;

	/**
	 * A cached pool reuses idle threads and starts new ones as needed, so requests run in parallel
	 * and their callbacks can arrive in a different order than the calls.
	 */
	private final ExecutorService executor = Executors.newCachedThreadPool();
	/**
	 * Bound to the main looper, so every callback runs on the UI thread.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Both methods run on the main thread and get no null argument.
	 */
	public interface ICallback {
		/** result == "success": response is the whole envelope {result, code, info, customer}. */
		void onSuccess(String code, JSONObject response);

		/** code is the server's code, or "-1" when the server could not be reached. */
		void onFail(int status, String code, String errorMsg, JSONObject customer);
	}

	/**
	 * synchronized so that two threads calling at once get the same instance.
	 */
	public static synchronized NetworkWorker getInstance() {
		if (instance == null) {
			instance = new NetworkWorker();
		}
		return instance;
	}

	/**
	 * HTTP POST of the params: form-urlencoded UTF-8, or multipart/form-data when a value is a File.
	 */
	public void request(String url, ICallback callback, HttpRequester requester) {
		execute("POST", url, callback, requester);
	}

	/**
	 * Same as request: a POST.
	 */
	public void sendRequest(String url, ICallback callback, HttpRequester requester) {
		request(url, callback, requester);
	}

	/**
	 * Same as request: a POST.
	 */
	public void post(String url, ICallback callback, HttpRequester requester) {
		request(url, callback, requester);
	}

	/**
	 * HTTP GET with the params appended to the url.
	 */
	public void get(String url, ICallback callback, HttpRequester requester) {
		execute("GET", url, callback, requester);
	}

	/**
	 * requester must not be null; it is read here on the caller's thread, before anything is
	 * queued.
	 */
	private void execute(final String method, final String url, final ICallback callback, HttpRequester requester) {
		// Copied here, so a caller that reuses its requester cannot change a request under way.
		final Map<String, Object> params = new LinkedHashMap<>(requester.params);
		// Returns at once; the request and its callback come later.
		executor.execute(new Runnable() {
			@Override
			public void run() {
				call(method, url, callback, params);
			}
		});
	}

	private void call(String method, String url, ICallback callback, Map<String, Object> params) {
		// Stays 0 when the connection fails before a response code arrives, so onFail then gets
		// status 0.
		int status = 0;
		HttpURLConnection connection = null;
		try {
			connection = connect(method, url, params);
			status = connection.getResponseCode();
			// Integer division takes the status class: 204/100 is 2 and is read, while 301 or 500
			// fall through to the network error.
			if (status / 100 == 2) {
				// A body that is not JSON throws a JSONException, which is caught below and
				// reported as a network error.
				JSONObject envelope = new JSONObject(read(connection.getInputStream()));
				if ("success".equals(envelope.optString("result"))) {
					deliverSuccess(callback, envelope.optString("code"), envelope);
				} else {
					// opt keeps info as it came: only a String becomes the message, and an object,
					// an array or a missing info gives REQUEST_FAILED.
					Object info = envelope.opt("info");
					JSONObject customer = envelope.optJSONObject("customer");
					// customer defaults to an empty object, so onFail never gets null.
					deliverFail(callback, status, envelope.optString("code"),
							info instanceof String ? (String) info : REQUEST_FAILED,
							customer != null ? customer : new JSONObject());
				}
				// Returning here skips the fallback deliverFail; the finally block still
				// disconnects.
				return;
			}
		} catch (Exception e) {
			LogUtil.error(method + " " + url + " failed: " + e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		// Reached after an exception or a non-2xx status.
		deliverFail(callback, status, "-1", NETWORK_ERROR, new JSONObject());
	}

	private HttpURLConnection connect(String method, String url, Map<String, Object> params) throws IOException {
		// Encoded for every method: GET appends it to the url, and a POST without files sends it
		// as the body.
		String query = encode(params);
		if ("GET".equals(method) && !query.isEmpty()) {
			// Joins with "&" when the url already has a query: "a?x=1" with "y=2" becomes
			// "a?x=1&y=2".
			url += (url.contains("?") ? "&" : "?") + query;
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod(method);
		connection.setConnectTimeout(CONNECT_TIMEOUT);
		connection.setReadTimeout(READ_TIMEOUT);
		// The session goes in headers, the same ones the web views send.
		connection.setRequestProperty("TOKENID", MyApplication.getInstance().getToken());
		connection.setRequestProperty("REQSOURCE", "android");
		connection.setRequestProperty("CLIENTROLE", "buyer");
		if ("POST".equals(method)) {
			connection.setDoOutput(true);
			// A single File switches the whole body to multipart, string fields included.
			if (hasFile(params)) {
				writeMultipart(connection, params);
			} else {
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = connection.getOutputStream();
				out.write(query.getBytes(StandardCharsets.UTF_8));
				out.close();
			}
		}
		return connection;
	}

	private static boolean hasFile(Map<String, Object> params) {
		for (Object value : params.values()) {
			if (value instanceof File) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Null values are skipped and other values go through String.valueOf: {a: "x y", b: null}
	 * encodes as "a=x+y".
	 */
	private static String encode(Map<String, Object> params) throws UnsupportedEncodingException {
		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			if (entry.getValue() != null) {
				query.append(query.length() > 0 ? "&" : "")
						.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
			}
		}
		return query.toString();
	}

	private static void writeMultipart(HttpURLConnection connection, Map<String, Object> params) throws IOException {
		// The boundary comes from the current time.
		String boundary = "----NetworkWorker" + System.currentTimeMillis();
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream out = connection.getOutputStream();
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			Object value = entry.getValue();
			if (value == null) {
				continue;
			}
			String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"";
			if (value instanceof File) {
				out.write((head + "; filename=\"" + ((File) value).getName()
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
				InputStream in = new FileInputStream((File) value);
				copy(in, out);
				in.close();
			} else {
				out.write((head + "\r\n\r\n" + value).getBytes(StandardCharsets.UTF_8));
			}
			// CRLF ends each part before the next boundary line.
			out.write("\r\n".getBytes(StandardCharsets.UTF_8));
		}
		// The boundary with a trailing "--" closes the body.
		out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		out.close();
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		copy(in, body);
		in.close();
		// The body is always decoded as UTF-8, whatever charset the response declares.
		return body.toString("UTF-8");
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		// Copies in 8 KB chunks until read returns -1 and leaves both streams open; the callers
		// close them.
		byte[] buffer = new byte[8192];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
	}

	private void deliverSuccess(final ICallback callback, final String code, final JSONObject response) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(code, response);
			}
		});
	}

	private void deliverFail(final ICallback callback, final int status, final String code, final String errorMsg,
			final JSONObject customer) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onFail(status, code, errorMsg, customer);
			}
		});
	}

}
