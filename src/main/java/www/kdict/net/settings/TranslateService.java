package www.kdict.net.settings;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Asks the translation service for a translation. The answer of the last request is kept for
 * getResult(); when none came back, getFallback() says what went wrong.
 */
public class TranslateService {
	private static final String SERVICE_URL =
			"http://translate.googleapis.com/translate_a/single?client=gtx";
	private static final int TIMEOUT = 15000;

	private static String result = "";
	private static String fallback = "No translation yet";

	/**
	 * Translates text, which must already be URL-encoded, from one language code to another.
	 * The result is "" until the answer is in, and stays "" if the request throws. The connection
	 * is opened on a worker thread, since a phone refuses network on its main thread, but the call
	 * returns only when the answer (or the failure) is in, whichever thread calls it.
	 */
	public static synchronized void request(final String from, final String to, final String encodedText)
			throws IOException {
		result = "";
		fallback = "No translation came back";

		FutureTask<Void> answer = new FutureTask<Void>(new Callable<Void>() {
			@Override
			public Void call() throws IOException {
				fetch(from, to, encodedText);
				return null;
			}
		});
		new Thread(answer, "TranslateService").start();
		try {
			answer.get();
		} catch (ExecutionException e) {
			if (e.getCause() instanceof IOException) {
				throw (IOException) e.getCause();
			}
			throw new IOException(e.getCause());
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new InterruptedIOException("translation request interrupted");
		}
	}

	private static void fetch(String from, String to, String encodedText) throws IOException {
		HttpURLConnection connection = null;
		try {
			URL url = new URL(SERVICE_URL + "&sl=" + from + "&tl=" + to + "&dt=t&q=" + encodedText);
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);

			int status = connection.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new IOException("translation service answered HTTP " + status);
			}

			String translation = parse(readAll(connection.getInputStream()));
			if (translation.length() == 0) {
				fallback = "The translation service sent no translation";
			}
			result = translation;
		} catch (IOException e) {
			fallback = "Translation failed: " + e;
			throw e;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	public static String getResult() {
		return result;
	}

	public static String getFallback() {
		return fallback;
	}

	/**
	 * The answer is [[["translated","source",...],...],...]; the translated parts are joined.
	 */
	private static String parse(String response) throws IOException {
		try {
			JSONArray parts = new JSONArray(response).optJSONArray(0);
			StringBuilder sb = new StringBuilder();
			if (parts != null) {
				for (int i = 0; i < parts.length(); i++) {
					JSONArray part = parts.optJSONArray(i);
					if (part != null && !part.isNull(0)) {
						sb.append(part.getString(0));
					}
				}
			}
			return sb.toString();
		} catch (JSONException e) {
			throw new IOException("unreadable answer from the translation service", e);
		}
	}

	private static String readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int length;
			while ((length = in.read(buffer)) > 0) {
				out.write(buffer, 0, length);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
