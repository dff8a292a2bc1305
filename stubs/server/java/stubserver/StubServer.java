/*
 * Stands in for the app's backend: a small HTTP server on localhost (JDK HttpServer + Gson) that
 * answers the paths the app calls under its one setting server_base_url
 * (http://localhost:18080/). A URL is <base>family/path: the router picks the handler by family
 * ("api", "richman", "bbs", "op", "userapi", "user", "partner", "mobile", "pay", "gouche",
 * "talrevex", "usedcar", "lego") and path. /static/<file> serves files from stubs/server/data/static (images the
 * seed records point at). Records live in DataStore; each family's answers are in its *Handlers
 * class.
 *
 * Tests and the start runner call StubServer.ensureStarted(): one server per JVM, on 18080.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    /** The port of server_base_url in src/main/res/values/config.xml. */
    public static final int DEFAULT_PORT = 18080;

    /** Key in the shared records under which the running HttpServer is kept (one per JVM). */
    static final String RUNNING_KEY = "_server";

    /** One answer of the backend. */
    public interface Handler {
        Reply handle(Request request, DataStore data) throws Exception;
    }

    private final int port;
    private final DataStore data;
    private final Map<String, Handler> routes = new LinkedHashMap<String, Handler>();
    private HttpServer http;
    private ExecutorService executor;

    public StubServer() {
        this(DEFAULT_PORT);
    }

    public StubServer(int port) {
        this.port = port;
        this.data = DataStore.shared();
        ApiHandlers.register(this);
        RichmanHandlers.register(this);
        BbsHandlers.register(this);
        UserApiHandlers.register(this);
        GoucheHandlers.register(this);
        UsedCarHandlers.register(this);
        VipHandlers.register(this);
        BaoguoHandlers.register(this);
        SaiboHandlers.register(this);
        WelfareHandlers.register(this);
        ExamHandlers.register(this);
        LegoHandlers.register(this);
        MediaHandlers.register(this);
        CarHandlers.register(this);
        CommunityHandlers.register(this);
        SchoolHandlers.register(this);
        DetailHandlers.register(this);
    }

    /** Starts the server on DEFAULT_PORT unless this JVM runs one already. */
    public static StubServer ensureStarted() {
        return ensureStarted(DEFAULT_PORT);
    }

    public static StubServer ensureStarted(int port) {
        DataStore shared = DataStore.shared();
        synchronized (shared.lock()) {
            StubServer server = new StubServer(port);
            if (!shared.records().containsKey(RUNNING_KEY)) {
                try {
                    server.start();
                } catch (IOException e) {
                    throw new IllegalStateException("stand-in server cannot listen on localhost:" + port, e);
                }
                shared.records().put(RUNNING_KEY, server.http);
            }
            return server;
        }
    }

    /** The records of the running stand-in (the same in every class loader of this JVM). */
    public static DataStore data() {
        return DataStore.shared();
    }

    /** The signature check of signed requests; see Signatures. */
    public static boolean checkSignature(Map<String, String> params) {
        return Signatures.check(params);
    }

    /** Adds a route: family without slashes ("api"), path as the app sends it ("vip/check"); a path
     *  segment "*" matches a number. */
    public void route(String family, String path, Handler handler) {
        routes.put(family + "/" + path, handler);
    }

    public synchronized StubServer start() throws IOException {
        if (http != null) {
            return this;
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("localhost"), port), 0);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stubserver");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        // Started from a daemon thread, so the dispatcher thread is a daemon too and the stand-in
        // never keeps a finished JVM alive.
        Thread starter = new Thread(http::start, "stubserver-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return this;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            synchronized (data.lock()) {
                if (data.records().get(RUNNING_KEY) == http) {
                    data.records().remove(RUNNING_KEY);
                }
            }
            http = null;
        }
    }

    public int port() {
        return port;
    }

    public String baseUrl() {
        return "http://localhost:" + port + "/";
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = Request.read(exchange);
            data.logRequest(request);
            reply = dispatch(request);
        } catch (Exception e) {
            reply = Reply.error(500, e.toString());
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.getResponseHeaders().set("Cache-Control", "no-cache");
        reply.headers.forEach(exchange.getResponseHeaders()::set);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    Reply dispatch(Request request) throws Exception {
        if ("static".equals(request.family)) {
            return staticFile(request.path);
        }
        Handler handler = routes.get(request.family + "/" + request.path);
        if (handler == null) {
            handler = routes.get(request.family + "/" + request.path.replaceAll("(?<=^|/)-?\\d+(?=/|$)", "*"));
        }
        if (handler == null && request.path.contains("/")) {
            // A path that ends in an id (pay/cancelpay/<ids>, apicoin/total/<userid>, fund/index/<userid>): the handler of its parent reads it.
            handler = routes.get(request.family + "/" + request.path.substring(0, request.path.lastIndexOf('/')));
        }
        if (handler == null) {
            return Reply.error(404, "no such endpoint: " + request.family + "/" + request.path);
        }
        return handler.handle(request, data);
    }

    private static Reply staticFile(String path) throws IOException {
        File dir = new File(DataStore.dataDir(), "static").getCanonicalFile();
        File file = new File(dir, path).getCanonicalFile();
        if (!file.getPath().startsWith(dir.getPath() + File.separator) || !file.isFile()) {
            return Reply.error(404, "no such file: " + path);
        }
        return Reply.file(Files.readAllBytes(file.toPath()), contentType(file.getName()));
    }

    private static String contentType(String name) {
        String lower = name.toLowerCase(Locale.US);
        if (lower.endsWith(".png")) {
            return "image/png";
        }
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (lower.endsWith(".html")) {
            return "text/html; charset=UTF-8";
        }
        if (lower.endsWith(".json")) {
            return "application/json; charset=UTF-8";
        }
        return "application/octet-stream";
    }

    /** Runs the stand-in alone: java stubserver.StubServer [port]. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StubServer server = ensureStarted(port);
        System.out.println("stand-in server on " + server.baseUrl() + ", seeds from " + DataStore.dataDir());
        Thread.currentThread().join();
    }
}
