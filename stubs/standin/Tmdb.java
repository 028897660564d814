// Stand-in for the sites the app calls: the movie database's v3 API (api.themoviedb.org/3) from data/tmdb.json.
package standin;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers what TmdbRepository calls: movie|tv/popular, movie|tv/{id}, movie|tv/{id}/credits, person/{id},
 * person/{id}/combined_credits, tv/{id}/season/{n} and search/multi. Lists are ordered by popularity and paged 20 a page.
 */
@SuppressWarnings("unchecked")
final class Tmdb implements Site {
    private static final int PAGE = 20;

    private final Map<Long, String> genres = new LinkedHashMap<>();
    private final List<Map<String, Object>> movies;
    private final List<Map<String, Object>> tv;
    private final List<Map<String, Object>> people;

    Tmdb(Path data) {
        try {
            Map<String, Object> db = (Map<String, Object>) Json.parse(Files.readString(data.resolve("tmdb.json")));
            for (Map<String, Object> g : (List<Map<String, Object>>) db.get("genres")) genres.put((Long) g.get("id"), (String) g.get("name"));
            movies = byPopularity(db.get("movies"));
            tv = byPopularity(db.get("tv"));
            people = byPopularity(db.get("people"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<Map<String, Object>> byPopularity(Object list) {
        List<Map<String, Object>> l = new ArrayList<>((List<Map<String, Object>>) list);
        l.sort(Comparator.comparingDouble(m -> -((Number) m.get("popularity")).doubleValue()));
        return l;
    }

    @Override
    public Reply answer(Request r) {
        String[] p = r.path().replaceFirst("^/3/", "").split("/");
        int page = r.intParam("page", 1);
        if (p.length == 2 && p[1].equals("popular") && (p[0].equals("movie") || p[0].equals("tv"))) {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> m : p[0].equals("movie") ? movies : tv) list.add(summary(m, null));
            return Reply.json(page(list, page));
        }
        if (p.length == 2 && p[0].equals("search") && p[1].equals("multi")) {
            String q = r.query().getOrDefault("query", "").toLowerCase();
            List<Object> found = new ArrayList<>();
            if (!q.isBlank()) {
                List<Map<String, Object>> all = new ArrayList<>();
                for (Map<String, Object> m : movies) if (matches(m, "title", q)) all.add(summary(m, "movie"));
                for (Map<String, Object> m : tv) if (matches(m, "name", q)) all.add(summary(m, "tv"));
                for (Map<String, Object> m : people) if (matches(m, "name", q)) all.add(personSummary(m));
                // Matches come from a plain lowercase substring test on title or name and are
                // ordered by popularity alone, unlike the real search's own matching and ranking.
                found.addAll(byPopularity(all));
            }
            return Reply.json(page(found, page));
        }
        if (p.length < 2 || !p[1].matches("\\d+")) return missing();
        long id = Long.parseLong(p[1]);
        String type = p[0];
        Map<String, Object> entry = find(type.equals("movie") ? movies : type.equals("tv") ? tv : type.equals("person") ? people : List.of(), id);
        if (entry == null) return missing();
        if (p.length == 2) return Reply.json(type.equals("person") ? person(entry) : details(entry));
        if (p.length == 3 && p[2].equals("credits") && !type.equals("person")) return Reply.json(credits(entry));
        if (p.length == 3 && p[2].equals("combined_credits") && type.equals("person")) return Reply.json(combinedCredits(id));
        if (p.length == 4 && p[2].equals("season") && type.equals("tv") && p[3].matches("\\d+")) {
            Map<String, Object> season = season(entry, Integer.parseInt(p[3]));
            return season == null ? missing() : Reply.json(season);
        }
        return missing();
    }

    private static boolean matches(Map<String, Object> m, String key, String q) {
        return ((String) m.get(key)).toLowerCase().contains(q);
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, long id) {
        for (Map<String, Object> m : list) if (((Long) m.get("id")) == id) return m;
        return null;
    }

    private static Map<String, Object> page(List<Object> all, int page) {
        Map<String, Object> out = new LinkedHashMap<>();
        // Page 0 or below is served as page 1, and a page past the end as an empty list, both
        // echoing the number asked for; the real API rejects pages under 1 or over 500 with an
        // error.
        int from = Math.min(Math.max(page - 1, 0) * PAGE, all.size());
        out.put("page", page);
        out.put("results", all.subList(from, Math.min(from + PAGE, all.size())));
        out.put("total_pages", Math.max(1, (all.size() + PAGE - 1) / PAGE));
        out.put("total_results", all.size());
        return out;
    }

    /** A list entry: the stored fields less cast and detail-only ones, with {@code mediaType} when given. */
    private static Map<String, Object> summary(Map<String, Object> m, String mediaType) {
        Map<String, Object> out = new LinkedHashMap<>(m);
        out.remove("cast");
        out.remove("runtime");
        out.remove("number_of_seasons");
        out.remove("seasons");
        if (mediaType != null) out.put("media_type", mediaType);
        return out;
    }

    private static Map<String, Object> personSummary(Map<String, Object> m) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : List.of("id", "name", "profile_path", "known_for_department", "popularity")) out.put(k, m.get(k));
        out.put("media_type", "person");
        return out;
    }

    /** A title's details: genre ids become genre objects. */
    private Map<String, Object> details(Map<String, Object> m) {
        Map<String, Object> out = new LinkedHashMap<>(m);
        out.remove("cast");
        List<Object> named = new ArrayList<>();
        for (Object g : (List<Object>) out.remove("genre_ids")) named.add(Map.of("id", g, "name", genres.get((Long) g)));
        out.put("genres", named);
        List<List<Object>> seasons = (List<List<Object>>) out.remove("seasons");
        if (seasons != null) {
            List<Object> list = new ArrayList<>();
            for (int n = 1; n <= seasons.size(); n++) {
                // Season entries carry only number, name and episode count, numbered from 1 with
                // no specials season 0, while the real details also give ids, air dates and
                // posters.
                list.add(Map.of("season_number", n, "name", "Season " + n, "episode_count", seasons.get(n - 1).size()));
            }
            out.put("seasons", list);
        }
        return out;
    }

    /** Season {@code n} (from 1) of a show: its stored episode names, numbered from 1; null past the last. */
    private static Map<String, Object> season(Map<String, Object> show, int n) {
        List<List<Object>> seasons = (List<List<Object>>) show.get("seasons");
        if (n < 1 || n > seasons.size()) return null;
        List<Object> episodes = new ArrayList<>();
        List<Object> names = seasons.get(n - 1);
        for (int e = 1; e <= names.size(); e++) {
            // Each episode carries only its number, season, name and an empty overview; the real
            // season response also gives fields such as id, air date and still image.
            episodes.add(Map.of("episode_number", e, "season_number", n, "name", names.get(e - 1), "overview", ""));
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", show.get("id"));
        out.put("season_number", n);
        out.put("name", "Season " + n);
        out.put("episodes", episodes);
        return out;
    }

    private static Map<String, Object> person(Map<String, Object> m) {
        return new LinkedHashMap<>(m);
    }

    /** The title's cast: each stored {id, character} joined with that person. */
    private Map<String, Object> credits(Map<String, Object> m) {
        List<Object> cast = new ArrayList<>();
        int order = 0;
        for (Map<String, Object> c : (List<Map<String, Object>>) m.get("cast")) {
            Map<String, Object> who = find(people, (Long) c.get("id"));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("id", c.get("id"));
            out.put("name", who.get("name"));
            out.put("character", c.get("character"));
            out.put("profile_path", who.get("profile_path"));
            out.put("order", order++);
            cast.add(out);
        }
        return Map.of("id", m.get("id"), "cast", cast);
    }

    /** Every movie and show whose cast holds person {@code id}, with its media type and the part played. */
    private Map<String, Object> combinedCredits(long id) {
        List<Object> cast = new ArrayList<>();
        for (String type : List.of("movie", "tv")) {
            for (Map<String, Object> m : type.equals("movie") ? movies : tv) {
                for (Map<String, Object> c : (List<Map<String, Object>>) m.get("cast")) {
                    if ((Long) c.get("id") != id) continue;
                    Map<String, Object> out = summary(m, type);
                    out.put("character", c.get("character"));
                    cast.add(out);
                }
            }
        }
        return Map.of("id", id, "cast", cast);
    }

    private static Reply missing() {
        return Reply.json(404, Map.of("success", false, "status_code", 34,
            "status_message", "The resource you requested could not be found."));
    }
}
