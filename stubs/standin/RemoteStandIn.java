// Stand-in for the remote servers the app's code names, which cannot be reached here: the app server's and the
// updates server's check.php (readiness), the updates server's Update.php (newest version) and the translation
// service (/translate_a/single). Requests are routed by path only, so whatever host the code names is served once
// stubs/hosts maps that name to 127.0.0.1 (-Djdk.net.hosts.file=stubs/hosts).
// Data, read again on every request: stubs/data/server.properties, stubs/data/update.properties,
// stubs/data/glossary.tsv (directory from -Dstubs.data, default stubs/data).
// Tests: RemoteStandIn.start() / RemoteStandIn.stop(); RemoteStandIn.set(key, value) overrides a properties value.
// Run: java stubs/standin/RemoteStandIn.java [port] [dataDir]   (port 80 by default, or -Dstubs.port)
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RemoteStandIn {

    public static final int DEFAULT_PORT = 80;

    private static final Pattern WORD = Pattern.compile("[\\p{L}\\p{M}\\p{N}'\u2019\u200c\u200d]+");
    private static final Map<String, String> overrides = new ConcurrentHashMap<String, String>();
    private static RemoteStandIn running;

    private final File dataDir;
    private final HttpServer server;
    private final ExecutorService executor;

    public RemoteStandIn(int port) throws IOException {
        this(port, defaultDataDir());
    }

    public RemoteStandIn(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[]{127, 0, 0, 1}), port), 16);
        this.executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void close() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Starts the shared instance on -Dstubs.port (default 80) if not running. */
    public static synchronized RemoteStandIn start() throws IOException {
        if (running == null) {
            running = new RemoteStandIn(Integer.getInteger("stubs.port", DEFAULT_PORT));
        }
        return running;
    }

    /** Stops the shared instance and drops the overrides. */
    public static synchronized void stop() {
        if (running != null) {
            running.close();
            running = null;
        }
        overrides.clear();
    }

    /**
     * Overrides a value of server.properties or update.properties for this JVM (null removes the override).
     * E.g. set("isReady", "false"), set("/kd/4/check.php.isReady", "false"), set("Version_Code", "1").
     */
    public static void set(String key, String value) {
        if (value == null) {
            overrides.remove(key);
        } else {
            overrides.put(key, value);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stubs.port", DEFAULT_PORT);
        File dir = args.length > 1 ? new File(args[1]) : defaultDataDir();
        RemoteStandIn s = new RemoteStandIn(port, dir);
        System.out.println("stand-in serving http://127.0.0.1:" + s.getPort() + "/ from " + dir.getAbsolutePath());
    }

    private static File defaultDataDir() {
        return new File(System.getProperty("stubs.data", "stubs/data"));
    }

    // ---- routing ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            Map<String, String> params = parseQuery(ex.getRequestURI().getRawQuery());
            if (path.endsWith("/check.php")) {
                Properties p = properties("server.properties");
                String ready = p.getProperty(path + ".isReady", p.getProperty("isReady", "true"));
                send(ex, 200, "application/json", "{\"isReady\":" + quote(ready) + "}");
            } else if (path.endsWith("/Update.php")) {
                Properties p = properties("update.properties");
                send(ex, 200, "application/json", "{\"Version_Name\":" + quote(p.getProperty("Version_Name", ""))
                        + ",\"Version_Code\":" + quote(p.getProperty("Version_Code", "0"))
                        + ",\"What_is_new\":" + quote(p.getProperty("What_is_new", "")) + "}");
            } else if (path.equals("/translate_a/single")) {
                String text = params.get("q");
                if (text == null) {
                    send(ex, 400, "text/plain", "missing q");
                    return;
                }
                send(ex, 200, "application/json", translate(params.get("sl"), params.get("tl"), text));
            } else {
                send(ex, 404, "text/plain", "not served by the stand-in: " + path);
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    // ---- translation: word by word from glossary.tsv (from, to, word, translation); unknown words pass through ----

    String translate(String sl, String tl, String text) throws IOException {
        List<String[]> glossary = glossary();
        StringBuilder out = new StringBuilder();
        Matcher m = WORD.matcher(text);
        int last = 0;
        while (m.find()) {
            out.append(text, last, m.start());
            String word = m.group();
            for (String[] e : glossary) {
                if (e[0].equalsIgnoreCase(sl) && e[1].equalsIgnoreCase(tl) && e[2].equalsIgnoreCase(word)) {
                    word = e[3];
                    break;
                }
            }
            out.append(word);
            last = m.end();
        }
        out.append(text.substring(last));
        return "[[[" + quote(out.toString()) + "," + quote(text) + ",null,null,1]],null," + quote(sl) + "]";
    }

    private List<String[]> glossary() throws IOException {
        List<String[]> entries = new ArrayList<String[]>();
        for (String line : Files.readAllLines(new File(dataDir, "glossary.tsv").toPath(), StandardCharsets.UTF_8)) {
            String[] cols = line.split("\t");
            if (!line.startsWith("#") && cols.length == 4) {
                entries.add(cols);
            }
        }
        return entries;
    }

    // ---- helpers ----

    private Properties properties(String name) throws IOException {
        Properties p = new Properties();
        File f = new File(dataDir, name);
        if (f.isFile()) {
            try (Reader r = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
                p.load(r);
            }
        }
        p.putAll(overrides);
        return p;
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> params = new HashMap<String, String>();
        if (raw == null || raw.isEmpty()) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.putIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (int k = 0; k < s.length(); k++) {
            char c = s.charAt(k);
            switch (c) {
                case '"': b.append("\\\""); break;
                case '\\': b.append("\\\\"); break;
                case '\n': b.append("\\n"); break;
                case '\r': b.append("\\r"); break;
                case '\t': b.append("\\t"); break;
                default:
                    if (c < 0x20) {
                        b.append(String.format("\\u%04x", (int) c));
                    } else {
                        b.append(c);
                    }
            }
        }
        return b.append('"').toString();
    }
}
