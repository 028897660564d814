// Stand-in for the sites the app calls: the debrid services' APIs (Real-Debrid, Premiumize, TorBox) over the torrents of data/sources.json.
package standin;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every torrent of the data is cached: its files come back as links to the media host. Any non-blank token signs in;
 * without one the services answer 401. api.real-debrid.com: {@code torrents/addMagnet}, {@code torrents/selectFiles/{id}},
 * {@code torrents/info/{id}} (links of the selected files), {@code unrestrict/link}; www.premiumize.me:
 * {@code /api/transfer/directdl}; api.torbox.app: {@code torrents/createtorrent}, {@code torrents/requestdl}.
 */
final class Debrid implements Site {
    private static final Pattern HASH = Pattern.compile("btih:([0-9a-fA-F]{40})");

    static final List<String> HOSTS = List.of("api.real-debrid.com", "www.premiumize.me", "api.torbox.app");

    private final SourcesData data;
    /** Real-Debrid: torrent id -> the selected file numbers (1-based), or null for all. */
    private final Map<String, String> selected = new ConcurrentHashMap<>();

    Debrid(Path data) {
        this.data = new SourcesData(data);
    }

    @Override
    public Reply answer(Request r) {
        String body = URLDecoder.decode(new String(r.body(), StandardCharsets.UTF_8), StandardCharsets.UTF_8);
        String key = r.headers().getOrDefault("authorization", "").replaceFirst("^Bearer\\s*", "");
        if (key.isBlank() || key.equals("null")) key = r.query().getOrDefault(r.host().equals("www.premiumize.me") ? "apikey" : "token", "");
        if (key.isBlank()) return Reply.json(401, Map.of("error", "bad_token"));
        return switch (r.host()) {
            case "api.real-debrid.com" -> realDebrid(r.path().replaceFirst("^/rest/1\\.0/", ""), body);
            case "www.premiumize.me" -> premiumize(body);
            default -> torBox(r, body);
        };
    }

    private SourcesData.Link torrent(String text) {
        Matcher m = HASH.matcher(text);
        return m.find() ? data.torrent(m.group(1)) : null;
    }

    private static String link(String file) {
        return SourcesData.MEDIA + "/download/" + file;
    }

    private Reply realDebrid(String path, String body) {
        if (path.equals("torrents/addMagnet")) {
            SourcesData.Link t = torrent(body);
            if (t == null) return Reply.json(400, Map.of("error", "magnet_conversion"));
            String id = t.get("hash").substring(0, 13).toUpperCase();
            return Reply.json(201, Map.of("id", id, "uri", "https://api.real-debrid.com/rest/1.0/torrents/info/" + id));
        }
        String[] p = path.split("/");
        SourcesData.Link t = p.length == 3 ? byId(p[2]) : null;
        if (p.length == 3 && p[1].equals("selectFiles") && t != null) {
            selected.put(p[2], body.replaceFirst("^files=", ""));
            return new Reply(204, "text/plain", new byte[0]);
        }
        if (p.length == 3 && p[1].equals("info") && t != null) {
            List<String> files = t.files();
            String chosen = selected.get(p[2]);
            List<Object> links = new ArrayList<>();
            for (int i = 0; i < files.size() && chosen != null; i++) {
                if (chosen.equals("all") || List.of(chosen.split(",")).contains(String.valueOf(i + 1))) {
                    links.add("https://real-debrid.com/d/" + p[2] + "-" + i);
                }
            }
            // The status is always downloaded here, even before selectFiles, when the links list
            // is empty; Real-Debrid reports waiting_files_selection until the files are chosen.
            return Reply.json(Map.of("id", p[2], "filename", t.get("name"), "status", "downloaded", "links", links));
        }
        if (path.equals("unrestrict/link")) {
            Matcher m = Pattern.compile("/d/([0-9A-F]+)-(\\d+)").matcher(body);
            SourcesData.Link u = m.find() ? byId(m.group(1)) : null;
            if (u == null) return Reply.json(404, Map.of("error", "unknown_ressource"));
            String file = u.files().get(Integer.parseInt(m.group(2)));
            return Reply.json(Map.of("filename", file, "download", link(file)));
        }
        return Reply.json(404, Map.of("error", "unknown_ressource"));
    }

    private SourcesData.Link byId(String id) {
        for (SourcesData.Link t : data.torrents()) if (t.get("hash").substring(0, 13).equalsIgnoreCase(id)) return t;
        return null;
    }

    private Reply premiumize(String body) {
        SourcesData.Link t = torrent(body);
        if (t == null) return Reply.json(Map.of("status", "error", "message", "Not cached"));
        List<Object> content = new ArrayList<>();
        for (String file : t.files()) {
            content.add(Map.of("path", file, "size", data.media.getOrDefault(file, 0L), "link", link(file)));
        }
        return Reply.json(Map.of("status", "success", "content", content));
    }

    private Reply torBox(Request r, String body) {
        List<SourcesData.Link> all = data.torrents();
        if (r.path().endsWith("/createtorrent")) {
            SourcesData.Link t = torrent(body);
            if (t == null) return Reply.json(400, Map.of("success", false, "detail", "Invalid magnet"));
            int id = 0;
            while (!all.get(id).get("hash").equals(t.get("hash"))) id++;
            return Reply.json(Map.of("success", true, "data", Map.of("torrent_id", id + 1, "hash", t.get("hash"))));
        }
        if (r.path().endsWith("/requestdl")) {
            int id = r.intParam("torrent_id", 0);
            int file = r.intParam("file_id", 0);
            if (id < 1 || id > all.size() || file >= all.get(id - 1).files().size()) return Reply.json(404, Map.of("success", false));
            return Reply.json(Map.of("success", true, "data", link(all.get(id - 1).files().get(file))));
        }
        return Reply.notFound();
    }
}
