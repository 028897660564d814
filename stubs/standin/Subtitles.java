// Stand-in for the sites the app calls: the subtitle search (sub.wyzie.io) from data/subtitles.json.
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
 * Answers what WyzieSubsApi calls: {@code /search?id=TMDB[&season=S&episode=E]} lists the subtitles of that title
 * (of that episode when season and episode are given, else those stored without an episode), each with the url
 * {@code /c/ID.srt} that serves its SRT text.
 */
@SuppressWarnings("unchecked")
final class Subtitles implements Site {
    private final List<Map<String, Object>> subtitles;

    Subtitles(Path data) {
        try {
            Map<String, Object> db = (Map<String, Object>) Json.parse(Files.readString(data.resolve("subtitles.json")));
            subtitles = (List<Map<String, Object>>) db.get("subtitles");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Reply answer(Request r) {
        if (r.path().equals("/search")) {
            int id = r.intParam("id", -1);
            if (id < 0) return Reply.json(400, Map.of("message", "Missing or invalid id"));
            long season = r.intParam("season", 0);
            long episode = r.intParam("episode", 0);
            List<Object> found = new ArrayList<>();
            for (Map<String, Object> s : subtitles) {
                if ((Long) s.get("tmdb") != id) continue;
                if (((Number) s.getOrDefault("season", 0L)).longValue() != season) continue;
                if (((Number) s.getOrDefault("episode", 0L)).longValue() != episode) continue;
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("id", s.get("id"));
                out.put("url", "https://sub.wyzie.io/c/" + s.get("id") + ".srt");
                out.put("format", "srt");
                out.put("display", s.get("display"));
                out.put("label", s.get("label"));
                out.put("lang", s.get("lang"));
                found.add(out);
            }
            return Reply.json(found);
        }
        if (r.path().startsWith("/c/") && r.path().endsWith(".srt")) {
            String id = r.path().substring(3, r.path().length() - 4);
            for (Map<String, Object> s : subtitles) {
                if (s.get("id").equals(id)) {
                    return new Reply(200, "application/x-subrip;charset=utf-8", ((String) s.get("srt")).getBytes(StandardCharsets.UTF_8));
                }
            }
        }
        return Reply.notFound();
    }
}
