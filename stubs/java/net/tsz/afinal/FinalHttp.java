/*
 * Sends a POST on a new daemon thread and posts each outcome to a main-thread Handler: onStart
 * runs on the caller's thread first, then onLoading, then onSuccess with the decoded body or
 * onFailure with the exception. Fields go form-urlencoded unless params.files is non-empty, when
 * writeMultipart sends fields then files under one boundary. Status 300 or above becomes an
 * IOException; the reply uses the Content-Type charset, else UTF-8.
 */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Stand-in for afinal's FinalHttp (the afinal library is not served): an asynchronous HTTP POST
 * over HttpURLConnection on a background thread. Text fields go form-urlencoded, or all fields go
 * as multipart/form-data when a file was put. Callbacks run on the main thread.
 */
public class FinalHttp {
	private final Handler handler = new Handler(Looper.getMainLooper());

	public void post(final String url, final AjaxParams params, final AjaxCallBack<String> callBack) {
		callBack.onStart();
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					final String body = execute(url, params, callBack);
					handler.post(new Runnable() {
						public void run() {
							callBack.onSuccess(body);
						}
					});
				} catch (final Exception e) {
					handler.post(new Runnable() {
						public void run() {
							callBack.onFailure(e, e.getMessage());
						}
					});
				}
			}
		});
		t.setDaemon(true);
		t.start();
	}

	private String execute(String url, AjaxParams params, final AjaxCallBack<String> callBack)
			throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			if (params != null && !params.files.isEmpty()) {
				writeMultipart(conn, params);
			} else {
				StringBuilder sb = new StringBuilder();
				if (params != null) {
					for (Map.Entry<String, String> e : params.fields.entrySet()) {
						if (sb.length() > 0) sb.append('&');
						sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
								.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
					}
				}
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(sb.toString().getBytes("UTF-8"));
				out.close();
			}
			int code = conn.getResponseCode();
			if (code >= 300) {
				throw new IOException("HTTP " + code + " " + conn.getResponseMessage());
			}
			final long count = conn.getContentLengthLong();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			long last = System.currentTimeMillis();
			int n;
			while ((n = in.read(b)) != -1) {
				buf.write(b, 0, n);
				if (callBack.isProgress() && System.currentTimeMillis() - last >= callBack.getRate()) {
					last = System.currentTimeMillis();
					loading(callBack, count, buf.size());
				}
			}
			in.close();
			loading(callBack, count < 0 ? buf.size() : count, buf.size());
			String charset = "UTF-8";
			String type = conn.getContentType();
			if (type != null && type.toLowerCase().contains("charset=")) {
				charset = type.substring(type.toLowerCase().indexOf("charset=") + 8).split(";")[0].trim();
			}
			return new String(buf.toByteArray(), charset);
		} finally {
			conn.disconnect();
		}
	}

	private void loading(final AjaxCallBack<String> callBack, final long count, final long current) {
		handler.post(new Runnable() {
			public void run() {
				callBack.onLoading(count, current);
			}
		});
	}

	private void writeMultipart(HttpURLConnection conn, AjaxParams params) throws IOException {
		String boundary = "----FinalHttp" + System.nanoTime();
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream out = conn.getOutputStream();
		for (Map.Entry<String, String> e : params.fields.entrySet()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
					+ "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n").getBytes("UTF-8"));
			out.write((e.getValue() == null ? "" : e.getValue()).getBytes("UTF-8"));
			out.write("\r\n".getBytes("UTF-8"));
		}
		for (Map.Entry<String, File> e : params.files.entrySet()) {
			File f = e.getValue();
			String type = URLConnection.guessContentTypeFromName(f.getName());
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
					+ "\"; filename=\"" + f.getName() + "\"\r\nContent-Type: "
					+ (type == null ? "application/octet-stream" : type) + "\r\n\r\n").getBytes("UTF-8"));
			InputStream in = new FileInputStream(f);
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1) {
				out.write(b, 0, n);
			}
			in.close();
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		out.close();
	}
}
