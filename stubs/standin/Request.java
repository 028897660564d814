// Stand-in for the sites the app calls: one HTTP request as a site sees it.
package standin;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** {@code path} is without the query; {@code query} holds the decoded query parameters; header names are lower case. */
public record Request(String method, String host, String path, Map<String, String> query,
                      Map<String, String> headers, byte[] body) {

    /** Splits {@code target} ("/a/b?x=1") into path and decoded query. */
    static Request of(String method, String host, String target, Map<String, String> headers, byte[] body) {
        int q = target.indexOf('?');
        Map<String, String> query = new LinkedHashMap<>();
        if (q >= 0) {
            for (String pair : target.substring(q + 1).split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
        return new Request(method, host, q < 0 ? target : target.substring(0, q), query, headers, body);
    }

    /** The query parameter {@code name} as an int, {@code fallback} when absent or not a number. */
    public int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(query.getOrDefault(name, ""));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
