/*
 * Every request goes through post, which sends the JSON text to ServerConfig.requestUrl and
 * returns the body only on HTTP 200. execute runs post on a new thread and, under a lock, stores
 * or swaps in a cached answer. It then posts back to the main looper to dismiss the dialog and
 * call the callback, so callbacks always run on the main thread. fetch and read are also used by
 * other code, such as WelcomeActivity's ad pictures.
 */
package task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.mx.talbetia.lord.ui.view.LoadingDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import server.ServerConfig;

/**
 * Posts one JSON request to the mall server off the main thread and hands the answer text to a
 * callback on the main thread. A message or showIndicator shows a loading dialog meanwhile; with
 * needCache the answer is kept, and given again when the same request later fails.
 */
public class RequestTask {
	/**
	 * Keyed by the exact request text and shared by all tasks. Access is guarded by synchronizing
	 * on the map itself, and entries are never removed.
	 */
	private static final HashMap<String, String> cache = new HashMap<String, String>();
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	protected final String message;
	protected final Context context;
	protected final String request;
	protected final boolean showIndicator;
	protected final boolean needCache;

	public RequestTask(String message, Context context, ViewGroup parent, String request, boolean showIndicator, boolean needCache) {
		this.message = message;
		this.context = context;
		this.request = request;
		this.showIndicator = showIndicator;
		this.needCache = needCache;
	}

	public void execute(final TaskCallback callback) {
		// A dialog appears when showIndicator is set or the message is non-empty. It is created
		// and shown on the calling thread before the worker starts.
		final LoadingDialog dialog = showIndicator || (message != null && message.length() != 0) ? new LoadingDialog(context, message) : null;
		if (dialog != null) {
			dialog.show();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				String answer = post(request);
				// With needCache, a fresh answer replaces the stored one and a failed one (null)
				// falls back to it. When nothing is stored, the callback still gets null.
				synchronized (cache) {
					if (needCache && answer != null) {
						cache.put(request, answer);
					} else if (needCache) {
						answer = cache.get(request);
					}
				}
				final String result = answer;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// Dismissed only if still showing, since the dialog is cancelable and the
						// user may already have closed it.
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						callback.onResult(result);
					}
				});
			}
		}).start();
	}

	/** Posts request to the server and gives its answer, or null when it can't be had. */
	public static String post(String request) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(ServerConfig.requestUrl).openConnection();
			// Ten seconds to connect and twenty to read; a timeout throws an IOException and so
			// yields null.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(20000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = connection.getOutputStream();
			out.write(request.getBytes(StandardCharsets.UTF_8));
			out.close();
			// Any status but 200 gives null, the same as a network failure, so callers cannot tell
			// the two apart.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return new String(read(connection.getInputStream()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return null;
		}
	}

	/** Fetches the bytes at url, or null when they can't be had. */
	public static byte[] fetch(String url) {
		try {
			return read(new URL(url).openStream());
		} catch (IOException e) {
			return null;
		}
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Copies in 4096-byte chunks until read returns -1 at end of stream.
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toByteArray();
	}
}
