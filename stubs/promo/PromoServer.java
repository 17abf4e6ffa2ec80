// Stand-in for the promo server that the app fetches its promoted-apps list from, which can't be
// had here. A small HTTP server on 127.0.0.1: a POST gets {"Max": [...]} with the entries of the
// JSON array in the data file it is given, and a GET gets the file beside the data file that the
// path's last segment names (the logos and banners the entries point at). The app reaches it
// through the JVM's proxy settings (http.proxyHost, http.proxyPort). It logs nothing.
package promo;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class PromoServer implements AutoCloseable {
    private final HttpServer server;

    public PromoServer(final File dataFile) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = new byte[0];
            int status = 200;
            if ("POST".equals(exchange.getRequestMethod())) {
                JsonObject answer = new JsonObject();
                answer.add("Max", JsonParser.parseString(
                        new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)));
                body = answer.toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
            } else {
                String path = exchange.getRequestURI().getPath();
                File file = new File(dataFile.getParentFile(), path.substring(path.lastIndexOf('/') + 1));
                if (file.isFile() && !file.equals(dataFile)) {
                    body = Files.readAllBytes(file.toPath());
                } else {
                    status = 404;
                }
            }
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
