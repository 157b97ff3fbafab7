/*
 * Sends one HTTP request per call and reports the outcome through the callback on the calling
 * thread before returning. The connection is always disconnected afterwards.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP requests to the developer server. Callers run it off the main thread.
 */
public class ApiClient {

    public interface ResponseCallback {
        void onSuccess(int code, String response);

        void onFailure(int code, String response);
    }

    /**
     * GET, or POST sending params when post is true. A 2xx answer goes to onSuccess with its body;
     * any other answer goes to onFailure with its code, and an I/O error with code 0.
     */
    public static void request(String params, String url, boolean post, ResponseCallback callback) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Each timeout is 15 seconds. Hitting either one throws an IOException, which reaches
            // onFailure with code 0.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (post) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                // The body must be written before getResponseCode, because getResponseCode sends
                // the request and waits for the answer.
                OutputStream out = connection.getOutputStream();
                out.write(params.getBytes("UTF-8"));
                out.close();
            }
            int code = connection.getResponseCode();
            boolean success = code >= 200 && code < 300;
            // getErrorStream can be null when the server sent no body; read then returns an empty
            // string.
            String body = read(success ? connection.getInputStream() : connection.getErrorStream());
            if (success) {
                callback.onSuccess(code, body);
            } else {
                callback.onFailure(code, body);
            }
        } catch (IOException e) {
            // String.valueOf turns a null message into the text null instead of passing null on.
            callback.onFailure(0, String.valueOf(e.getMessage()));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Reads to the end of the stream in 4 KB chunks and decodes the whole body at once as UTF-8,
     * so a character split across two chunks still decodes correctly.
     */
    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, n);
        }
        in.close();
        return body.toString("UTF-8");
    }
}
