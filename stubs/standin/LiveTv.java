// Stand-in for the sites the app calls: the live TV channel hosts (NTV, Pluto TV, Vavoo) from data/livetv.json.
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One class for the channel hosts, told apart by the request's host:
 * <ul>
 * <li>ntv.cx: {@code /api/channels} (the directory), {@code /watch/{server}/{code}} (a page whose streamPlayer iframe
 * names the embed), {@code /embed/{server}/{code}} (a player page naming the channel's m3u8; none for a channel
 * without a stream).</li>
 * <li>boot.pluto.tv {@code /v4/start} (a session), service-channels.clusters.pluto.tv {@code /v2/guide/channels}
 * (the channels, paged by offset/limit, only with the session's bearer token).</li>
 * <li>www.vavoo.tv {@code /api/app/ping} (the addon signature), vavoo.to {@code /mediahubmx-catalog.json} (the
 * channels of {@code filter.group}) and {@code /mediahubmx-resolve.json} (a channel url's stream), both signed.</li>
 * </ul>
 */
@SuppressWarnings("unchecked")
final class LiveTv implements Site {
    static final List<String> HOSTS =
        List.of("ntv.cx", "boot.pluto.tv", "service-channels.clusters.pluto.tv", "www.vavoo.tv", "vavoo.to");
    static final String SIGNATURE = "standin-addon-signature";
    static final String SESSION = "standin-pluto-session";
    static final String CHANNELS = "https://service-channels.clusters.pluto.tv";
    static final String STITCHER = "https://cfd-v4-service-channel-stitcher-use1-1.prd.pluto.tv";

    private final List<Map<String, Object>> ntv;
    private final List<Map<String, Object>> pluto;
    private final List<Map<String, Object>> vavoo;

    LiveTv(Path data) {
        try {
            Map<String, Object> db = (Map<String, Object>) Json.parse(Files.readString(data.resolve("livetv.json")));
            ntv = (List<Map<String, Object>>) db.get("ntv");
            pluto = (List<Map<String, Object>>) db.get("pluto");
            vavoo = (List<Map<String, Object>>) db.get("vavoo");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Reply answer(Request r) {
        return switch (r.host()) {
            case "ntv.cx" -> ntv(r);
            case "boot.pluto.tv" -> r.path().equals("/v4/start") ? Reply.json(Map.of("sessionToken", SESSION,
                "stitcherParams", "appName=web&deviceType=web&sid=" + r.query().getOrDefault("clientID", ""),
                "servers", Map.of("channels", CHANNELS, "stitcher", STITCHER))) : Reply.notFound();
            case "service-channels.clusters.pluto.tv" -> plutoGuide(r);
            case "www.vavoo.tv" -> r.path().equals("/api/app/ping") && r.method().equals("POST")
                ? Reply.json(Map.of("addonSig", SIGNATURE)) : Reply.notFound();
            case "vavoo.to" -> vavoo(r);
            default -> Reply.notFound();
        };
    }

    private Reply ntv(Request r) {
        String[] p = r.path().split("/");
        if (r.path().equals("/api/channels")) {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : ntv) {
                Map<String, Object> listed = new LinkedHashMap<>(c);
                listed.remove("stream");
                out.add(listed);
            }
            return Reply.json(Map.of("channels", out));
        }
        if (p.length != 4 || !(p[1].equals("watch") || p[1].equals("embed"))) return Reply.notFound();
        Map<String, Object> channel = null;
        for (Map<String, Object> c : ntv) if (p[2].equals(c.get("server")) && p[3].equals(c.get("channelCode"))) channel = c;
        if (channel == null) return Reply.notFound();
        String body = p[1].equals("watch")
            ? "<html><body><h1>" + channel.get("channelName") + "</h1>"
                + "<iframe id=\"streamPlayer\" src=\"/embed/" + p[2] + "/" + p[3] + "\" allowfullscreen></iframe></body></html>"
            : "<html><body><video id=\"player\"></video><script>var player = new Clappr.Player({source: \""
                + (channel.get("stream") == null ? "" : channel.get("stream")) + "\", parentId: \"#player\"});</script></body></html>";
        return new Reply(200, "text/html;charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private Reply plutoGuide(Request r) {
        if (!r.path().equals("/v2/guide/channels")) return Reply.notFound();
        if (!("Bearer " + SESSION).equals(r.headers().get("authorization"))) return Reply.json(401, Map.of("error", "unauthorized"));
        int offset = r.intParam("offset", 0);
        int limit = r.intParam("limit", 100);
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> c : pluto.subList(Math.min(offset, pluto.size()), Math.min(offset + limit, pluto.size()))) {
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("id", c.get("id"));
            out.put("name", c.get("name"));
            out.put("category", c.get("category"));
            out.put("images", List.of(Map.of("type", "logo", "url", "https://images.pluto.tv/channels/" + c.get("id") + "/logo.png")));
            data.add(out);
        }
        return Reply.json(Map.of("data", data, "meta", Map.of("totalCount", pluto.size())));
    }

    private Reply vavoo(Request r) {
        if (!r.method().equals("POST")) return Reply.notFound();
        if (!SIGNATURE.equals(r.headers().get("mediahubmx-signature"))) return Reply.json(401, Map.of("error", "bad signature"));
        Map<String, Object> body = (Map<String, Object>) Json.parse(new String(r.body(), StandardCharsets.UTF_8));
        if (r.path().equals("/mediahubmx-catalog.json")) {
            Object group = ((Map<String, Object>) body.getOrDefault("filter", Map.of())).get("group");
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> c : vavoo) {
                if (c.get("group").equals(group)) items.add(Map.of("type", "iptv", "name", c.get("name"), "url", c.get("url"), "logo", c.get("logo")));
            }
            return Reply.json(Map.of("items", items));
        }
        if (r.path().equals("/mediahubmx-resolve.json")) {
            List<Object> found = new ArrayList<>();
            for (Map<String, Object> c : vavoo) {
                if (c.get("url").equals(body.get("url")) && c.get("stream") != null) {
                    found.add(Map.of("url", c.get("stream"), "headers", Map.of("User-Agent", "VAVOO/2.6", "Referer", "https://vavoo.to/")));
                }
            }
            return Reply.json(found);
        }
        return Reply.notFound();
    }
}
