// Stand-in for a GIF search service: a JSON object {"results": [GIF URLs]} per query, and the tiny GIFs it lists.
package stubs.services;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import javax.imageio.ImageIO;

/**
 * {@code GET /gifs/search?q=words} answers {@code {"results":["http://127.0.0.1:PORT/gifs/files/2.gif?q=words", ...]}}:
 * three of its four GIFs, chosen from the query (all four for an empty query). {@code GET /gifs/files/N.gif}
 * serves GIF N, a 32x32 picture made here in one colour with a lighter square.
 */
final class GifSearchService implements StandInServices.Service {
    private static final int[] COLOURS = {0xE53935, 0x43A047, 0x1E88E5, 0xFDD835};
    private final String filesUrl;
    private final byte[][] gifs = new byte[COLOURS.length][];

    GifSearchService(String filesUrl) {
        this.filesUrl = filesUrl;
        for (int i = 0; i < COLOURS.length; i++) {
            gifs[i] = gif(COLOURS[i]);
        }
    }

    @Override
    public StandInServices.Response handle(String path, Map<String, String> query) {
        if (path.equals("/gifs/search")) {
            String q = query.getOrDefault("q", "").trim();
            int count = q.isEmpty() ? gifs.length : 3;
            int first = Math.floorMod(q.toLowerCase().hashCode(), gifs.length);
            StringBuilder body = new StringBuilder("{\"results\":[");
            for (int i = 0; i < count; i++) {
                String url = filesUrl + (first + i) % gifs.length + ".gif"
                        + (q.isEmpty() ? "" : "?q=" + URLEncoder.encode(q, StandardCharsets.UTF_8));
                body.append(i == 0 ? "" : ",").append(StandInServices.json(url));
            }
            return StandInServices.Response.json(200, body.append("]}").toString());
        }
        if (path.startsWith("/gifs/files/") && path.endsWith(".gif")) {
            try {
                int n = Integer.parseInt(path.substring("/gifs/files/".length(), path.length() - 4));
                if (n >= 0 && n < gifs.length) {
                    return new StandInServices.Response(200, "image/gif", gifs[n]);
                }
            } catch (NumberFormatException ignored) {
            }
        }
        return StandInServices.Response.json(404, "{\"error\":\"not found\"}");
    }

    private static byte[] gif(int rgb) {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 32; y++) {
            for (int x = 0; x < 32; x++) {
                boolean inner = x >= 8 && x < 24 && y >= 8 && y < 24;
                image.setRGB(x, y, inner ? (rgb | 0x808080) : rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "gif", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
