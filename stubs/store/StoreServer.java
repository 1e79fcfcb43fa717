// Stand-in for the app store's details pages, which can't be had here: a small HTTP server on the JDK's
// com.sun.net.httpserver. For each package in a tab-separated data file (id, version, updated date as the store
// writes it, e.g. "March 3, 2026") it answers GET /store/apps/details?id=PKG&hl=en with a page where "Updated" and
// "Current Version" each have a sibling holding the value; any other id is not found (404).
// On its own: java stubs/store/StoreServer.java PORT FILE (it prints the address for the store.url setting).
package store;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class StoreServer {
    private final HttpServer server;

    /** Serves the packages of the data file, read anew on each request, on the loopback port given (0: a free one). */
    public StoreServer(int port, Path data) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/store/apps/details", exchange -> {
            String id = null;
            // Only id is read, so hl and any other parameter are ignored here, while the store
            // serves its page in the language that hl names.
            for (String parameter : String.valueOf(exchange.getRequestURI().getQuery()).split("&")) {
                if (parameter.startsWith("id=")) {
                    id = parameter.substring(3);
                }
            }
            String page = null;
            for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
                String[] fields = line.split("\t");
                if (fields.length == 3 && fields[0].equals(id)) {
                    page = "<html><body><div><span>Updated</span><span>" + fields[2] + "</span></div>"
                            + "<div><span>Current Version</span><span>" + fields[1] + "</span></div></body></html>";
                }
            }
            byte[] body = (page != null ? page : "<html><body>Not found</body></html>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(page != null ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** The details address that a package name is appended to: the value for the store.url setting. */
    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort()
                + "/store/apps/details?id=";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(new StoreServer(Integer.parseInt(args[0]), Paths.get(args[1])).url());
    }
}
