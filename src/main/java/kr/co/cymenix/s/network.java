/*
 * Plain HTTP(S) requests for the company server. HttpWebRequest sends postData form-encoded when
 * the method is POST and returns the reply body as text; any failure (no connection, timeout, an
 * error status) gives "" instead of an exception, since some callers make it outside any try.
 */
package kr.co.cymenix.s;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class network {

    public static String HttpWebRequest(String url, String method, String postData, int timeout) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            if ("POST".equals(method)) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(postData.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) body.write(buffer, 0, n);
                return body.toString("UTF-8");
            }
        } catch (Exception e) {
            return "";
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
