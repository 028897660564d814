// Stand-in for the sites the app calls: the update host (updates.example) from data/update.json.
package standin;

import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

/** Serves the version file and the update file its UpdateURL names (kept in data/update/). */
final class Updates implements Site {
    private final Path data;

    Updates(Path data) {
        this.data = data;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Reply answer(Request r) throws IOException {
        Map<String, Object> version = (Map<String, Object>) Json.parse(Files.readString(data.resolve("update.json")));
        if (r.path().equals("/v/version.json")) return Reply.json(version);
        String file = URI.create((String) version.get("UpdateURL")).getPath();
        if (r.path().equals(file)) {
            Path named = data.resolve("update").resolve(Path.of(file).getFileName().toString());
            return new Reply(200, "application/vnd.android.package-archive", Files.readAllBytes(named));
        }
        return Reply.notFound();
    }
}
