// Stand-in for the draw context: each call prints one line instead of drawing.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

public class class_332 {
    private static final Map<class_2960, String> SIZES = new ConcurrentHashMap<>();
    private final class_4587 matrices = new class_4587();

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        System.out.printf("fill %d,%d %d,%d #%08X%n", x1, y1, x2, y2, color);
    }

    public void method_25293(class_2960 id, int x, int y, int width, int height, float u, float v,
                             int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        // Instead of drawing, prints every argument beside the PNG's real size, read once per id
        // and cached.
        System.out.printf("texture %s (%s) at %d,%d %dx%d from %.0f,%.0f %dx%d of %dx%d%n", id,
                SIZES.computeIfAbsent(id, class_332::size), x, y, width, height, u, v, regionWidth, regionHeight,
                textureWidth, textureHeight);
    }

    /** The PNG's size as read once from the mod's resources, or why there is none. */
    private static String size(class_2960 id) {
        // Reads from the classpath under /assets/namespace/path, where the game resolves textures
        // through its resource manager.
        try (InputStream in = class_332.class.getResourceAsStream("/assets/" + id.namespace() + "/" + id.path())) {
            BufferedImage image = in == null ? null : ImageIO.read(in);
            return image == null ? "missing" : image.getWidth() + "x" + image.getHeight();
        } catch (IOException e) {
            return "unreadable";
        }
    }

    public void method_51741(Runnable draw) { draw.run(); }

    public int method_51439(class_327 font, class_2561 text, int x, int y, int color, boolean shadow) {
        return method_51430(font, text.method_30937(), x, y, color, shadow);
    }

    public int method_51430(class_327 font, class_5481 text, int x, int y, int color, boolean shadow) {
        System.out.printf("text %s at %d,%d #%08X%n", text, x, y, color);
        return x + font.method_30880(text);
    }

    public void method_51427(class_1799 stack, int x, int y) {
        System.out.printf("item %s at %d,%d%n", stack, x, y);
    }

    public void method_51447(class_327 font, List<class_5481> lines, int x, int y) {
        System.out.printf("tooltip at %d,%d: %s%n", x, y, lines.stream().map(String::valueOf).collect(Collectors.joining(" | ")));
    }

    public class_4587 method_51448() { return matrices; }
}
