// Stand-in for the sites the app calls: an HTTP proxy on 127.0.0.1 that answers the app's fixed hosts itself.
package standin;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * The app's JVM reaches it through http(s).proxyHost/proxyPort: plain requests come as
 * {@code GET http://host/path}, https ones as a {@code CONNECT host:443} tunnel whose TLS it ends itself with the
 * certificate from ./start's keystore (its SAN names every host in {@link #SITES}). Inside, each request goes to
 * the site of its Host header; an unknown host or path answers 404.
 *
 * <p>{@code StandIn hosts} prints the hosts, one a line (./start puts them in the certificate);
 * {@code StandIn PORT KEYSTORE PASSWORD DATA_DIR} serves (PORT 0: any free port) and prints the port first.
 */
public final class StandIn {

    /** Every host answered, each with its site built from the data directory. A new host is one line here. */
    static final Map<String, Function<Path, Site>> SITES = new LinkedHashMap<>();

    static {
        SITES.put("api.themoviedb.org", Tmdb::new);
        SITES.put("updates.example", Updates::new);
        SITES.put("anigo.to", Anigo::new);
        SITES.put("sub.wyzie.io", Subtitles::new);
        for (String host : LiveTv.HOSTS) SITES.put(host, LiveTv::new);
        for (String host : Addons.HOSTS) SITES.put(host, Addons::new);
        for (String host : Debrid.HOSTS) SITES.put(host, Debrid::new);
        for (String host : Providers.HOSTS) SITES.put(host, Providers::new);
        SITES.put("media.example", Media::new);
        SITES.put("www.eporner.com", Eporner::new);
    }

    private final Map<String, Site> sites = new LinkedHashMap<>();
    private final SSLContext tls;
    private final ServerSocket server;

    public StandIn(int port, Path keystore, String password, Path data) throws Exception {
        SITES.forEach((host, site) -> sites.put(host, site.apply(data)));
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore.toFile())) {
            ks.load(in, password.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password.toCharArray());
        tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    public int port() {
        return server.getLocalPort();
    }

    /** Accepts connections on a daemon thread until the server socket is closed. */
    public void start() {
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    Thread c = new Thread(() -> connection(s), "standin-connection");
                    c.setDaemon(true);
                    c.start();
                } catch (IOException e) {
                    // closed
                }
            }
        }, "standin-accept");
        t.setDaemon(true);
        t.start();
    }

    public void stop() throws IOException {
        server.close();
    }

    public static void main(String[] args) throws Exception {
        if (args.length == 1 && args[0].equals("hosts")) {
            SITES.keySet().forEach(System.out::println);
            return;
        }
        StandIn s = new StandIn(Integer.parseInt(args[0]), Path.of(args[1]), args[2], Path.of(args[3]));
        System.out.println(s.port());
        System.out.flush();
        s.start();
        Thread.currentThread().join();
    }

    private void connection(Socket socket) {
        try (socket) {
            InputStream raw = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            // Read unbuffered: after a CONNECT every following byte belongs to the TLS handshake.
            Head first = Head.read(raw);
            if (first == null) return;
            InputStream in;
            String tunnelHost = null;
            if (first.method.equals("CONNECT")) {
                tunnelHost = first.target.substring(0, first.target.lastIndexOf(':'));
                if (!sites.containsKey(tunnelHost)) {
                    log("CONNECT", first.target, 404);
                    // An unknown CONNECT host gets a 404 and no tunnel, where a real proxy would
                    // connect to any reachable host.
                    out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                    return;
                }
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                // The tunnel's TLS ends here with the local keystore's certificate, where a real
                // proxy would pass the encrypted bytes through to the named host unread.
                SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(socket, tunnelHost, socket.getPort(), true);
                ssl.setUseClientMode(false);
                in = new BufferedInputStream(ssl.getInputStream());
                out = ssl.getOutputStream();
                first = Head.read(in);
            } else {
                in = new BufferedInputStream(raw);
            }
            for (Head head = first; head != null; head = Head.read(in)) {
                // Only a Content-Length body is read; unlike an HTTP/1.1 server, this one does not
                // decode a chunked request body.
                byte[] body = in.readNBytes(Integer.parseInt(head.headers.getOrDefault("content-length", "0")));
                String host = head.headers.getOrDefault("host", "");
                String target = head.target;
                if (target.startsWith("http://") || target.startsWith("https://")) {
                    URI u = URI.create(target);
                    host = u.getHost();
                    target = u.getRawPath() + (u.getRawQuery() == null ? "" : "?" + u.getRawQuery());
                } else if (tunnelHost != null) {
                    host = tunnelHost;
                }
                host = host.replaceFirst(":\\d+$", "");
                Reply reply = answer(Request.of(head.method, host, target, head.headers, body));
                log(head.method, host + target, reply.status());
                boolean close = "close".equalsIgnoreCase(head.headers.get("connection"));
                write(out, head.method, reply, close);
                if (close) return;
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    private Reply answer(Request request) {
        Site site = sites.get(request.host());
        if (site == null) return Reply.notFound();
        try {
            return site.answer(request);
        } catch (Exception e) {
            e.printStackTrace();
            return new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void write(OutputStream out, String method, Reply reply, boolean close) throws IOException {
        // Only 200, 401 and 404 get their standard reason phrase; every other status, such as 400
        // or 500, goes out with the word Status instead.
        String reason = switch (reply.status()) {
            case 200 -> "OK";
            case 401 -> "Unauthorized";
            case 404 -> "Not Found";
            default -> "Status";
        };
        String head = "HTTP/1.1 " + reply.status() + " " + reason + "\r\n"
            + "Content-Type: " + reply.type() + "\r\n"
            + "Content-Length: " + reply.body().length + "\r\n"
            + (close ? "Connection: close\r\n" : "")
            + "\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        if (!method.equals("HEAD")) out.write(reply.body());
        out.flush();
    }

    private static void log(String method, String what, int status) {
        System.out.println(method + " " + what + " -> " + status);
    }

    /** A request line and its headers (names lower case). */
    private record Head(String method, String target, Map<String, String> headers) {

        static Head read(InputStream in) throws IOException {
            String line = line(in);
            while (line != null && line.isEmpty()) line = line(in);
            if (line == null) return null;
            String[] parts = line.split(" ");
            Map<String, String> headers = new LinkedHashMap<>();
            for (String h = line(in); h != null && !h.isEmpty(); h = line(in)) {
                int colon = h.indexOf(':');
                if (colon > 0) headers.put(h.substring(0, colon).trim().toLowerCase(), h.substring(colon + 1).trim());
            }
            return new Head(parts[0], parts[1], headers);
        }

        private static String line(InputStream in) throws IOException {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            int c;
            while ((c = in.read()) != -1 && c != '\n') {
                if (c != '\r') b.write(c);
            }
            if (c == -1 && b.size() == 0) return null;
            return b.toString(StandardCharsets.ISO_8859_1);
        }
    }
}
