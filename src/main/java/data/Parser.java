/*
 * Sends HTTP requests and returns the response body as text. getJSONFromUrl posts form-encoded
 * pairs and getJSONFromUrl1 sends a plain GET, and both go through request. request swaps in the
 * scheme, host and port from the SERVER_PROPERTY system property when it is set. A non-200 status
 * or an I/O error is logged and returned as null, so callers must check for null before parsing.
 * The calls block, so they belong off the main thread.
 */
package data;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class Parser {

	/**
	 * Setting (JVM system property): scheme://host:port that takes the place of each
	 * request URL's own; unset, the URLs are used as they are.
	 */
	public static final String SERVER_PROPERTY = "scrap.server";

	/** Posts the pairs form-encoded; @return the body, or null on failure */
	public String getJSONFromUrl(String url, ArrayList<NameValuePair> params) {
		return request(url, URLEncodedUtils.format(params, "UTF-8"));
	}

	/** GETs the url; @return the body, or null on failure */
	public String getJSONFromUrl1(String url) {
		return request(url, null);
	}

	private String request(String url, String form) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(serverUrl(url)).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			// Only a POST writes a body, and setDoOutput(true) is what turns the HttpURLConnection
			// request from GET into POST.
			if (form != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream outputStream = connection.getOutputStream();
				outputStream.write(form.getBytes("UTF-8"));
				outputStream.close();
			}
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e("Parser", "response code: " + connection.getResponseCode());
				return null;
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					connection.getInputStream(), "UTF-8"));
			StringBuilder stringBuilder = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				// readLine strips line endings, so each line gets '\n' back, and the returned body
				// always ends with one.
				stringBuilder.append(line).append('\n');
			}
			reader.close();
			return stringBuilder.toString();
		} catch (IOException e) {
			Log.e("Parser", "request failed: " + e);
			return null;
		} finally {
			// finally runs after every return, so the connection is released on success, on an
			// error status and on an exception alike.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static String serverUrl(String url) {
		String server = System.getProperty(SERVER_PROPERTY);
		if (server == null || server.isEmpty()) {
			return url;
		}
		int hostStart = url.indexOf("://") + 3;
		return server + url.substring(url.indexOf('/', hostStart));
	}
}
