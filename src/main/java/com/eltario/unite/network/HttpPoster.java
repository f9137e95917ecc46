/*
 * Encodes the parameters as a form-urlencoded UTF-8 body, writes it to the connection, then reads
 * the response stream 1 KB at a time into a growing buffer that is returned as one array.
 */
package com.eltario.unite.network;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * Synchronous form POST; returns the reply body, empty when the request fails.
 */
public class HttpPoster {
	public static byte[] post(String url, List<NameValuePair> params) {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			// Ten seconds each for connecting and for reading, so a stalled server ends the call
			// with an exception.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(URLEncodedUtils.format(params, "UTF-8").getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) != -1) {
				body.write(buf, 0, len);
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return body.toByteArray();
	}
}
