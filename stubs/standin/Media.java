// Stand-in for the sites the app calls: the video host (media.example) the sources' links end at, from data/sources.json.
package standin;

import java.util.Arrays;

/**
 * Serves each file listed under {@code media} at any path ending in its name, as that many bytes (HEAD gives the
 * length only; a {@code Range: bytes=a-b} GET the slice). Other files are gone: 404, which makes their sources dead.
 */
final class Media implements Site {
    private final SourcesData data;

    Media(java.nio.file.Path data) {
        this.data = new SourcesData(data);
    }

    @Override
    public Reply answer(Request r) {
        String name = r.path().substring(r.path().lastIndexOf('/') + 1);
        Object size = data.media.get(name);
        if (size == null) return Reply.notFound();
        String type = name.endsWith(".mkv") ? "video/x-matroska" : "video/mp4";
        byte[] body = new byte[((Number) size).intValue()];
        for (int i = 0; i < body.length; i++) body[i] = (byte) name.charAt(i % name.length());
        String range = r.headers().get("range");
        if (range != null && range.startsWith("bytes=")) {
            String[] ab = range.substring(6).split("-", 2);
            int from = Math.min(Integer.parseInt(ab[0]), body.length);
            int to = ab[1].isEmpty() ? body.length - 1 : Math.min(Integer.parseInt(ab[1]), body.length - 1);
            return new Reply(206, type, Arrays.copyOfRange(body, from, Math.max(from, to + 1)));
        }
        return new Reply(200, type, body);
    }
}
