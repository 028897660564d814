// Stand-in for the sites the app calls: the video site's v2 JSON API (www.eporner.com/api/v2) from data/eporner.json.
package standin;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Answers what EpornerClient and AnimeRepository call: video/search (query "all" or words all found in title or
 * keywords, newest first, paged per_page a page) and video/id. Page and embed addresses, the length as m:ss and
 * the thumbnail of the asked size are made from each stored video.
 */
@SuppressWarnings("unchecked")
final class Eporner implements Site {
    private final List<Map<String, Object>> videos;

    Eporner(Path data) {
        try {
            Map<String, Object> db = (Map<String, Object>) Json.parse(Files.readString(data.resolve("eporner.json")));
            videos = new ArrayList<>((List<Map<String, Object>>) db.get("videos"));
            videos.sort(Comparator.comparing((Map<String, Object> m) -> (String) m.get("added")).reversed());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Reply answer(Request r) {
        String thumbsize = r.query().getOrDefault("thumbsize", "medium");
        if (r.path().equals("/api/v2/video/search/")) {
            String q = r.query().getOrDefault("query", "all").toLowerCase(Locale.ROOT).trim();
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> v : videos) if (q.equals("all") || matches(v, q)) found.add(v);
            int perPage = Math.max(1, r.intParam("per_page", 30));
            int page = Math.max(1, r.intParam("page", 1));
            int from = Math.min((page - 1) * perPage, found.size());
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> v : found.subList(from, Math.min(from + perPage, found.size()))) out.add(video(v, thumbsize));
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("count", out.size());
            body.put("start", from);
            body.put("per_page", perPage);
            body.put("page", page);
            body.put("time_ms", 1);
            body.put("total_count", found.size());
            body.put("total_pages", (found.size() + perPage - 1) / perPage);
            body.put("videos", out);
            return Reply.json(body);
        }
        if (r.path().equals("/api/v2/video/id/")) {
            String id = r.query().getOrDefault("id", "");
            for (Map<String, Object> v : videos) if (v.get("id").equals(id)) return Reply.json(video(v, thumbsize));
        }
        return Reply.notFound();
    }

    /** Every word of {@code q} is in the title or the keywords. */
    private static boolean matches(Map<String, Object> v, String q) {
        String text = (v.get("title") + " " + v.get("keywords")).toLowerCase(Locale.ROOT);
        for (String word : q.split("\\s+")) if (!text.contains(word)) return false;
        return true;
    }

    private static Map<String, Object> video(Map<String, Object> v, String thumbsize) {
        String id = (String) v.get("id");
        String slug = ((String) v.get("title")).toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
        long seconds = (Long) v.get("length_sec");
        int[] size = switch (thumbsize) {
            case "small" -> new int[] {190, 152};
            case "big" -> new int[] {640, 360};
            default -> new int[] {427, 240};
        };
        Map<String, Object> thumb = new LinkedHashMap<>();
        thumb.put("size", thumbsize);
        thumb.put("width", size[0]);
        thumb.put("height", size[1]);
        thumb.put("src", "https://static-eu-cdn.eporner.com/thumbs/static4/" + id + "/" + id + "-" + thumbsize + ".jpg");
        Map<String, Object> out = new LinkedHashMap<>(v);
        out.put("url", "https://www.eporner.com/video-" + id + "/" + slug + "/");
        out.put("length_min", seconds / 60 + ":" + String.format("%02d", seconds % 60));
        out.put("embed", "https://www.eporner.com/embed/" + id + "/");
        out.put("default_thumb", thumb);
        return out;
    }
}
