// Stand-in for the sites the app calls: the movie providers' sites and their hoster hops, from data/sources.json.
package standin;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * MoviesMod: moviesmod.build {@code /search/{q}[/page/{n}]} lists the titles with a moviesmod.build link, a title's page
 * {@code /download-{slug}-{year}/} one button per quality to links.modpro.example {@code /archives/{file}}, which names
 * tech.example {@code /?sid={file}}: a form posted to {@code /verify}, whose answer scripts the way to driveseed.org
 * {@code /file/{file}}, whose download button is the media host's file.
 * 4KHDHub: 4khdhub.fans {@code /?s={q}} (also {@code /page/{n}/?s=}) lists titles with a 4khdhub.fans link, a title's
 * page {@code /{slug}-{year}/} one hubdrive.example {@code /file/{file}} per quality, which points at hubcloud.example
 * {@code /drive/{file}}, whose generate button leads to {@code /gen/{file}} with the media host's file. Pages list 10.
 */
final class Providers implements Site {
    private static final int PAGE = 10;
    private static final Pattern SEARCH = Pattern.compile("/search/([^/]+)(?:/page/(\\d+))?/?");
    private static final Pattern PAGED = Pattern.compile("/page/(\\d+)/?");
    private static final Pattern FILE = Pattern.compile("/(?:archives|file|drive|gen)/([^/]+)");

    static final List<String> HOSTS = List.of("moviesmod.build", "links.modpro.example", "tech.example", "driveseed.org", "4khdhub.fans", "hubdrive.example", "hubcloud.example");

    private final SourcesData data;

    Providers(Path data) {
        this.data = new SourcesData(data);
    }

    @Override
    public Reply answer(Request r) {
        String host = r.host();
        if (host.equals("moviesmod.build") || host.equals("4khdhub.fans")) return site(r, host);
        if (host.equals("tech.example") && r.method().equals("POST")) {
            String sid = new String(r.body(), StandardCharsets.UTF_8).replaceFirst("^_wp_http=", "");
            if (file("moviesmod.build", sid) == null) return Reply.notFound();
            return SourcesData.html("<script>location.replace('https://driveseed.org/file/" + sid + "')</script>");
        }
        if (host.equals("tech.example")) {
            String sid = r.query().getOrDefault("sid", "");
            if (file("moviesmod.build", sid) == null) return Reply.notFound();
            return SourcesData.html("<form action=\"/verify\" method=\"post\"><input type=\"hidden\" name=\"_wp_http\" value=\""
                + SourcesData.escape(sid) + "\"><button>Continue</button></form>");
        }
        Matcher m = FILE.matcher(r.path());
        String site = host.equals("links.modpro.example") || host.equals("driveseed.org") ? "moviesmod.build" : "4khdhub.fans";
        SourcesData.Link l = m.matches() ? file(site, m.group(1)) : null;
        if (l == null) return Reply.notFound();
        String file = l.get("file");
        String name = l.get("title") + " (" + l.get("year") + ") " + l.get("quality");
        return switch (host) {
            case "links.modpro.example" -> SourcesData.html("<a href=\"https://tech.example/?sid=" + file + "\">Fast Server (G-Drive)</a>");
            case "driveseed.org" -> SourcesData.html(name, "<a href=\"" + SourcesData.MEDIA + "/download/" + file + "\">Instant Download</a>");
            case "hubdrive.example" -> SourcesData.html("<p>Size: " + l.get("size") + "</p><a href=\"https://hubcloud.example/drive/" + file + "\">HubCloud</a>");
            default -> r.path().startsWith("/drive/")
                ? SourcesData.html("<a id=\"download\" href=\"/gen/" + file + "\">Generate Direct Download Link</a>")
                : SourcesData.html(name, "<a class=\"btn\" href=\"" + SourcesData.MEDIA + "/download/" + file + "\">Download [Server 1]</a>");
        };
    }

    /** The link of {@code site} for {@code file}, or null. */
    private SourcesData.Link file(String site, String file) {
        for (SourcesData.Link l : data.links(site)) if (file.equals(l.get("file"))) return l;
        return null;
    }

    /** The provider site itself: its front page, search pages and title pages. */
    private Reply site(Request r, String host) {
        boolean mod = host.equals("moviesmod.build");
        List<SourcesData.Link> links = data.links(host);
        if (r.path().equals("/") && !r.query().containsKey("s")) return SourcesData.html("<h1>" + host + "</h1>");
        Matcher m = SEARCH.matcher(r.path());
        Matcher paged = PAGED.matcher(r.path());
        String query = mod && m.matches() ? URLDecoder.decode(m.group(1), StandardCharsets.UTF_8) : r.query().get("s");
        if (query != null && (mod || r.path().equals("/") || paged.matches())) {
            int page = mod ? (m.group(2) == null ? 1 : Integer.parseInt(m.group(2))) : (paged.matches() ? Integer.parseInt(paged.group(1)) : 1);
            StringBuilder b = new StringBuilder();
            int found = 0;
            Set<String> listed = new HashSet<>();
            for (SourcesData.Link l : links) {
                String title = l.get("title");
                if (!title.toLowerCase().contains(query.toLowerCase()) || !listed.add(title)) continue;
                if (found++ / PAGE != page - 1) continue;
                String url = "https://" + host + "/" + (mod ? "download-" : "") + SourcesData.slug(title) + "-" + l.get("year") + "/";
                b.append(mod
                    ? "<article><a href=\"" + url + "\" title=\"Download " + title + " (" + l.get("year") + ")\">" + title + "</a></article>"
                    : "<a href=\"" + url + "\"><h3>" + title + "</h3><p>" + l.get("year") + "</p></a>");
            }
            return SourcesData.html(b.toString());
        }
        StringBuilder b = new StringBuilder();
        for (SourcesData.Link l : links) {
            String page = "/" + (mod ? "download-" : "") + SourcesData.slug(l.get("title")) + "-" + l.get("year") + "/";
            if (!page.equals(r.path())) continue;
            String heading = l.get("title") + " (" + l.get("year") + ") " + l.get("quality") + " [" + l.get("size") + "]";
            b.append(mod
                ? "<h4>" + heading + "</h4><p><a class=\"maxbutton-download-links\" href=\"https://links.modpro.example/archives/" + l.get("file") + "\">Download Links</a></p>"
                : "<div class=\"download-item\"><div class=\"file-title\">" + heading + "</div><a href=\"https://hubdrive.example/file/" + l.get("file") + "\">HubDrive</a></div>");
        }
        return b.length() == 0 ? Reply.notFound() : SourcesData.html(b.toString());
    }
}
