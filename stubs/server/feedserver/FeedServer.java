/*
 * Stand-in for the app's feed servers (the https hosts on *.example that the code names, which
 * can't be reached here): a small HTTP server on 127.0.0.1 that serves the documents a run or test
 * puts into it. start() also sets a JVM-wide URL stream handler that sends every https request for a
 * *.example host to the running server, as http://127.0.0.1:PORT/HOST/PATH (the query is
 * dropped); https to any other host is refused, as this machine has no network. The app's URLs stay
 * as written. Documents that the splash feed links to are put under base().
 */
package feedserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public final class FeedServer {
    /** The JVM-wide setting that names the running server, read by the URL stream handler. */
    public static final String BASE_PROPERTY = "feedserver.base";

    private final HttpServer server;
    private final Map<String, byte[]> documents = new ConcurrentHashMap<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();

    private FeedServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /**
     * Starts a server and sends the *.example hosts to it until the next start. The handler is set
     * once a JVM; a second class loader (Robolectric's sandboxes) finds it set and only changes the
     * setting.
     */
    public static synchronized FeedServer start() throws IOException {
        FeedServer server = new FeedServer();
        System.setProperty(BASE_PROPERTY, server.base());
        try {
            URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? new ExampleHosts() : null);
        } catch (Error alreadySet) {
        }
        return server;
    }

    /** http://127.0.0.1:PORT, where the documents are served. */
    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Serves body at path ("/host/path" for a *.example URL). */
    public void put(String path, String body) {
        documents.put(path, body.getBytes(StandardCharsets.UTF_8));
    }

    /** Serves each file of dir at prefix + "/" + its name. */
    public void putFiles(String prefix, Path dir) throws IOException {
        try (var files = Files.list(dir)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                documents.put(prefix + "/" + file.getFileName(), Files.readAllBytes(file));
            }
        }
    }

    /** The paths asked for so far, in order. */
    public List<String> requests() {
        return requests;
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(path);
        byte[] body = documents.get(path);
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private static final class ExampleHosts extends URLStreamHandler {
        @Override
        protected URLConnection openConnection(URL url) throws IOException {
            String base = System.getProperty(BASE_PROPERTY);
            if (base == null || !url.getHost().endsWith(".example")) {
                throw new IOException("no network here: " + url);
            }
            return new URL(base + "/" + url.getHost() + url.getPath()).openConnection();
        }
    }
}
