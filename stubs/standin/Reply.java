// Stand-in for the sites the app calls: one HTTP answer.
package standin;

import java.nio.charset.StandardCharsets;

public record Reply(int status, String type, byte[] body) {

    public static Reply json(Object value) {
        return json(200, value);
    }

    public static Reply json(int status, Object value) {
        return new Reply(status, "application/json;charset=utf-8", Json.write(value).getBytes(StandardCharsets.UTF_8));
    }

    public static Reply notFound() {
        return new Reply(404, "text/plain;charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8));
    }
}
