/*
 * The image host on the stand-in server. It serves the pictures its data names by path (/img/...,
 * in seed.json) and the thumbnail path (/?url=...&thumbnail=WxH, as ImageUrlUtils asks for it),
 * which scales the image behind url to the asked size: an upload this server holds (NOS under
 * /nos/, the live API's under /upload/; both are served back as stored by AppRoutes and
 * LiveRoutes), else the image made for the url's path. A made image is a plain PNG of one solid
 * colour, made once per path.
 */
package stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

public class ImageRoutes implements StubServer.Routes {

    /** The size of a made image. */
    private static final int WIDTH = 160, HEIGHT = 90;

    private final StubServer server;
    /** path to the PNG made for it */
    private final Map<String, byte[]> made = new HashMap<>();

    public ImageRoutes(StubServer server) {
        this.server = server;
    }

    @Override
    public MockResponse serve(StubServer.Call call) throws IOException {
        if (call.path.startsWith("/img/")) {
            return png(stored(call.path));
        }
        if (!"/".equals(call.path) || call.param("url") == null || call.param("thumbnail") == null) {
            return null;
        }
        HttpUrl url = HttpUrl.parse(call.param("url"));
        byte[] original = url == null ? null : stored(url.encodedPath());
        BufferedImage image = original == null ? null : ImageIO.read(new ByteArrayInputStream(original));
        if (image == null) {
            return new MockResponse().setResponseCode(404);
        }
        String[] size = call.param("thumbnail").split("x");
        BufferedImage scaled = new BufferedImage(Integer.parseInt(size[0]), Integer.parseInt(size[1]),
                BufferedImage.TYPE_INT_RGB);
        scaled.createGraphics().drawImage(image, 0, 0, scaled.getWidth(), scaled.getHeight(), null);
        return png(encode(scaled));
    }

    /**
     * The bytes this server holds under a path: an upload as stored (null when there is none),
     * else the image made for the path.
     */
    private byte[] stored(String path) throws IOException {
        AppRoutes app = server.routes(AppRoutes.class);
        LiveRoutes live = server.routes(LiveRoutes.class);
        if (path.startsWith("/nos/")) {
            return app == null ? null : app.nosBytes.get(URLDecoder.decode(path.substring("/nos/".length()), "UTF-8"));
        }
        if (path.startsWith("/upload/")) {
            return live == null ? null : live.uploads.get(path.substring("/upload/".length()));
        }
        if (!made.containsKey(path)) {
            BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
            int[] pixels = new int[WIDTH * HEIGHT];
            Arrays.fill(pixels, path.hashCode() & 0xffffff);
            image.setRGB(0, 0, WIDTH, HEIGHT, pixels, 0, WIDTH);
            made.put(path, encode(image));
        }
        return made.get(path);
    }

    private static byte[] encode(BufferedImage image) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return bytes.toByteArray();
    }

    private static MockResponse png(byte[] bytes) {
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(bytes));
    }
}
