package devserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the developer's server (api.example), which can't be had here. It listens on a
 * loopback port: GET /service/splash_16/{developer} answers the app list in stubs/devserver/apps.json,
 * and POST /service/storeGCM/{developer} keeps what was posted and answers 200. Anything else
 * answers 404. Point AppConstants.gcmServiceUrl at gcmServiceUrl().
 */
public class DeveloperServer implements HttpHandler {

    /** Each request as "METHOD path", followed by " body" for a POST. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final HttpServer server;

    public DeveloperServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
    }

    public String gcmServiceUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/service/storeGCM/example_developer";
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        byte[] answer;
        int code = 200;
        if (method.equals("GET") && path.startsWith("/service/splash_16/")) {
            requests.add(method + " " + path);
            answer = Files.readAllBytes(Paths.get("stubs", "devserver", "apps.json"));
        } else if (method.equals("POST") && path.startsWith("/service/storeGCM/")) {
            requests.add(method + " " + path + " " + new String(read(exchange.getRequestBody()), "UTF-8"));
            answer = "{\"success\":1}".getBytes("UTF-8");
        } else {
            requests.add(method + " " + path);
            code = 404;
            answer = "{\"error\":\"not found\"}".getBytes("UTF-8");
        }
        exchange.sendResponseHeaders(code, answer.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer);
        out.close();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, n);
        }
        return body.toByteArray();
    }
}
