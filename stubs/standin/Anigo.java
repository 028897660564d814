// Stand-in for the sites the app calls: the anime site (anigo.to) from data/anime.json.
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers what AnigoClient reads, in the scheme its doc comment gives:
 * <ul>
 * <li>{@code /browser?keyword=&page=}: the titles whose name holds the keyword (all for none), {@value #PAGE} a page,
 *     as {@code .unit} cards (the ani_id in {@code Tooltip('..')}) and {@code .pagination} page links.</li>
 * <li>{@code /watch/{slug}}: the title page ({@code data-ani-id}, {@code section.aniDetail}, related cards).</li>
 * <li>{@code /api/v1/titles/{aniId}/episodes}, {@code /api/v1/episodes/{episodeId}/servers},
 *     {@code /api/v1/links/{linkId}}: each needs {@code _} = URL-safe Base64 (no padding) of the path id, else 403;
 *     they answer {@code {"result": ...}}, the episode list and the link encoded the same way.</li>
 * <li>{@code /embed/{linkId}}: the player page with its {@code <source>} and {@code <track>}.</li>
 * </ul>
 * Ids: episode "{aniId}-{number}"; link "{episodeId}-{sub|dub}-{server number}". Every episode has the data's servers
 * in sub, the first {@code dub} episodes in dub too.
 */
@SuppressWarnings("unchecked")
final class Anigo implements Site {
    static final String HOST = "https://anigo.to";
    private static final int PAGE = 4;

    private final List<String> servers;
    private final List<Map<String, Object>> titles;

    Anigo(Path data) {
        try {
            Map<String, Object> db = (Map<String, Object>) Json.parse(Files.readString(data.resolve("anime.json")));
            servers = (List<String>) db.get("servers");
            titles = (List<Map<String, Object>>) db.get("titles");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Reply answer(Request r) {
        String[] p = r.path().substring(1).split("/");
        if (p.length == 1 && p[0].equals("browser")) return html(browser(r.query().getOrDefault("keyword", ""), r.intParam("page", 1)));
        if (p.length == 2 && p[0].equals("watch")) {
            Map<String, Object> t = bySlug(p[1]);
            return t == null ? Reply.notFound() : html(watch(t));
        }
        if (p.length == 2 && p[0].equals("embed")) {
            String[] link = p[1].split("-");
            return link.length == 4 && episode(link[0] + "-" + link[1]) != null ? html(embed(p[1])) : Reply.notFound();
        }
        if (p.length == 5 && p[0].equals("api") && p[1].equals("v1")) {
            if (!token(p[3]).equals(r.query().get("_"))) return Reply.json(403, Map.of("result", "bad token"));
            if (p[2].equals("titles") && p[4].equals("episodes")) {
                Map<String, Object> t = byAniId(p[3]);
                return t == null ? Reply.notFound() : Reply.json(Map.of("result", token(Json.write(episodes(t)))));
            }
            if (p[2].equals("episodes") && p[4].equals("servers")) {
                Map<String, Object> t = episode(p[3]);
                return t == null ? Reply.notFound() : Reply.json(Map.of("result", servers(t, p[3])));
            }
        }
        if (p.length == 4 && p[0].equals("api") && p[1].equals("v1") && p[2].equals("links")) {
            if (!token(p[3]).equals(r.query().get("_"))) return Reply.json(403, Map.of("result", "bad token"));
            String[] link = p[3].split("-");
            if (link.length != 4 || episode(link[0] + "-" + link[1]) == null) return Reply.notFound();
            return Reply.json(Map.of("result", token(Json.write(Map.of("url", HOST + "/embed/" + p[3])))));
        }
        return Reply.notFound();
    }

    /** URL-safe Base64 without padding of the UTF-8 text: the `_` token and the encoding of episode lists and links. */
    static String token(String s) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    private Map<String, Object> bySlug(String slug) {
        for (Map<String, Object> t : titles) if (t.get("slug").equals(slug)) return t;
        return null;
    }

    private Map<String, Object> byAniId(String aniId) {
        for (Map<String, Object> t : titles) if (t.get("aniId").equals(aniId)) return t;
        return null;
    }

    /** The title of episode id "{aniId}-{number}", or null when there is no such episode. */
    private Map<String, Object> episode(String episodeId) {
        int dash = episodeId.indexOf('-');
        if (dash < 0 || !episodeId.substring(dash + 1).matches("\\d+")) return null;
        Map<String, Object> t = byAniId(episodeId.substring(0, dash));
        int n = Integer.parseInt(episodeId.substring(dash + 1));
        return t != null && n >= 1 && n <= ((List<?>) t.get("episodes")).size() ? t : null;
    }

    private static List<Object> episodes(Map<String, Object> t) {
        List<Object> out = new ArrayList<>();
        List<String> names = (List<String>) t.get("episodes");
        for (int i = 0; i < names.size(); i++) {
            out.add(Map.of("id", t.get("aniId") + "-" + (i + 1), "number", i + 1, "title", names.get(i)));
        }
        return out;
    }

    private Map<String, Object> servers(Map<String, Object> t, String episodeId) {
        int n = Integer.parseInt(episodeId.substring(episodeId.indexOf('-') + 1));
        Map<String, Object> out = new LinkedHashMap<>();
        for (String category : List.of("sub", "dub")) {
            if (category.equals("dub") && n > ((Long) t.get("dub"))) continue;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < servers.size(); i++) {
                list.add(Map.of("server_name", servers.get(i), "link_id", episodeId + "-" + category + "-" + (i + 1)));
            }
            out.put(category, list);
        }
        return out;
    }

    private String browser(String keyword, int page) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> t : titles) {
            if (((String) t.get("name")).toLowerCase().contains(keyword.trim().toLowerCase())) found.add(t);
        }
        int pages = Math.max(1, (found.size() + PAGE - 1) / PAGE);
        int from = Math.min(Math.max(page - 1, 0) * PAGE, found.size());
        StringBuilder b = new StringBuilder("<section class=\"list\"><div class=\"units\">");
        for (Map<String, Object> t : found.subList(from, Math.min(from + PAGE, found.size()))) b.append(card(t));
        b.append("</div><nav class=\"pagination\">");
        for (int i = 1; i <= pages; i++) {
            b.append("<a href=\"/browser?keyword=").append(esc(keyword)).append("&amp;page=").append(i).append("\">").append(i).append("</a>");
        }
        return b.append("</nav></section>").toString();
    }

    /** A list card, as on list pages and in the related column. */
    private static String card(Map<String, Object> t) {
        int episodes = ((List<?>) t.get("episodes")).size();
        return "<div class=\"unit\"><a href=\"/watch/" + t.get("slug") + "\"><img src=\"" + poster(t) + "\"></a>"
            + "<div x-data=\"Tooltip('" + t.get("aniId") + "')\"><h6 class=\"title\" x-data=\"{ title: '" + esc(t.get("name"))
            + "' }\">" + esc(t.get("name")) + "</h6></div>"
            + "<div class=\"aniMeta\"><span class=\"rating\">" + t.get("rating") + "</span>" + subDub(episodes, t.get("dub"))
            + "<span>" + t.get("type") + "</span></div></div>";
    }

    private static String subDub(Object sub, Object dub) {
        return "<span class=\"subdub\"><span class=\"sub\">" + sub + "</span><span class=\"dub\">" + dub + "</span></span>";
    }

    private static String poster(Map<String, Object> t) {
        return HOST + "/images/" + t.get("slug") + ".jpg";
    }

    private String watch(Map<String, Object> t) {
        StringBuilder b = new StringBuilder("<main id=\"watch\" data-ani-id=\"" + t.get("aniId") + "\">");
        b.append("<section class=\"aniDetail\"><div class=\"posterZone\"><div class=\"poster\"><img src=\"").append(poster(t)).append("\"></div></div>");
        b.append("<div class=\"mainData\"><div class=\"dataScroll\"><h1 class=\"title\" x-data=\"{ banner: '")
            .append(HOST).append("/banners/").append(t.get("slug")).append(".jpg' }\">").append(esc(t.get("name"))).append("</h1></div>");
        b.append("<div class=\"aniMeta\"><span class=\"rating\">").append(t.get("rating")).append("</span><span><b>").append(t.get("quality"))
            .append("</b></span>").append(subDub(((List<?>) t.get("episodes")).size(), t.get("dub"))).append("<span>").append(t.get("type")).append("</span></div>");
        b.append("<div class=\"desc\">").append(esc(t.get("description"))).append("</div></div>");
        b.append("<div class=\"detail\">");
        for (String[] row : new String[][] {{"Date aired", "aired"}, {"Premiered", "premiered"}, {"Duration", "duration"},
                {"Status", "status"}, {"MAL", "rating"}, {"Studios", "studios"}, {"Producers", "producers"}}) {
            b.append("<div>").append(row[0]).append(": <span>").append(esc(t.get(row[1]))).append("</span></div>");
        }
        b.append("</div><div class=\"genre\">");
        for (String g : (List<String>) t.get("genres")) b.append("<a href=\"/genre/").append(g.toLowerCase().replace(' ', '-')).append("\">").append(esc(g)).append("</a>");
        b.append("</div><a href=\"https://myanimelist.net/anime/").append(t.get("malId")).append("/\">MAL</a>")
            .append("<a href=\"https://anilist.co/anime/").append(t.get("anilistId")).append("\">AniList</a></section>");
        b.append("<section class=\"commentRelated\"><aside><section class=\"comments\"></section><section class=\"related\">");
        for (String slug : (List<String>) t.get("related")) b.append(card(bySlug(slug)));
        return b.append("</section></aside></section></main>").toString();
    }

    private static String embed(String linkId) {
        return "<video controls><source src=\"" + HOST + "/hls/" + linkId + "/1080p/master.m3u8\" type=\"application/x-mpegURL\"></video>"
            + "<track src=\"" + HOST + "/subs/" + linkId + "/en.vtt\" label=\"English\" kind=\"captions\">";
    }

    private static String esc(Object o) {
        return String.valueOf(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    private static Reply html(String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>";
        return new Reply(200, "text/html;charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }
}
