/*
 * Builds service URLs, sends GET requests and parses their JSON answers for the ESRI map classes.
 * serviceUrl normalises a URL and applies the base property, fetch reads the response body, and
 * fetchJSON parses that body and turns ESRI error answers into IOExceptions. serviceInfo and
 * getSpatialReference read the service description built on these.
 */
package com.ralnoro.graphics.util.gtk.render.map;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests to ESRI ArcGIS REST map services. The services are named by their URL
 * (".../rest/services/NAME/MapServer"). The system property com.ralnoro.esri.rest.base, when
 * set (for example to http://127.0.0.1:8080), replaces the scheme, host and port of every
 * service URL, so the requests go to a server of one's own choosing.
 */
public class RESTEsriUtil {

	public static final String BASE_PROPERTY = "com.ralnoro.esri.rest.base";

	/** The service URL with the base from the system property, without a trailing slash. */
	static String serviceUrl(String url) {
		// Trailing slashes are removed so that a layer number or a query can be appended after a
		// single slash.
		String u = url == null ? "" : url.trim();
		while (u.endsWith("/"))
			u = u.substring(0, u.length() - 1);
		String base = System.getProperty(BASE_PROPERTY);
		if (base != null && base.trim().length() > 0) {
			int scheme = u.indexOf("://");
			int path = scheme < 0 ? u.indexOf('/') : u.indexOf('/', scheme + 3);
			String rest = path < 0 ? "" : u.substring(path);
			String b = base.trim();
			while (b.endsWith("/"))
				b = b.substring(0, b.length() - 1);
			u = b + rest;
		}
		return u;
	}

	static String encode(String s) {
		try {
			// URLEncoder writes spaces as plus signs, which are replaced by %20 so the service
			// reads them as spaces.
			return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
		} catch (java.io.UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch is not expected to run.
			throw new IllegalStateException(e);
		}
	}

	/** The bytes of a GET request. */
	static byte[] fetch(String url, Proxy proxy) throws IOException {
		// A null proxy means a direct connection.
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection(proxy == null ? Proxy.NO_PROXY : proxy);
		c.setConnectTimeout(15000);
		c.setReadTimeout(60000);
		c.setAllowUserInteraction(false);
		int code = c.getResponseCode();
		// Any status outside 200 to 299 fails before the body is read.
		if (code / 100 != 2)
			throw new IOException("HTTP " + code + " from " + url);
		InputStream in = c.getInputStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
			return out.toByteArray();
		} finally {
			// The stream and the connection are closed even when reading fails.
			in.close();
			c.disconnect();
		}
	}

	/** The JSON answer of a request; an ESRI error answer becomes an IOException. */
	static JSONObject fetchJSON(String url, Proxy proxy) throws IOException {
		try {
			JSONObject jo = new JSONObject(new String(fetch(url, proxy), "UTF-8"));
			// An answer that has an error member is turned into an exception even though its HTTP
			// status passed.
			if (jo.has("error")) {
				JSONObject e = jo.getJSONObject("error");
				throw new IOException("ESRI error " + e.optInt("code") + ": " + e.optString("message"));
			}
			return jo;
		} catch (JSONException e) {
			// Parse failures become IOExceptions, so callers handle a single exception type.
			throw new IOException("Bad JSON from " + url + ": " + e.getMessage());
		}
	}

	/** The description of a map service (its "?f=json" answer). */
	static JSONObject serviceInfo(String url, Proxy proxy) throws IOException {
		return fetchJSON(serviceUrl(url) + "?f=json", proxy);
	}

	/**
	 * The spatial reference of a map service: its well-known ID (wkid), else its
	 * well-known text; null when the service cannot be reached.
	 */
	public static String getSpatialReference(String url, Proxy proxy) {
		try {
			JSONObject sr = serviceInfo(url, proxy).optJSONObject("spatialReference");
			if (sr == null)
				return null;
			// A numeric wkid such as 4326 is returned as text; otherwise the wkt is returned, or
			// null when neither is present.
			if (sr.has("wkid"))
				return String.valueOf(sr.get("wkid"));
			return sr.optString("wkt", null);
		} catch (IOException e) {
			// The failure is printed and swallowed, so callers get null instead of an exception.
			System.err.println("RESTEsriUtil: " + e.getMessage());
			return null;
		}
	}
}
