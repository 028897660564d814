// Stand-in for the sites the app calls: the titles, links and files of data/sources.json, shared by the source sites.
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Each title lists its links; a link belongs to the site named by its {@code site} (a host) and points at a
 * {@code file} (or torrent {@code files}) of the media host. Only files listed under {@code media} exist there.
 */
@SuppressWarnings("unchecked")
final class SourcesData {
    static final String MEDIA = "https://media.example";

    /** One link with the title it belongs to. */
    record Link(Map<String, Object> title, Map<String, Object> link) {
        String get(String key) {
            Object v = link.containsKey(key) ? link.get(key) : title.get(key);
            return v == null ? null : String.valueOf(v);
        }

        int number(String key) {
            Object v = link.get(key);
            return v == null ? 0 : ((Number) v).intValue();
        }

        List<String> files() {
            return link.containsKey("files") ? (List<String>) link.get("files") : List.of((String) link.get("file"));
        }
    }

    final Map<String, Object> media;
    final List<Map<String, Object>> titles;

    SourcesData(Path data) {
        try {
            Map<String, Object> db = (Map<String, Object>) Json.parse(Files.readString(data.resolve("sources.json")));
            media = (Map<String, Object>) db.get("media");
            titles = (List<Map<String, Object>>) db.get("titles");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The links of {@code site}, in data order. */
    List<Link> links(String site) {
        List<Link> out = new ArrayList<>();
        for (Map<String, Object> t : titles) {
            for (Map<String, Object> l : (List<Map<String, Object>>) t.get("links")) {
                if (site.equals(l.get("site"))) out.add(new Link(t, l));
            }
        }
        return out;
    }

    /** The links of {@code site} whose title has {@code id} (or, when {@code bySlug}, whose title's slug is it). */
    List<Link> links(String site, String id, boolean bySlug, int season, int episode) {
        List<Link> out = new ArrayList<>();
        for (Link l : links(site)) {
            String key = bySlug ? slug(l.get("title")) : l.get("id");
            if (key.equals(id) && l.number("season") == season && l.number("episode") == episode) out.add(l);
        }
        return out;
    }

    /** Every torrent link (one with a {@code hash}), on any site. */
    List<Link> torrents() {
        List<Link> out = new ArrayList<>();
        for (Map<String, Object> t : titles) {
            for (Map<String, Object> l : (List<Map<String, Object>>) t.get("links")) {
                if (l.containsKey("hash")) out.add(new Link(t, l));
            }
        }
        return out;
    }

    /** The torrent link with this info hash. */
    Link torrent(String hash) {
        for (Link l : torrents()) if (hash.equalsIgnoreCase(l.get("hash"))) return l;
        return null;
    }

    /** "The Copper Harbor" gives "the-copper-harbor". */
    static String slug(String title) {
        return title.toLowerCase().replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
    }

    static Reply html(String body) {
        return html("", body);
    }

    static Reply html(String title, String body) {
        String page = "<html><head><title>" + escape(title) + "</title></head><body>" + body + "</body></html>";
        return new Reply(200, "text/html;charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
