// Stand-in for the sites the app calls: the sources screen's addons (hoster pages and Stremio torrent addons) from data/sources.json.
package standin;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers by host, each from the links of its own site:
 * meinecloud.click {@code /movie/{id}}, {@code /tv/{id}/{season}/{episode}} (player links in {@code data-link});
 * aniworld.to {@code /anime/stream/{slug}/staffel-{s}/episode-{e}} and s.to {@code /serie/stream/...} (hosters in
 * {@code li[data-link-target]}); torrentsdb.com and comet.elfhosted.com {@code /stream/{type}/{id}.json}
 * (id "id" or "id:season:episode"), the torrents most seeded first.
 */
final class Addons implements Site {
    private static final Pattern EPISODE_PAGE = Pattern.compile("/(?:anime|serie)/stream/([^/]+)/staffel-(\\d+)/episode-(\\d+)/?");
    private static final Pattern ADDON_STREAM = Pattern.compile("/stream/(movie|series)/([^/:]+)(?::(\\d+):(\\d+))?\\.json");

    static final List<String> HOSTS = List.of("meinecloud.click", "aniworld.to", "s.to", "torrentsdb.com", "comet.elfhosted.com");

    private final SourcesData data;

    Addons(Path data) {
        this.data = new SourcesData(data);
    }

    @Override
    public Reply answer(Request r) {
        String host = r.host();
        String[] p = r.path().split("/");
        if (host.equals("meinecloud.click")) {
            boolean tv = p.length == 5 && p[1].equals("tv");
            if (!tv && !(p.length == 3 && p[1].equals("movie"))) return Reply.notFound();
            List<SourcesData.Link> links = data.links(host, p[2], false, tv ? Integer.parseInt(p[3]) : 0, tv ? Integer.parseInt(p[4]) : 0);
            if (links.isEmpty()) return Reply.notFound();
            StringBuilder b = new StringBuilder("<ul class=\"player-list\">");
            for (SourcesData.Link l : links) {
                b.append("<li data-link=\"").append(SourcesData.MEDIA).append("/v/").append(l.get("file")).append("\">")
                    .append(SourcesData.escape(l.get("name"))).append("</li>");
            }
            return SourcesData.html(b.append("</ul>").toString());
        }
        Matcher m = EPISODE_PAGE.matcher(r.path());
        if (m.matches()) {
            List<SourcesData.Link> links = data.links(host, m.group(1), true, Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
            if (links.isEmpty()) return Reply.notFound();
            StringBuilder b = new StringBuilder("<ul class=\"row\">");
            for (SourcesData.Link l : links) {
                b.append("<li data-link-target=\"").append(SourcesData.MEDIA).append("/v/").append(l.get("file")).append("\">")
                    .append("<h4>").append(SourcesData.escape(l.get("name"))).append("</h4></li>");
            }
            return SourcesData.html(b.append("</ul>").toString());
        }
        m = ADDON_STREAM.matcher(r.path());
        if (!m.matches()) return Reply.notFound();
        int season = m.group(3) == null ? 0 : Integer.parseInt(m.group(3));
        int episode = m.group(4) == null ? 0 : Integer.parseInt(m.group(4));
        List<SourcesData.Link> links = data.links(host, m.group(2), false, season, episode);
        links.sort((a, b) -> b.number("seeders") - a.number("seeders"));
        String addon = host.startsWith("comet") ? "Comet" : "TorrentsDB";
        List<Object> streams = new ArrayList<>();
        for (SourcesData.Link l : links) {
            Map<String, Object> s = new LinkedHashMap<>();
            s.put("name", addon);
            s.put("title", l.get("name") + "\n\uD83D\uDC64 " + l.number("seeders") + " \uD83D\uDCBE " + l.get("size"));
            s.put("infoHash", l.get("hash"));
            // The file index is always 0 here, where a real addon gives the index of the matching
            // file within the torrent.
            s.put("fileIdx", 0);
            streams.add(s);
        }
        return Reply.json(Map.of("streams", streams));
    }
}
